/*
 * Turns hardware key events into click, long-click and press-indication events for one composable.
 * Each key whose code is in AcceptableKeys goes through a small state machine. A first key down
 * marks the item as pressed. The first key repeat starts a long press. Key up either fires a click
 * or closes a long press. isPressed and longPressController.isLongPressController carry that state
 * between calls, and every press or release is emitted on coroutineScope into interactionSource.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DpadKeyHandler(
    private val longPressController: LongPressController,
    private val coroutineScope: CoroutineScope,
    private val onLongClick: (() -> Unit)?,
    private val onClick: (() -> Unit)?,
    private val isPressed: MutableState<Boolean>,
    private val interactionSource: MutableInteractionSource,
    private val pressInteraction: PressInteraction.Press,
) : (KeyEvent) -> Boolean {

    /**
     * Returns true for every key in AcceptableKeys, even for actions other than up and down, so
     * other handlers never see them. Returns false for all other keys so they propagate.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val nativeKeyEvent = event.nativeKeyEvent
        if (AcceptableKeys.contains(nativeKeyEvent.keyCode)) {
            when (nativeKeyEvent.action) {
                NativeKeyEvent.ACTION_UP -> {
                    // On key up after a long press, or when no press was recorded, the handler
                    // releases the indication and clears both flags without calling onClick. This
                    // keeps a long press from also clicking.
                    if (longPressController.isLongPressController || !isPressed.value) {
                        coroutineScope.launch { interactionSource.emitPressRelease(pressInteraction) }
                        longPressController.isLongPressController = false
                        isPressed.value = false
                    } else {
                        // Normal short press: the handler clears the state, releases the
                        // indication, then clicks.
                        isPressed.value = false
                        coroutineScope.launch { interactionSource.emitPressRelease(pressInteraction) }
                        onClick?.invoke()
                    }
                }

                NativeKeyEvent.ACTION_DOWN -> {
                    when (nativeKeyEvent.repeatCount) {
                        0 -> {
                            // A fresh key down is ignored while a long press is still flagged, or
                            // when the platform already marks the event as a long press.
                            if (!longPressController.isLongPressController && !nativeKeyEvent.isLongPress) {
                                isPressed.value = true
                                coroutineScope.launch { interactionSource.emitPress(pressInteraction) }
                            }
                        }

                        // First key repeat while held down is treated as the start of a long press
                        1 -> {
                            // Only repeatCount 1 reaches here, and the flag makes one hold fire
                            // onLongClick once. If onLongClick is null, nothing happens: down (0)
                            // sets isPressed, repeat (1) is skipped, and up takes the onClick
                            // branch.
                            if (!longPressController.isLongPressController) {
                                onLongClick?.let {
                                    longPressController.isLongPressController = true
                                    coroutineScope.launch { interactionSource.emitPress(pressInteraction) }
                                    it.invoke()
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
            return true
        } else {
            return false
        }
    }
}
