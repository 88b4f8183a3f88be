package com.tordanor.android.base_ui.compose.mobile.components

/**
 * How a password field shows its text. In the login field Full masks every symbol and Visible
 * shows them, the eye switching between the two; an edit hides them again after a delay. The
 * profile field's eye switches between Full (shown) and Dots (hidden).
 */
enum class PasswordVisibility {
    Full,
    Dots,
    Visible,
}
