/*
 * Drives one row item from a shared key-event flow. The item counts as focused only when the saved
 * focus id equals its index; a null savedFocusedParams makes it unfocused. It writes that result
 * to isItemFocused and, only when focused, suspends collecting the flow. Right and left key-downs
 * move local focus to neighbour ids, or hand focus to the navigation bar. Center or enter key-up
 * plays a press and release on the interaction source and then clicks. An unfocused item returns
 * at once without collecting.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyDown
import androidx.compose.ui.input.key.KeyEventType.Companion.KeyUp
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeSharedKeyEvents(
    savedFocusedParams: FocusItemValues?,
    index: Int,
    getSharedKeyEvent: () -> Flow<KeyEvent>,
    isItemFocused: MutableState<Boolean>,
    updateLocalFocusedItem: (Int?) -> Unit,
    navBarController: NavBarController,
    isSaveLastRequesterForBar: Boolean,
    boxInteractionSource: MutableInteractionSource,
    onClick: () -> Unit,
) {
    // Inside the focused branch savedFocusedParams is non-null, because a null id can never equal
    // the Int index.
    val focused = (savedFocusedParams?.id == index)
    isItemFocused.value = focused
    if (focused) {
        // collectLatest cancels handling of the previous event when a new one arrives; the press,
        // release and click on KeyUp run to completion first.
        getSharedKeyEvent().collectLatest { keyEvent ->
            when (keyEvent.key) {
                Key.DirectionRight -> when (keyEvent.type) {
                    // The neighbour id is passed through as is, so a null rightFocusId reaches
                    // updateLocalFocusedItem as null.
                    KeyDown -> updateLocalFocusedItem(savedFocusedParams?.rightFocusId)

                    KeyUp -> Unit
                    else -> Unit
                }

                Key.DirectionLeft -> when (keyEvent.type) {
                    KeyDown -> {
                        val leftFocusId = savedFocusedParams?.leftFocusId
                        // -1000 marks the left neighbour as the vertical navigation bar
                        if (leftFocusId != null && leftFocusId == -1000 && AppConfigProvider.config.isVerticalNavBar) {
                            navBarController.updateNavBarState(
                                isFocused = true,
                                contentRequester = null,
                                isTopScreen = isSaveLastRequesterForBar,
                            )
                        } else {
                            // This also covers -1000 when the navigation bar is not vertical, so
                            // that id then goes to updateLocalFocusedItem unchanged.
                            updateLocalFocusedItem(leftFocusId)
                        }
                    }

                    KeyUp -> Unit
                    else -> Unit
                }

                Key.DirectionCenter, Key.Enter -> when (keyEvent.type) {
                    // Key-down is ignored, so a held key does nothing until it is released.
                    KeyDown -> Unit

                    KeyUp -> withContext(NonCancellable) {
                        // The press is placed at Offset.Zero rather than at the box centre, and is
                        // held for 100 ms before the release is emitted.
                        val pressedInteraction = PressInteraction.Press(Offset.Zero)
                        boxInteractionSource.emit(pressedInteraction)
                        delay(100)
                        boxInteractionSource.emit(PressInteraction.Release(pressedInteraction))
                        onClick()
                    }

                    else -> Unit
                }

                else -> Unit
            }
        }
    }
}
