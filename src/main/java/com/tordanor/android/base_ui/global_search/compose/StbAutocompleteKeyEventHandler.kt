/*
 * Routes D-pad Up and Left presses from the autocomplete area to a neighbouring focus target. It
 * receives the key event and the focus requester of the current item. Up prefers the voice button
 * and falls back to the navigation bar. Left prefers the start of the hints list and falls back to
 * the bar. The nav bar flag decides which key may reach the bar: Up only with a horizontal bar,
 * Left only with a vertical one. Any other key does nothing.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.saveRequest

internal class StbAutocompleteKeyEventHandler(
    private val isSpeechRecognitionAvailable: Boolean,
    private val voiceButtonRequester: FocusRequester,
    private val isVerticalNavBar: Boolean,
    private val moveFocusToNavBar: (FocusRequester) -> Unit,
    private val hintsList: ListDto<*>?,
    private val focusHintsListStart:  () -> Unit
) : Function3<KeyEvent, FocusRequester, Int, Unit> {
    override fun invoke(event: KeyEvent, _requester: FocusRequester, index: Int) {
        when {
            (event.key == Key.DirectionUp) -> {
                when {
                    isSpeechRecognitionAvailable -> {
                        voiceButtonRequester.saveRequest()
                    }

                    else -> {
                        when {
                            isVerticalNavBar -> {
                                // nothing to do
                            }

                            else -> {
                                moveFocusToNavBar(_requester)
                            }
                        }
                    }
                }
            }

            (event.key == Key.DirectionLeft) -> {
                when {
                    // Hints that are non-null with non-empty data go to the list start. A null
                    // hintsList or empty data falls through to the nav bar check.
                    hintsList?.data.isNullOrEmpty().not() -> {
                        focusHintsListStart.invoke()
                    }

                    else -> {
                        when {
                            isVerticalNavBar -> {
                                moveFocusToNavBar(_requester)
                            }

                            else -> {
                                // nothing to do
                            }
                        }
                    }
                }
            }
        }
    }

}
