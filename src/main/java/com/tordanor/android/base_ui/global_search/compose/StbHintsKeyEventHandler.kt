/*
 * Handles key presses on the hints area and reports whether each was consumed. Only key-down
 * events are matched, with the key rebuilt from the native key code. Up, Down and Left each choose
 * a focus target and return true, and every other event returns false. Down moves into the
 * autocomplete results when any are visible, and Left into the hints list when it has data. Both
 * fall back to another target otherwise.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.saveRequest

class StbHintsKeyEventHandler(
    private val isVerticalNavBar: Boolean,
    private val moveFocusToNavBar: (FocusRequester) -> Unit,
    private val voiceButtonRequester: FocusRequester,
    private val visibleAutocompleteResults: List<String>,
    private val requestFocusNextFrame: (FocusRequester) -> Unit,
    private val autocompleteRequester: FocusRequester,
    private val requester: FocusRequester,
    private val hintsList: ListDto<*>?,
    private val focusHintsListStart: () -> Unit
) : Function1<KeyEvent, Boolean> {
    override fun invoke(it: KeyEvent): Boolean {
        return when {
            (it.type == KeyEventType.KeyDown && Key(it.nativeKeyEvent.keyCode) == Key.DirectionUp) -> {
                when {
                    // With a vertical nav bar, Up still returns true, so the press is swallowed
                    // and focus does not move.
                    isVerticalNavBar -> {
                        true
                    }

                    else -> {
                        moveFocusToNavBar(voiceButtonRequester)
                        true
                    }
                }
            }

            (it.type == KeyEventType.KeyDown && Key(it.nativeKeyEvent.keyCode) == Key.DirectionDown) -> {
                when {
                    // The autocomplete row is focused on the next frame through
                    // requestFocusNextFrame. With an empty list, the requester supplied by the
                    // caller is asked for focus at once.
                    visibleAutocompleteResults.isNotEmpty() -> {
                        requestFocusNextFrame(autocompleteRequester)
                    }

                    else -> {
                        requester.saveRequest()
                    }
                }
                true
            }

            // left press
            (it.type == KeyEventType.KeyDown && Key(it.nativeKeyEvent.keyCode) == Key.DirectionLeft) -> {
                when {
                    hintsList?.data.isNullOrEmpty().not() -> {
                        focusHintsListStart()
                        true
                    }

                    else -> {
                        moveFocusToNavBar(voiceButtonRequester)
                        true
                    }
                }
            }

            // other keys are not consumed
            else -> {
                false
            }
        }
    }
}
