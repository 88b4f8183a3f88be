/*
 * Bundles four body text styles into one value with field-based equality.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

data class Bodies(
    val b1s14: TextStyle, val b1s16: TextStyle, val b1s18: TextStyle, val b1s20: TextStyle
)
