package com.tordanor.android.base_ui.compose.stb.keyboard

/**
 * The layout the on-screen keyboard shows: letters, digits, the profile-name layout, the search
 * layout, and the special-symbol pages of the full and the search layouts.
 */
enum class KeyboardType {
    FULL,
    NUMS,
    PROFILE,
    SEARCH,
    SPECIAL_SYMBOLS,
    SEARCH_SPECIAL_SYMBOLS,
}
