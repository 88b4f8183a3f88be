/*
 * Adds a modifier that draws gradient fades over chosen edges of an element, on top of its
 * content, and keeps one cached draw lambda while its inputs stay equal.
 */
package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.fadingEdge(
    vararg sides: FadeSide,
    showFade: Boolean,
    width: Dp,
    color: Color,
    widthOverride: Dp? = null,
): Modifier = composed {
    // This check runs on every composition, so a zero or negative width throws even when no fade
    // is shown.
    require(width > 0.dp) { "Invalid fade width: Width must be greater than 0" }
    val local = remember(sides, showFade, width, widthOverride, color) {
        FadingEdgeDrawLambda(sides, showFade, width, widthOverride, color)
    }
    drawWithContent(local)
}
