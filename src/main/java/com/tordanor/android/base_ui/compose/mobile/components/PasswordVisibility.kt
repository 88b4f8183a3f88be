package com.tordanor.android.base_ui.compose.mobile.components

/**
 * How a password field shows its text: Full shows the symbols, Dots hides them. The eye icon
 * switches between the two; an edit hides the symbols again after a delay.
 */
enum class PasswordVisibility {
    Full,
    Dots,
}
