/*
 * Decides how the right part of the set-top-box navigation bar reacts to key events, using an
 * integer variant fixed at construction. Returning true consumes the event, and false lets it pass
 * on to other handlers. Depending on the variant, keys move focus only on key down, move it on
 * both key down and key up, are consumed without moving focus, or are passed through. The only
 * state is the focus manager and the variant.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * The class is itself a (KeyEvent) -> Boolean, so an instance can be passed directly wherever a
 * key handler of that type is expected.
 */
class StbNavBarRightPartKeyHandler(
    private val manager: FocusManager,
    private val variant: Int,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when (variant) {
            // Variant 0 handles only Left: moveFocus(Previous) is called on key down and again on
            // key up.
            0 -> if (event.key == Key.DirectionLeft) {
                if (event.type == KeyEventType.KeyDown) {
                    manager.moveFocus(FocusDirection.Previous)
                } else if (event.type == KeyEventType.KeyUp) {
                    manager.moveFocus(FocusDirection.Previous)
                }
                // Left is consumed for every event type, including types that are neither key down
                // nor key up.
                true
            } else {
                false
            }
            // Down moves focus down on key down and is consumed; other keys still propagate.
            1, 2, 3 -> if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                manager.moveFocus(FocusDirection.Down)
                true
            } else {
                false
            }
            // Variant 4 moves focus to the previous element for Up on both key down and key up,
            // and consumes Up for any event type.
            4 -> {
                val key = event.key
                if (key == Key.DirectionUp) {
                    if (event.type == KeyEventType.KeyDown) {
                        manager.moveFocus(FocusDirection.Previous)
                    } else if (event.type == KeyEventType.KeyUp) {
                        manager.moveFocus(FocusDirection.Previous)
                    }
                    true
                } else if (key == Key.DirectionLeft) {
                    // Left is consumed on key down without any focus move, which keeps focus in
                    // place, while Left key up returns false.
                    event.type == KeyEventType.KeyDown
                } else {
                    false
                }
            }
            // Variant 5 moves focus horizontally on key down, and it consumes Right and Left for
            // every event type, so their key up never reaches other handlers.
            5 -> {
                val key = event.key
                if (key == Key.DirectionRight) {
                    if (event.type == KeyEventType.KeyDown) {
                        manager.moveFocus(FocusDirection.Right)
                    }
                    true
                } else if (key == Key.DirectionLeft) {
                    if (event.type == KeyEventType.KeyDown) {
                        manager.moveFocus(FocusDirection.Left)
                    }
                    true
                } else {
                    false
                }
            }
            // Variant 6 handles only Left, moving focus on key down and consuming every event of
            // that key.
            6 -> if (event.key == Key.DirectionLeft) {
                if (event.type == KeyEventType.KeyDown) {
                    manager.moveFocus(FocusDirection.Left)
                }
                true
            } else {
                false
            }
            // Variant 7 passes Back, Up, Down and Menu on, moves focus on Left, and consumes all
            // other keys. For example, Right returns true and Menu returns false.
            7 -> {
                val key = event.key
                if (key == Key.Back || key == Key.DirectionUp || key == Key.DirectionDown) {
                    false
                } else if (key == Key.DirectionLeft) {
                    if (event.type == KeyEventType.KeyDown) {
                        manager.moveFocus(FocusDirection.Left)
                    }
                    true
                } else {
                    // Every other key except Menu is consumed here
                    key != Key.Menu
                }
            }
            else -> if (event.key == Key.DirectionRight) {
                // Any variant outside 0 to 7, such as 8 or -1, handles only Right, moving focus on
                // key down and consuming every event type.
                if (event.type == KeyEventType.KeyDown) {
                    manager.moveFocus(FocusDirection.Right)
                }
                true
            } else {
                false
            }
        }
    }
}
