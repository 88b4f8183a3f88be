/*
 * Returns a draw callback for one guide block. The callback fills the background, optionally adds
 * a tinted icon, draws the title on one vertically centred line, and optionally outlines the
 * block. Every Dp size is converted to pixels inside the callback, using the DrawScope's density.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.tordanor.android.epg_ui.presentation.mobile.drawRightTopIcon

fun StbEpgGridItemsLambda12(
    startOffset: Dp,
    topOffset: Dp,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    iconPadding: Dp,
    isHighlighted: Boolean,
    highlightColor: Color,
    defaultColor: Color,
    backgroundColor: Color,
    hasIcon: Boolean,
    icon: Painter,
    textMeasurer: TextMeasurer,
    text: String,
    textStyle: TextStyle,
    hasBorder: Boolean,
    borderColor: Color,
): (DrawScope) -> Unit {
    return { drawScope ->
        val parentWidth = drawScope.size.width
        // When the area has zero or negative width, all drawing and text measuring is skipped.
        if (parentWidth > 0) {
            val left = drawScope.run { startOffset.toPx() }
            val top = drawScope.run { topOffset.toPx() }

            val hPadding = drawScope.run { horizontalPadding.toPx() }
            val vPadding = drawScope.run { verticalPadding.toPx() }
            val iPadding = drawScope.run { iconPadding.toPx() }

            // Both the icon tint and the text colour follow the highlight flag.
            val itemColor = if (isHighlighted) highlightColor else defaultColor
            // The background spans the full width from the converted start offset and begins at
            // the top edge.
            drawProgramRectNew(
                rectDrawScope = drawScope,
                left = left,
                top = 0f,
                width = parentWidth,
                color = backgroundColor,
            )
            if (hasIcon) {
                // The end offset is measured from the left. For example, width 200 px, icon
                // padding 8 and horizontal padding 16 give dx 176.
                val dx = drawScope.size.width - iPadding - hPadding
                drawRightTopIcon(
                    drawScope = drawScope,
                    icon = icon,
                    offset0 = iPadding,
                    offset1 = vPadding,
                    endOffset = dx,
                    tint = itemColor,
                )
            }

            // The text width is the area minus padding on both sides, floored at 0 so that a block
            // narrower than its padding still gets a valid fixed-width constraint. For example,
            // width 20 px with padding 16 gives 0.
            val constraints = Constraints.fixedWidth(
                (drawScope.size.width - hPadding * 2).toInt().coerceAtLeast(0)
            )
            val result = textMeasurer.measure(
                text = text,
                style = textStyle,
                maxLines = 1,
                constraints = constraints
            )

            val tX = hPadding
            // This centres the measured line vertically: height 60 px and line height 20 px give
            // tY 20.
            val tY = (drawScope.size.height / 2) - result.size.height / 2
            stbDrawText(drawScope, result, tX, tY, itemColor)
            // The border is drawn last, so it lies over the background, icon and text.
            if (hasBorder) {
                drawProgramRectNewBorder(
                    rectDrawScope = drawScope,
                    left = left,
                    top = 0f,
                    width = parentWidth,
                    color = borderColor,
                )
            }
        }
    }
}
