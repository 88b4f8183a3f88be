/*
 * Holds a special key's settings: text, icon and language default to null, while the action and
 * both flags are required.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

data class SpecialActionParams(
    val text: String? = null,
    val iconResId: Int? = null,
    val specialAction: KeyboardActionNew,
    val isRectangle: Boolean,
    val isEnabled: Boolean,
    val currentLang: String? = null,
)
