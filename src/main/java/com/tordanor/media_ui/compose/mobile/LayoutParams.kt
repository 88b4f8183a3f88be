/*
 * Holds three float ranges named right, left and y, compared by value.
 */
package com.tordanor.media_ui.compose.mobile

internal data class LayoutParams(val rightRange: ClosedFloatingPointRange<Float>, val leftRange: ClosedFloatingPointRange<Float>, val yRange: ClosedFloatingPointRange<Float>)
