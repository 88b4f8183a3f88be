package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

/**
 * Five text and icon colors, with value equality over all five.
 */
data class TextAndIcons(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val constantLight: Color,
    val constantDark: Color,
)
