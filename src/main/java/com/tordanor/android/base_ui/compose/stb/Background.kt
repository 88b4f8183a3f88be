/*
 * Holds a dark gradient plus fixed dark and player background colors.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

data class Background(
    val dark: GradientValue,
    val constantDark: Color,
    val constantPlayer: Color,
)
