/*
 * Bundles three headline text styles into one value with field-based equality.
 */
package com.tordanor.android.base_ui.compose.mobile.components.typography

import androidx.compose.ui.text.TextStyle

data class Headlines(
    val h1b40: TextStyle, val h1s32: TextStyle, val h1s24: TextStyle
)
