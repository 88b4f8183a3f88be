package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

/**
 * Twelve surface colors, with value equality over all twelve.
 */
data class Surface(
    val dark: Color,
    val dark1: Color,
    val dark2: Color,
    val dark3: Color,
    val constantLight: Color,
    val opacityLight10: Color,
    val opacityLight20: Color,
    val opacityLight60: Color,
    val opacityDark50: Color,
    val opacityDark60: Color,
    val opacityDark80: Color,
    val opacityDark90: Color,
)
