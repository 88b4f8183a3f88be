package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

/**
 * Seven extra palette colors.
 */
data class Additional(
    val yellow: Color,
    val red: Color,
    val red2: Color,
    val red3: Color,
    val green: Color,
    val green2: Color,
    val green3: Color,
)
