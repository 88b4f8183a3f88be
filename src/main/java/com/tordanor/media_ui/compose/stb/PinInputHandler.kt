/*
 * Applies PIN keypad actions to the entered value unless input is locked. Any key press first
 * clears the error highlight. Add then appends its text while fewer than four characters are
 * present, and Minus removes the last character. Each edit reads pinValueDerived and writes
 * pinValue. classId 0 expects this package's PinInputAction, and other classIds expect the base_ui
 * one.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class PinInputHandler(
    val isLocked: MutableState<Boolean>,
    val isErrorInput: MutableState<Boolean>,
    val pinValueDerived: State<String>,
    val pinValue: MutableState<String>,
    val classId: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (classId) {
            0 -> {
                // An action of the wrong PinInputAction type throws ClassCastException.
                val action = input as PinInputAction

                // While locked, key presses are dropped entirely, including the error reset.
                if (isLocked.value.not()) {
                    // The error highlight clears on the next key press after a rejected PIN.
                    if (isErrorInput.value) {
                        isErrorInput.value = false
                    }

                    // Example: with "12" entered, Add("5") gives "125", and with "1234" an Add is
                    // ignored; Minus turns "125" into "12" but leaves "" and any four-character
                    // value unchanged.
                    when (action) {
                        is PinInputAction.Add -> if (pinValueDerived.value.length < 4) pinValue.value = pinValueDerived.value + action.string
                        is PinInputAction.Minus -> {
                            // Together the two conditions allow removal only for lengths one to
                            // three.
                            if (pinValueDerived.value.isNotEmpty())
                                if (pinValueDerived.value.length < 4) {
                                    pinValue.value = pinValueDerived.value.dropLast(1)
                                }
                        }
                    }
                }
            }

            1 -> {
                // Same flow as classId 0, for the base_ui PinInputAction type.
                val action = input as com.tordanor.android.base_ui.compose.stb.PinInputAction

                if (isLocked.value.not()) {
                    if (isErrorInput.value) {
                        isErrorInput.value = false
                    }

                    when (action) {
                        is com.tordanor.android.base_ui.compose.stb.PinInputAction.Add -> if (pinValueDerived.value.length < 4) pinValue.value = pinValueDerived.value + action.string
                        is com.tordanor.android.base_ui.compose.stb.PinInputAction.Minus -> {
                            if (pinValueDerived.value.isNotEmpty())
                                if (pinValueDerived.value.length < 4) {
                                    pinValue.value = pinValueDerived.value.dropLast(1)
                                }
                        }
                    }
                }
            }

            else -> {
                // Same as classId 1, with the two nested checks for Minus merged into one
                // condition.
                val action = input as com.tordanor.android.base_ui.compose.stb.PinInputAction

                if (isLocked.value.not()) {
                    if (isErrorInput.value) {
                        isErrorInput.value = false
                    }

                    when (action) {
                        is com.tordanor.android.base_ui.compose.stb.PinInputAction.Add -> if (pinValueDerived.value.length < 4) pinValue.value = pinValueDerived.value + action.string
                        is com.tordanor.android.base_ui.compose.stb.PinInputAction.Minus -> {
                            if (pinValueDerived.value.isNotEmpty() && pinValueDerived.value.length < 4) {
                                pinValue.value = pinValueDerived.value.dropLast(1)
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
