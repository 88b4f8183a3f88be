/*
 * Holds a caller's coordinates, IntSize and FocusRequester; equality compares all four fields.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.IntSize

data class CallerParams(
    val x: Float,
    val y: Float,
    val size: IntSize,
    val requester: FocusRequester
)
