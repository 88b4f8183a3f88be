/*
 * Ten singleton cases form a closed set, so a when over KeyboardFieldType can be exhaustive
 * without else, and each data object compares by identity and prints its own name.
 */
package com.tordanor.android.base_ui.compose.stb

/**
 * The field the on-screen keyboard is typing into.
 */
sealed class KeyboardFieldType {
    data object ConfirmPassword : KeyboardFieldType()
    data object Email : KeyboardFieldType()
    data object Login : KeyboardFieldType()
    data object NewPassword : KeyboardFieldType()
    data object PID : KeyboardFieldType()
    data object Password : KeyboardFieldType()
    data object PinCode : KeyboardFieldType()
    data object ProfileName : KeyboardFieldType()
    data object Username : KeyboardFieldType()
    data object VerificationCode : KeyboardFieldType()
}
