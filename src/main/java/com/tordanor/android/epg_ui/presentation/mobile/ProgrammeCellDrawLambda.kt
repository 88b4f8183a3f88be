/*
 * Draws the contents of one programme cell onto a DrawScope: a time line with an optional live
 * dot, a title, and a tinted icon on the right. For a real programme the time goes at the top and
 * a title of up to two lines is aligned to the bottom. For NoProgramme a single title line is
 * centred vertically instead. Text widths leave room for a margin on each side plus the icon, and
 * every Dp value is converted to pixels with the scope's density.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme

class ProgrammeCellDrawLambda(
    private val startPadding: Dp,
    private val topPadding: Dp,
    private val textGap: Dp,
    private val iconHeight: Dp,
    private val iconWidth: Dp,
    private val item: SmartCatchUpProgrammeItem,
    private val liveIndicatorGap: Dp,
    private val liveDotColor: Color,
    private val liveDotY: Dp,
    private val measurer: TextMeasurer,
    private val timeStyle: TextStyle,
    private val titleStyle: TextStyle,
    private val iconPainter: Painter,
    private val iconTint: Color,
    private val timeState: MutableState<TimeStringDto>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val tint = iconTint
        with(drawScope) {
            // A zero or negative width draws nothing and skips all of the width arithmetic below.
            if (size.width <= 0f) return
            // startPadding serves as the live dot radius and is also folded into the margin, so
            // every horizontal position depends on it.
            val dotRadius = startPadding.toPx()
            val topOffset = topPadding.toPx()
            // For example, with textGap at 8px and startPadding at 4px the margin is 12px, and a
            // 200px cell with a 24px icon gives a titleWidth of 200 - 24 - 24 = 152.
            val margin = textGap.toPx() + dotRadius
            val availableWidth = size.width.toInt()
            val availableHeight = size.height.toInt()
            // The icon is pushed down by the dot radius as well as by topPadding.
            val iconTop = topOffset + dotRadius
            val iconHeightPx = iconHeight.toPx()
            val iconWidthPx = iconWidth.toPx()
            val epgProgramme = item.epgProgramme
            if (epgProgramme !is NoProgramme) {
                var titleWidth = (availableWidth - 2 * margin - iconWidthPx).toInt()
                val textLeft: Float
                var timeWidth: Int
                // Live programmes get a dot in front of the time text.
                if (timeState.value.isLive) {
                    val liveGap = liveIndicatorGap
                    // The time text is narrowed by the gap plus the dot radius, so in the example
                    // above a 6px gap gives 152 - 10 = 142, and the text still ends where the
                    // title column ends.
                    timeWidth = titleWidth - (liveGap.toPx() + dotRadius).toInt()
                    val dotY = liveDotY.toPx()
                    // Centring the dot at x = margin puts its left edge exactly textGap from the
                    // cell edge. Its y comes from liveDotY alone, not from topPadding.
                    drawCircle(color = liveDotColor, radius = dotRadius, center = Offset(margin, dotY))
                    textLeft = liveGap.toPx() + dotRadius + margin
                } else {
                    textLeft = margin
                    timeWidth = titleWidth
                }
                // Constraints.fixedWidth rejects negative widths, so narrow cells are clamped to 0
                // here and again for the title.
                timeWidth = timeWidth.coerceAtLeast(0)
                mobileDrawText(
                    drawScope,
                    measurer.measure(
                        text = timeState.value.timeString,
                        style = timeStyle,
                        maxLines = 1,
                        constraints = Constraints.fixedWidth(timeWidth),
                    ),
                    textLeft,
                    margin,
                )
                titleWidth = titleWidth.coerceAtLeast(0)
                // A null programme or a null title is measured and drawn as an empty string.
                val text = item.epgProgramme?.title ?: ""
                val maxLines = 2
                val constraints = Constraints.fixedWidth(titleWidth)
                val result = measurer.measure(
                    text = text,
                    style = titleStyle,
                    maxLines = maxLines,
                    constraints = constraints,
                )
                // This aligns the title to the bottom: an 80px cell with a 36px two-line title and
                // a 12px margin gives y = 80 - 36 - 12 = 32.
                mobileDrawText(
                    drawScope,
                    result,
                    margin,
                    availableHeight - result.size.height - margin,
                )
            } else {
                // This matches titleWidth in the other branch, but the margin is doubled as a
                // float before truncating.
                val centerOffset = (availableWidth - 2f * margin - iconWidthPx).toInt()
                val boxWidth = centerOffset.coerceAtLeast(0)
                val text = item.epgProgramme?.title ?: ""
                val maxLines = 1
                val constraints = Constraints.fixedWidth(boxWidth)
                val result = measurer.measure(
                    text = text,
                    style = titleStyle,
                    maxLines = maxLines,
                    constraints = constraints,
                )
                // The text is centred vertically, and integer halving of the text height means
                // that a cell 80 tall with text 17 tall gives y = 40 - 8 = 32.
                mobileDrawText(
                    drawScope,
                    result,
                    margin,
                    availableHeight / 2f - result.size.height / 2,
                )
            }
            val iconSize = Size(iconWidthPx, iconHeightPx)
            // The icon's right edge sits one margin in from the cell's right edge.
            val iconX = availableWidth - margin - iconWidthPx
            val iconY = iconTop
            // Painter.draw paints at the origin, so the canvas is moved to the icon first. The
            // finally block moves it back even if draw throws, which keeps any later drawing in
            // this scope unshifted.
            drawContext.transform.translate(iconX, iconY)
            try {
                with(iconPainter) {
                    // SrcIn keeps the painter's alpha shape but replaces its colours with the
                    // tint.
                    draw(
                        iconSize,
                        colorFilter = BlendModeColorFilter(tint, BlendMode.SrcIn),
                    )
                }
            } finally {
                drawContext.transform.translate(-iconX, -iconY)
            }
        }
    }
}
