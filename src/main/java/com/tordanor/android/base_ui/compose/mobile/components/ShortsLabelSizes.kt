package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.ui.unit.Dp

/**
 * The three px fields are plain floats. The four box and icon fields are Dp values.
 * Note that iconDpHeight comes before iconDpWidth, while box width comes before box height.
 */
data class ShortsLabelSizes(
    val pxHorizontal: Float,
    val pxInternalHeight: Float,
    val pxInternalWidth: Float,
    val boxWidth: Dp,
    val boxHeight: Dp,
    val iconDpHeight: Dp,
    val iconDpWidth: Dp,
)
