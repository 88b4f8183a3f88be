/*
 * Draws one programme cell of the mobile guide onto a Compose canvas. The draw block derives a
 * start padding from the horizontal padding plus the live-dot radius, publishes it through
 * startPaddingRef, and then lays out text with the shared TextMeasurer. For a real programme it
 * draws an optional live dot, a one-line time string from timeState, a title of up to two lines
 * pinned to the bottom, and a catch-up icon when one exists. For NoProgramme it draws only a
 * vertically centred one-line title. Two constructors set variant, which picks between two
 * branches that differ only in the width given to the time text.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme
import kotlin.jvm.internal.Ref

class MobileEpgProgramCanvasDrawLambda : (DrawScope) -> Unit {
    /**
     * Set only by the constructors: 0 from the first and 1 from the second; invoke treats any
     * value other than 0 like 1.
     */
    val variant: Int
    val liveDotRadius: Dp
    val horizontalPadding: Dp
    val iconTopOffset: Dp
    val liveDotSpacing: Dp
    /**
     * Mutable float holder shared with whoever built this lambda; each draw overwrites it with the
     * start padding in pixels, even when nothing else is drawn.
     */
    val startPaddingRef: Ref.FloatRef
    val item: SmartCatchUpProgrammeItem
    val liveDotColor: Color
    val liveDotCenterY: Dp
    val textMeasurer: TextMeasurer
    val timeTextStyle: TextStyle
    val titleTextStyle: TextStyle
    val catchupIcon: Painter
    val iconColor: Color
    /**
     * Read when the draw block runs rather than when the lambda is built, so each draw sees the
     * latest value; isLive decides the live dot and timeString is the text shown.
     */
    val timeState: MutableState<TimeStringDto>

    /**
     * Builds variant 0; liveDotSpacing comes before startPaddingRef here, while the second
     * constructor takes item before liveDotSpacing, so arguments must follow the order of the
     * chosen overload.
     */
    constructor(
        liveDotRadius: Dp,
        horizontalPadding: Dp,
        iconTopOffset: Dp,
        liveDotSpacing: Dp,
        startPaddingRef: Ref.FloatRef,
        item: SmartCatchUpProgrammeItem,
        liveDotColor: Color,
        liveDotCenterY: Dp,
        textMeasurer: TextMeasurer,
        timeTextStyle: TextStyle,
        titleTextStyle: TextStyle,
        catchupIcon: Painter,
        iconColor: Color,
        timeState: MutableState<TimeStringDto>
    ) {
        this.variant = 0
        this.liveDotRadius = liveDotRadius
        this.horizontalPadding = horizontalPadding
        this.iconTopOffset = iconTopOffset
        this.liveDotSpacing = liveDotSpacing
        this.startPaddingRef = startPaddingRef
        this.item = item
        this.liveDotColor = liveDotColor
        this.liveDotCenterY = liveDotCenterY
        this.textMeasurer = textMeasurer
        this.timeTextStyle = timeTextStyle
        this.titleTextStyle = titleTextStyle
        this.catchupIcon = catchupIcon
        this.iconColor = iconColor
        this.timeState = timeState
    }

    /**
     * Every Dp is converted with the scope's density on each call, so a density change is picked
     * up on the next draw.
     */
    override fun invoke(scope: DrawScope) {
        when (variant) {
            0 -> with(scope) {
                val dotRadius = liveDotRadius.toPx()
                // Example: 12 dp padding and a 4 dp radius at density 1 give 16 px, so a dot
                // centred at x = startPadding starts exactly at the horizontal padding.
                val startPadding = horizontalPadding.toPx() + dotRadius
                val iconTopPx = iconTopOffset.toPx()
                val liveSpacingPx = liveDotSpacing.toPx()
                val drawableWidth = size.width.toInt()
                val drawableHeight = size.height.toInt()
                // Shares the computed start padding with the caller
                startPaddingRef.element = startPadding
                // Width is truncated to Int first, so a canvas narrower than one pixel draws
                // nothing; startPaddingRef has already been updated by then.
                if (drawableWidth > 0) {
                    if (item.epgProgramme !is NoProgramme) {
                        val iconTop = iconTopPx + dotRadius
                        // Padding is removed on both sides: a 300 px canvas with 16 px padding
                        // gives contentWidth 268.
                        val contentWidth = drawableWidth - 2 * startPadding
                        // startPaddingRef holds startPadding at this point, so the time text gets
                        // 268 − 16 = 252 px in this variant.
                        var timeWidth = (contentWidth - startPaddingRef.element).toInt()
                        val timeX: Float
                        if (timeState.value.isLive) {
                            // With 6 px spacing and a 4 px dot the time text moves to x = 16 + 10
                            // = 26 and loses 10 px of width, leaving 242 in the example.
                            val liveOffset = liveSpacingPx + dotRadius
                            drawCircle(
                                color = liveDotColor,
                                radius = dotRadius,
                                center = Offset(startPadding, liveDotCenterY.toPx())
                            )
                            timeX = startPadding + liveOffset
                            timeWidth -= liveOffset.toInt()
                        } else {
                            timeX = startPadding
                        }
                        // Constraints.fixedWidth rejects negative widths, which a narrow canvas or
                        // large padding would otherwise produce here.
                        if (timeWidth < 0) {
                            timeWidth = 0
                        }
                        val timeString = timeState.value.timeString
                        mobileDrawText(
                            scope,
                            textMeasurer.measure(
                                timeString,
                                timeTextStyle,
                                maxLines = 1,
                                constraints = Constraints.fixedWidth(timeWidth)
                            ),
                            timeX,
                            startPadding
                        )
                        // A programme whose title is null still gets measured and drawn, as an
                        // empty layout.
                        val title = item.epgProgramme?.title ?: ""
                        // The title width ignores the live-dot offset because the title is drawn
                        // at x = startPadding, not after the dot.
                        var titleWidth = (contentWidth - startPaddingRef.element).toInt()
                        if (titleWidth < 0) {
                            titleWidth = 0
                        }
                        val titleLayout: TextLayoutResult = textMeasurer.measure(
                            title,
                            titleTextStyle,
                            maxLines = 2,
                            constraints = Constraints.fixedWidth(titleWidth)
                        )
                        // Bottom-aligns the title using the truncated height: a 120 px canvas, a
                        // 40 px two-line layout and 16 px padding put it at 120 − 40 − 16 = 64.
                        mobileDrawText(
                            scope,
                            titleLayout,
                            startPadding,
                            drawableHeight - titleLayout.size.height - startPadding
                        )
                        // The icon appears only for items carrying a catch-up programme; it gets x
                        // = startPadding, top = iconTopOffset + dot radius and width = canvas
                        // width − 2 × startPadding, 268 in the example.
                        if (item.catchupProgramme != null) {
                            val iconX = startPaddingRef.element
                            val iconWidth = size.width - startPaddingRef.element - startPadding
                            drawRightTopIcon(scope, catchupIcon, iconX, iconTop, iconWidth, iconColor)
                        }
                    } else {
                        // Placeholder cell: one line across the full width minus padding on both
                        // sides, with no time, dot or icon.
                        val fullWidth = size.width
                        var titleWidth = (fullWidth - startPadding * 2).toInt()
                        if (titleWidth < 0) {
                            titleWidth = 0
                        }
                        val title = item.epgProgramme?.title ?: ""
                        val titleLayout: TextLayoutResult = textMeasurer.measure(
                            title,
                            titleTextStyle,
                            maxLines = 1,
                            constraints = Constraints.fixedWidth(titleWidth)
                        )
                        // Uses the float height rather than drawableHeight to centre vertically: a
                        // 100 px canvas and a 20 px line give y = 40.
                        mobileDrawText(
                            scope,
                            titleLayout,
                            startPadding,
                            size.height / 2 - titleLayout.size.height / 2
                        )
                    }
                }
            }
            else -> with(scope) {
                // Same layout as variant 0 except for the width given to the time text.
                val dotRadius = liveDotRadius.toPx()
                val startPadding = horizontalPadding.toPx() + dotRadius
                val iconTopPx = iconTopOffset.toPx()
                val drawableWidth = size.width.toInt()
                val drawableHeight = size.height.toInt()
                // Shares the computed start padding with the caller
                startPaddingRef.element = startPadding
                if (drawableWidth > 0) {
                    if (item.epgProgramme !is NoProgramme) {
                        val iconTop = iconTopPx + dotRadius
                        val contentWidth = drawableWidth - 2 * startPadding
                        // Here the time text starts from the full contentWidth, 268 in the
                        // example, and drops to 258 when live, 16 px wider than in variant 0.
                        var timeWidth = contentWidth.toInt()
                        val timeX: Float
                        if (timeState.value.isLive) {
                            timeWidth -= (liveDotSpacing.toPx() + dotRadius).toInt()
                            drawCircle(
                                color = liveDotColor,
                                radius = dotRadius,
                                center = Offset(startPadding, liveDotCenterY.toPx())
                            )
                            timeX = liveDotSpacing.toPx() + dotRadius + startPadding
                        } else {
                            timeX = startPadding
                        }
                        if (timeWidth < 0) {
                            timeWidth = 0
                        }
                        val timeString = timeState.value.timeString
                        mobileDrawText(
                            scope,
                            textMeasurer.measure(
                                timeString,
                                timeTextStyle,
                                maxLines = 1,
                                constraints = Constraints.fixedWidth(timeWidth)
                            ),
                            timeX,
                            startPadding
                        )
                        val title = item.epgProgramme?.title ?: ""
                        // The title still subtracts startPaddingRef, so title widths match variant
                        // 0.
                        var titleWidth = (contentWidth - startPaddingRef.element).toInt()
                        if (titleWidth < 0) {
                            titleWidth = 0
                        }
                        val titleLayout: TextLayoutResult = textMeasurer.measure(
                            title,
                            titleTextStyle,
                            maxLines = 2,
                            constraints = Constraints.fixedWidth(titleWidth)
                        )
                        mobileDrawText(
                            scope,
                            titleLayout,
                            startPadding,
                            drawableHeight - titleLayout.size.height - startPadding
                        )
                        if (item.catchupProgramme != null) {
                            val iconX = startPaddingRef.element
                            val iconWidth = size.width - startPaddingRef.element - startPadding
                            drawRightTopIcon(scope, catchupIcon, iconX, iconTop, iconWidth, iconColor)
                        }
                    } else {
                        val title = item.epgProgramme?.title ?: ""
                        val fullWidth = size.width
                        var titleWidth = (fullWidth - startPadding * 2).toInt()
                        if (titleWidth < 0) {
                            titleWidth = 0
                        }
                        val titleLayout: TextLayoutResult = textMeasurer.measure(
                            title,
                            titleTextStyle,
                            maxLines = 1,
                            constraints = Constraints.fixedWidth(titleWidth)
                        )
                        mobileDrawText(
                            scope,
                            titleLayout,
                            startPadding,
                            size.height / 2 - titleLayout.size.height / 2
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds variant 1 with the same fields; only the parameter order and the variant value differ
     * from the first constructor.
     */
    constructor(
        liveDotRadius: Dp,
        horizontalPadding: Dp,
        iconTopOffset: Dp,
        startPaddingRef: Ref.FloatRef,
        item: SmartCatchUpProgrammeItem,
        liveDotSpacing: Dp,
        liveDotColor: Color,
        liveDotCenterY: Dp,
        textMeasurer: TextMeasurer,
        timeTextStyle: TextStyle,
        titleTextStyle: TextStyle,
        catchupIcon: Painter,
        iconColor: Color,
        timeState: MutableState<TimeStringDto>
    ) {
        this.variant = 1
        this.liveDotRadius = liveDotRadius
        this.horizontalPadding = horizontalPadding
        this.iconTopOffset = iconTopOffset
        this.startPaddingRef = startPaddingRef
        this.item = item
        this.liveDotSpacing = liveDotSpacing
        this.liveDotColor = liveDotColor
        this.liveDotCenterY = liveDotCenterY
        this.textMeasurer = textMeasurer
        this.timeTextStyle = timeTextStyle
        this.titleTextStyle = titleTextStyle
        this.catchupIcon = catchupIcon
        this.iconColor = iconColor
        this.timeState = timeState
    }
}
