package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

/**
 * Five border colors.
 */
data class Border(
    val primary: Color,
    val secondary: Color,
    val opacityLight20: Color,
    val opacityLight10: Color,
    val constantLight: Color,
)
