/*
 * Holds the dp spacing and the button sizes and widths that the on-screen keyboard is laid out
 * with.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.unit.Dp

data class BaseKeyboardUiSettings(
    val buttonSpacing: Dp,
    val squareButtonSize: Dp,
    val wideButtonWidth: Dp,
    val actionButtonMaxWidth: Dp,
    val actionButtonMediumWidth: Dp,
    val actionButtonThaiWidth: Dp,
)
