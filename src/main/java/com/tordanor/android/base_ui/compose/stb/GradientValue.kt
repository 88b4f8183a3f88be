/*
 * Pairs two colours with gradients built from them; grad90f defaults to a 90-degree gradient of
 * that pair.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_ui.compose.common.AngleLinearGradient

data class GradientValue(
    val startColor: Color,
    val endColor: Color,
    val defaultValue: AngleLinearGradient,
    val grad90f: AngleLinearGradient = AngleLinearGradient(listOf(startColor, endColor), null, 90f),
) {
    /**
     * Returns a new gradient at the given angle and leaves this instance unchanged.
     */
    fun changeDarkGradientDegree(degree: Float): AngleLinearGradient =
        AngleLinearGradient(listOf(startColor, endColor), null, degree)
}
