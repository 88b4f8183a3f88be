/*
 * Maps a key event to an optional call of returnToScrollLambda and a consumed flag, with the rule
 * chosen by classId. An instance is itself a (KeyEvent) -> Boolean, so it can be passed directly
 * as a key callback. Each id checks its own key set and event type. Only id 6 checks for a null
 * lambda; every other id throws NullPointerException on a matching event when the lambda is null.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// classId selects which key handling variant this instance applies
class StbToaKeyHandler(private val returnToScrollLambda: (() -> Unit)?, private val classId: Int) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when (classId) {
            0 -> {
                // Only key-down presses of DirectionUp are consumed; the matching key-up returns
                // false and is left unhandled.
                if (event.type == KeyEventType.KeyDown) {
                    when (Key(event.nativeKeyEvent.keyCode)) {
                        Key.DirectionUp -> {
                            returnToScrollLambda!!.invoke()
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }
            1 -> {
                when (event.key) {
                    Key.Back -> {
                        // Back is consumed on both down and up, but the lambda fires only on down,
                        // so one press calls it once.
                        if (event.type == KeyEventType.KeyDown) returnToScrollLambda!!.invoke()
                        true
                    }
                    else -> false
                }
            }
            // Ids 2 and 3 behave identically: Menu, DirectionCenter and Enter are consumed on both
            // down and up, and the lambda fires on down.
            2 -> {
                when (event.key) {
                    Key.Menu, Key.DirectionCenter, Key.Enter -> {
                        if (event.type == KeyEventType.KeyDown) {
                            returnToScrollLambda!!.invoke()
                            true
                        } else {
                            true
                        }
                    }
                    else -> false
                }
            }
            3 -> {
                when (event.key) {
                    Key.Menu, Key.DirectionCenter, Key.Enter -> {
                        if (event.type == KeyEventType.KeyDown) {
                            returnToScrollLambda!!.invoke()
                            true
                        } else {
                            true
                        }
                    }
                    else -> false
                }
            }
            // Fires on every event, of any key and type, so a single press calls the lambda twice,
            // once for down and once for up.
            4 -> {
                returnToScrollLambda!!.invoke()
                true
            }
            // Same rule as id 1.
            5 -> {
                when (event.key) {
                    Key.Back -> {
                        if (event.type == KeyEventType.KeyDown) returnToScrollLambda!!.invoke()
                        true
                    }
                    else -> false
                }
            }
            6 -> {
                when (event.key) {
                    Key.DirectionLeft -> {
                        if (event.type == KeyEventType.KeyDown) {
                            // With no lambda, a left key-down is not consumed, while its key-up
                            // still is.
                            if (returnToScrollLambda != null) {
                                returnToScrollLambda.invoke()
                                true
                            } else {
                                false
                            }
                        } else true
                    }
                    else -> false
                }
            }
            else -> {
                // Unlike ids 1 and 5, Back here calls the lambda on both down and up.
                when (event.key) {
                    Key.Back -> {
                        returnToScrollLambda!!.invoke()
                        true
                    }
                    else -> false
                }
            }
        }
    }

}
