/*
 * Draws one row of programme cells in the set-top-box TV guide grid onto a Compose canvas. For
 * each programme in programs.data, start and end times are turned into x positions with
 * gridXPositionHelperNew. Each visible cell then gets a background rectangle and either a centred
 * ellipsis or its time, title, live dot and play or catch-up icon. A programme whose time range
 * contains highlightTime is skipped in the loop and painted after it, so it lies on top of its
 * neighbours. That programme is widened to fit its texts and shifted left when it would run past
 * the right edge.
 */
package com.tordanor.android.epg_ui.presentation.stb

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import kotlin.math.max

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.mobile.drawRightTopIcon
import com.tordanor.android.epg_ui.presentation.mobile.formTimeDto

/**
 * Draw callback that keeps every value captured from the composable, so invoke can run on each
 * draw pass. Dp sizes are turned into pixels inside invoke because toPx needs the Density that
 * DrawScope provides.
 */
private class StbEpgGridItemsLambda14(
    private val rectThickness: Dp,
    private val gap: Dp,
    private val innerPadding: Dp,
    private val textTopPadding: Dp,
    private val rightPadding: Dp,
    private val iconSpacing: Dp,
    private val programs: ListDto,
    private val programColor: Color,
    private val isFocused: Boolean,
    private val focusedColor: Color,
    private val normalColor: Color,
    private val isSelected: Boolean,
    private val timeInterval: TimeIntervalParams,
    private val liveColor: Color,
    private val playIcon: Painter,
    private val catchupIcon: Painter,
    private val timeColor: Color,
    private val textColor: Color,
    private val titleStyle: TextStyle,
    private val timeStyle: TextStyle,
    private val textMeasurer: TextMeasurer,
    private val showPlayIcon: Boolean,
    private val context: Context,
    private val getCurrentTimeX: (Long) -> Long,
    private val visibleStart: Long,
    private val borderColor: Color,
    private val highlightEnabled: Boolean,
    private val highlightTime: Long,
    private val programTextColor: Color,
    private val minSizeResult: TextLayoutResult,
) : Function1<DrawScope, Unit> {
    /**
     * Works in two passes over the programmes: first it paints all ordinary cells in list order,
     * then it paints the single remembered highlighted cell.
     */
    override fun invoke(receiver: DrawScope) {
        val rectThicknessPx = with(receiver) { rectThickness.toPx() }
        with(receiver) { gap.toPx() }
        val innerPaddingPx = with(receiver) { innerPadding.toPx() }
        val textTopPaddingPx = with(receiver) { textTopPadding.toPx() }
        val rightPaddingPx = with(receiver) { rightPadding.toPx() }
        val iconSpacingPx = with(receiver) { iconSpacing.toPx() }

        val width = receiver.size.width
        val height = receiver.size.height
        // The negated form also returns for a NaN width, so nothing is drawn until layout gives
        // the canvas a positive width.
        if (!(width > 0f)) return
        // Only one programme is kept here: if several items contain highlightTime, the last one in
        // the list wins and the earlier ones are drawn by neither pass.
        var highlightedProgram: SmartCatchUpProgrammeItem? = null

        programs.data.forEachIndexed { _, item ->

            val isHighlighted = (highlightEnabled && highlightTime >= item.date && highlightTime < item.endDate)
            // Only bgColor and isMinSize are read from the result; the highlighted pass calls it
            // again with true as the second argument.
            val drawParams = provideDrawParams(
                item,
                false,
                programColor,
                isFocused,
                focusedColor,
                normalColor,
                isSelected,
            )
            // Painting of the highlighted item is deferred so that its widened cell can overlap
            // the cells drawn after it in the list.
            if (isHighlighted) {
                highlightedProgram = item
            } else {
                val intervalStart = timeInterval.timeRange.first
                // Only the start is clamped to the interval start. For example, with an interval
                // starting at 10:00, a 9:30–10:30 programme is drawn from 10:00; the end is not
                // clamped.
                val programStart = item.date.let { if (it < intervalStart) intervalStart else it }
                val programEnd = item.endDate

                val endPos = gridXPositionHelperNew(programEnd - intervalStart, width)
                val startPos = gridXPositionHelperNew(programStart - intervalStart, width)
                gridXPositionHelperNew(programStart - visibleStart, width)
                gridXPositionHelperNew(programEnd - visibleStart, width)

                // A programme that ends at or before the interval start gives zero or negative
                // width and is skipped by the check below.
                val programWidth = endPos - startPos

                if (programWidth > 0) {
                    drawProgramRectNew(
                        receiver,
                        rectThicknessPx,
                        startPos,
                        programWidth,
                        drawParams.bgColor,
                    )

                    val timeDto = formTimeDto(
                        timeColor,
                        item,
                        context,
                        getCurrentTimeX,
                    )

                    // A minimum-size cell shows no time, title or icons, only the ellipsis.
                    if (drawParams.isMinSize) {
                        // Too narrow for texts: an ellipsis is centred in the cell when it fits
                        val result = minSizeResult
                        // The ellipsis is centred in the cell. For example, with startPos 100,
                        // programmeWidth 40 and an ellipsis 12 px wide, x = 20 + 100 - 6 = 114.
                        if (result.size.width < programWidth) {
                            receiver.drawText(
                                textMeasurer = textMeasurer,
                                text = "...",
                                topLeft = Offset(
                                    x = programWidth / 2 + startPos - result.size.width / 2,
                                    y = height / 2 - result.size.height / 2,
                                ),
                                style = titleStyle.copy(color = programTextColor),
                                maxLines = 1,
                                size = Size(programWidth, height),
                            )
                        }
                    } else {
                        val maxTimeTextWidth = endPos - innerPaddingPx - rightPaddingPx - iconSpacingPx
                        val textStart = startPos + innerPaddingPx

                        // Real programmes get the time on top and the title at the bottom;
                        // NoProgramme items get only a vertically centred title.
                        if (item.epgProgramme !is NoProgramme) {
                            // For live programmes, the time text moves right by the dot radius
                            // plus spacing, leaving room for the dot centred at textStart.
                            val timeStart = if (timeDto.isLive) {
                                iconSpacingPx + rectThicknessPx + textStart
                            } else {
                                textStart
                            }
                            // Negative widths are raised to 0 because Constraints.fixedWidth does
                            // not accept negative values.
                            val timeTextWidth = (maxTimeTextWidth - timeStart).toInt().coerceAtLeast(0)
                            val timeResult = textMeasurer.measure(
                                text = timeDto.startTime,
                                style = timeStyle,
                                overflow = TextOverflow.Clip,
                                maxLines = 1,
                                constraints = Constraints.fixedWidth(timeTextWidth),
                            )
                            if (timeDto.isLive) {
                                // The live dot uses rectThicknessPx as its radius and is centred
                                // vertically on the time text line.
                                receiver.drawCircle(
                                    color = liveColor,
                                    radius = rectThicknessPx,
                                    center = Offset(textStart, textTopPaddingPx + timeResult.size.height / 2),
                                )
                                // The play icon is tied to the live state, and the catch-up icon
                                // below requires the programme not to be live, so a cell never
                                // gets both.
                                if (showPlayIcon) {
                                    receiver.drawRightTopIcon(
                                        playIcon,
                                        rightPaddingPx,
                                        textTopPaddingPx,
                                        endPos - rightPaddingPx - innerPaddingPx,
                                        programTextColor,
                                    )
                                }
                            }
                            stbDrawText(
                                drawScope = receiver,
                                textLayoutResult = timeResult,
                                topLeft = timeStart,
                                topPadding = textTopPaddingPx,
                                color = programTextColor,
                            )

                            // The title width leaves room for the left padding, the icon spacing
                            // and the right padding, all taken from the cell width.
                            val proportionMaxTitleWidth =
                                (programWidth - innerPaddingPx - iconSpacingPx - rightPaddingPx).toInt().coerceAtLeast(0)
                            val titleResult = textMeasurer.measure(
                                text = item.epgProgramme?.title ?: "",
                                style = titleStyle,
                                overflow = TextOverflow.Clip,
                                maxLines = 1,
                                constraints = Constraints.fixedWidth(proportionMaxTitleWidth),
                            )
                            // The title sits at the bottom: its top is the canvas height minus the
                            // title height minus textTopPaddingPx.
                            stbDrawText(
                                drawScope = receiver,
                                textLayoutResult = titleResult,
                                topLeft = textStart,
                                topPadding = height - titleResult.size.height - textTopPaddingPx,
                                color = programTextColor,
                            )
                            // icon
                            if (!timeDto.isLive && item.catchupProgramme != null) {
                                // The icon is placed relative to the cell's right edge: endPos
                                // minus rightPaddingPx and innerPaddingPx.
                                receiver.drawRightTopIcon(
                                    catchupIcon,
                                    rightPaddingPx,
                                    textTopPaddingPx,
                                    endPos - rightPaddingPx - innerPaddingPx,
                                    programTextColor,
                                )
                            }
                        } else {
                            // With no icon or time to leave room for, the title is given equal
                            // padding on both sides.
                            val proportionMaxTitleWidth = (programWidth - 2 * innerPaddingPx).toInt().coerceAtLeast(0)
                            val titleResult = textMeasurer.measure(
                                text = item.epgProgramme?.title ?: "",
                                style = titleStyle,
                                overflow = TextOverflow.Clip,
                                maxLines = 1,
                                constraints = Constraints.fixedWidth(proportionMaxTitleWidth),
                            )
                            // The title is centred vertically, since no time line sits above it.
                            stbDrawText(
                                drawScope = receiver,
                                textLayoutResult = titleResult,
                                topLeft = textStart,
                                topPadding = height / 2 - titleResult.size.height / 2,
                                color = programTextColor,
                            )
                        }
                    }
                }
            }
        }

        // The highlighted programme is drawn last, widened so that its texts fit
        highlightedProgram?.let { item ->

            val drawParams = provideDrawParams(
                item,
                true,
                programColor,
                isFocused,
                focusedColor,
                normalColor,
                isSelected,
            )
            // Same time-to-x mapping as the first pass, with the start clamped to the interval
            // start.
            val intervalStart = timeInterval.timeRange.first
            val programStart = item.date.let { if (it < intervalStart) intervalStart else it }
            val programEnd = item.endDate

            val startPos = gridXPositionHelperNew(programStart - intervalStart, width)
            val endPos = gridXPositionHelperNew(programEnd - intervalStart, width)

            var startPosResult = startPos
            val programWidth = endPos - startPos
            // Total horizontal padding added around any text when the widened cell's width is
            // computed.
            val moreThanRectWidth = 2 * innerPaddingPx
            var moreThanRectStart = startPosResult + innerPaddingPx
            var endPosResult = width - startPosResult

            if (item.epgProgramme is NoProgramme) {
                val title = item.epgProgramme?.title ?: ""
                // The title is measured with no width constraint, so its natural width decides how
                // far the cell grows.
                val titleResult = textMeasurer.measure(
                    text = title,
                    style = titleStyle,
                    maxLines = 1,
                )
                val textSize = titleResult.size
                val titleSize = (textSize.width + moreThanRectWidth).toInt()
                // The highlighted cell is never narrower than the programme's own width.
                val resultHighlightWidth = max(programWidth.toInt(), titleSize)

                // In this branch, the title's own size is compared with the free room before the
                // shift. For example, with canvas width 1000 and startPos 900, the room is 100; a
                // resulting width of 160 moves the start to 840.
                if (titleSize > endPosResult) {
                    startPosResult -= (resultHighlightWidth - endPosResult)
                    moreThanRectStart = startPosResult + innerPaddingPx
                }

                // The start is clamped to 0, so a cell wider than the canvas runs past the right
                // edge rather than the left.
                startPosResult = if (startPosResult < 0) 0f else startPosResult

                if (resultHighlightWidth > 0) {
                    drawProgramRectNew(
                        receiver,
                        rectThicknessPx,
                        startPosResult,
                        resultHighlightWidth.toFloat(),
                        drawParams.bgColor,
                    )
                    // Highlighted texts use textColor, while ordinary cells use programTextColor.
                    stbDrawText(
                        drawScope = receiver,
                        textLayoutResult = titleResult,
                        topLeft = moreThanRectStart,
                        topPadding = height / 2 - textSize.height / 2,
                        color = textColor,
                    )
                }
            } else {
                gridXPositionHelperNew(programStart - visibleStart, width)
                gridXPositionHelperNew(programEnd - visibleStart, width)

                val timeDto = formTimeDto(
                    timeColor,
                    item,
                    context,
                    getCurrentTimeX,
                )

                val isProgramLive = timeDto.isLive
                val title = item.epgProgramme?.title ?: ""
                val titleResult = textMeasurer.measure(
                    text = title,
                    style = titleStyle,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                )
                val textSize = titleResult.size

                // This pass measures timeDto.timeString, while the first pass draws
                // timeDto.startTime.
                val timeTextResult = textMeasurer.measure(
                    text = timeDto.timeString,
                    style = timeStyle,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                )
                val timeTextSize = timeTextResult.size

                // This is the width the top row needs: the time text plus padding. Icon room is
                // added when showPlayIcon is set or a catch-up programme exists, and dot room is
                // added when the programme is live.
                var fullIconDrawWidth = timeTextSize.width + moreThanRectWidth
                if (showPlayIcon || item.catchupProgramme != null) {
                    fullIconDrawWidth += (rightPaddingPx + iconSpacingPx).toInt()
                }
                val liveIconDrawWidth = (
                    if (isProgramLive) fullIconDrawWidth + (iconSpacingPx + rectThicknessPx).toInt() else fullIconDrawWidth
                    ).toInt()
                val titleItemWidth = (textSize.width + moreThanRectWidth).toInt()

                // The cell takes the widest of three values: the programme span, the time row and
                // the padded title.
                val resultHighlightWidth = max(programWidth.toInt(), max(liveIconDrawWidth, titleItemWidth))

                if (resultHighlightWidth > endPosResult) {
                    startPosResult -= (resultHighlightWidth - endPosResult)
                    moreThanRectStart = startPosResult + innerPaddingPx
                }

                startPosResult = if (startPosResult < 0) 0f else startPosResult
                // From here on this is the widened cell's right x, which is used to align the
                // icons against the right edge.
                endPosResult = startPosResult + resultHighlightWidth

                if (resultHighlightWidth > 0) {
                    drawProgramRectNew(
                        receiver,
                        rectThicknessPx,
                        startPosResult,
                        resultHighlightWidth.toFloat(),
                        drawParams.bgColor,
                    )

                    // The live dot is centred at moreThanRectStart, level with the middle of the
                    // time text.
                    if (isProgramLive) {
                        receiver.drawCircle(
                            color = liveColor,
                            radius = rectThicknessPx,
                            center = Offset(moreThanRectStart, textTopPaddingPx + timeTextSize.height / 2),
                        )

                        if (showPlayIcon) {
                            receiver.drawRightTopIcon(
                                playIcon,
                                rightPaddingPx,
                                textTopPaddingPx,
                                endPosResult - rightPaddingPx - innerPaddingPx,
                                textColor,
                            )
                        }
                    }

                    // As in the first pass, live time text is shifted past the dot by its radius
                    // plus iconSpacingPx.
                    stbDrawText(
                        drawScope = receiver,
                        textLayoutResult = timeTextResult,
                        topLeft = if (isProgramLive) iconSpacingPx + rectThicknessPx + moreThanRectStart else moreThanRectStart,
                        topPadding = textTopPaddingPx,
                        color = textColor,
                    )
                    stbDrawText(
                        drawScope = receiver,
                        textLayoutResult = titleResult,
                        topLeft = moreThanRectStart,
                        topPadding = height - titleResult.size.height - textTopPaddingPx,
                        color = textColor,
                    )

                    // As in the first pass, the catch-up icon appears only when the programme is
                    // not live and has a catch-up programme.
                    if (!isProgramLive && item.catchupProgramme != null)
                        receiver.drawRightTopIcon(
                            catchupIcon,
                            rightPaddingPx,
                            textTopPaddingPx,
                            endPosResult - rightPaddingPx - innerPaddingPx,
                            textColor,
                        )
                    // The border is drawn last so it lies over the cell's contents, and only when
                    // the row is selected.
                    if (isSelected) {
                        drawProgramRectNewBorder(
                            drawScope = receiver,
                            rectThicknessPx,
                            startPosResult,
                            resultHighlightWidth.toFloat(),
                            borderColor,
                        )
                    }
                }
            }
        }
    }
}
