/*
 * Holds primary, secondary and tertiary gradient values for an accent palette.
 */
package com.tordanor.android.base_ui.compose.stb

data class Accent(
    val primary: GradientValue,
    val secondary: GradientValue,
    val tertiary: GradientValue,
)
