/*
 * Draws a seek bar into a Compose DrawScope. It can draw a highlighted range line, then a progress
 * line ending at a thumb position, and a thumb when the bar is selected and seeking is enabled. Up
 * to two text labels go in a row below the line. StbBarState is read from the shared State while
 * drawing, so each redraw picks up new progress without a new instance. The thumb position prefers
 * the user's pending progress over playback progress. That same x places the time label, and how
 * far the time label reaches toward the right-hand label decides whether the fallback label is
 * drawn.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import kotlin.math.abs

import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState

/**
 * Implements (DrawScope) -> Unit so an instance can act as a drawing lambda. Sizes arrive as Dp
 * and are converted with the scope's density on each call, and colors arrive as packed Long values
 * turned into Color through toULong.
 */
class StbSeekBarCanvasDraw(
    private val thickness: Dp,
    private val selectedThickness: Dp,
    private val isSelected: Boolean,
    private val dimens: AppDimens,
    private val rangeColor: Long,
    private val selectedGradient: AngleLinearGradient,
    private val trackBrush: Brush,
    private val thumbRadiusDp: Dp,
    private val thumbGradient: AngleLinearGradient,
    private val controlsState: StbControlsState?,
    private val labelText: String,
    private val labelGapDp: Dp,
    private val rightLabel: TextLayoutResult?,
    private val timeLabel: TextLayoutResult,
    private val labelColor: Long,
    private val timeLabelOverride: TextLayoutResult?,
    private val isStartAligned: Boolean,
    private val fallbackLabel: TextLayoutResult?,
    private val barState: State<StbBarState>,
) : (DrawScope) -> Unit {
    override operator fun invoke(scope: DrawScope) {
        val width = scope.size.width
        val strokeWidth = scope.run { thickness.toPx() }
        // The selected thickness applies to the range and progress lines only, while the plain
        // strokeWidth still sets the label row's offset.
        val selectedStrokeWidth = if (isSelected) scope.run { selectedThickness.toPx() } else strokeWidth
        val value24 = scope.run { dimens.value24dp.toPx() }
        val lineY = scope.run { dimens.value8dp.toPx() }

        // progressPercent is treated as a fraction of the width, so 0.25 on a 400px bar gives
        // 100px, and out-of-range results clamp to 0..width.
        val progressWidth = (barState.value.progressPercent * width).coerceIn(0f, width)
        val stubModal = barState.value
        // Null when there is no user state. For on-demand kinds it is fraction * width; otherwise
        // it is measured back from the right edge by its absolute value, so -0.1 on 400px gives
        // 360px, then clamped.
        val userProgressWidth = stubModal.userBarState?.progressPercent
            .let {
                if (it != null) {
                    if (stubModal.isOnDemand || stubModal.isLiveLikeOnDemand) {
                        (it * width)
                    } else {
                        width - abs((it * width))
                    }
                } else {
                    null
                }
            }?.coerceIn(0f, width)

        // For live-like-on-demand the range line spans barRange.endInclusive / duration of the
        // width, capped at the width. For example, an end of 30000 with a duration of 60000 on
        // 400px gives 200px. It is skipped when the duration is missing or 0.
        if (stubModal.isLiveLikeOnDemand) {
            val duration = (stubModal.duration ?: 0L).toFloat()
            if (duration > 0F) {
                val from = 0f
                var emphasizedProgressWidth =
                    stubModal.barRange.endInclusive
                        .toFloat() / duration * width
                emphasizedProgressWidth = if (emphasizedProgressWidth > width) width else emphasizedProgressWidth
                scope.drawLine(
                    color = Color(rangeColor.toULong()),
                    start = Offset(from, lineY),
                    end = Offset(emphasizedProgressWidth, lineY),
                    strokeWidth = selectedStrokeWidth,
                )
            }
        }

        // The user's pending position wins over playback progress, so the thumb and the labels
        // follow a seek before playback catches up.
        var thumbX = userProgressWidth ?: progressWidth
        thumbX = thumbX.coerceIn(0f, width)
        scope.drawLine(
            brush = if (isSelected) selectedGradient else trackBrush,
            start = Offset(0f, lineY),
            end = Offset(thumbX, lineY),
            strokeWidth = selectedStrokeWidth,
        )

        // A full-radius white circle is drawn first and a half-radius gradient disc on top. Both
        // are drawn after the line so they cover its end.
        if (isSelected && barState.value.isSeekEnable) {
            val offset = Offset(thumbX, lineY)
            val radius = scope.run { thumbRadiusDp.toPx() }
            scope.drawCircle(
                color = Color.White,
                radius = radius,
                center = offset,
            )
            scope.drawCircle(
                brush = thumbGradient,
                radius = radius / 2f,
                center = offset,
                style = Fill,
            )
        }

        // The label row sits below the line by the stroke width plus 24dp.
        val labelY: Float = strokeWidth + lineY + value24
        val labelX: Float?

        labelX = if (controlsState is StbControlsState.Rewind || barState.value.isOnDemand) {
            if (userProgressWidth == null) {
                if (barState.value.progressPercent != 1f) {
                    progressWidth
                } else {
                    null
                }
            } else {
                userProgressWidth
            }
        } else {
            if (barState.value.startTime != null) {
                0f
            } else {
                null
            }
        }

        val finalStates = barState.value
        val valueOffset = scope.run { labelGapDp.toPx() }
        val needTimeLabel =
            labelX != null && labelText.isNotEmpty() &&
                (finalStates.isOnDemand || finalStates.isLiveLikeOnDemand || finalStates.offset != 0f || finalStates.startTime != null)

        // How far the time label would reach into the right-hand label
        val shouldRightLabelBeRemoved =
            if (needTimeLabel) {
                rightLabel?.let { rLabel ->
                    when {
                        // Overlap of the time label into the right label, e.g. width 400, labelX
                        // 300, time label 80, right label 60 gives 380 - 340 = 40. Near the right
                        // edge it is negative infinity.
                        labelX!! < width - valueOffset -> {
                            (labelX + timeLabel.size.width) - (width - rLabel.size.width)
                        }
                        else -> Float.NEGATIVE_INFINITY
                    }
                } ?: Float.NEGATIVE_INFINITY
            } else {
                Float.NEGATIVE_INFINITY
            }

        // Only an overlap larger than the gap counts, and it suppresses the fallback label drawn
        // at the end.
        val compressedRightLabel = shouldRightLabelBeRemoved > valueOffset
        if (needTimeLabel) {
            // The override is what gets drawn, while the overlap above was measured with
            // timeLabel's width.
            val tLabel = timeLabelOverride ?: timeLabel
            val finalValue = finalStates
            val leftPadding: Float = run {
                // Without start alignment a known start time pins the label to the left edge
                if (!isStartAligned && finalValue.startTime != null) {
                    0f
                } else {
                    // Centres the label on labelX. With an 80px label, labelX 30 (≤ 40) gives 0
                    // and labelX 200 gives 160.
                    val halfOfRatio = tLabel.size.width.toFloat() / 2
                    if (labelX!! <= halfOfRatio) {
                        0f
                    } else {
                        labelX - halfOfRatio
                    }
                }
            }
            val resultStart = leftPadding
            // Keeps the label inside the bar. coerceAtLeast(0f) stops coerceIn from getting an
            // upper bound below 0, which would throw, when the label is wider than the bar.
            val startX = resultStart.coerceIn(0f, (width - tLabel.size.width).coerceAtLeast(0f))
            val lOffset = Offset(startX, labelY)
            scope.run {
                drawText(
                    tLabel,
                    color = Color(labelColor.toULong()),
                    topLeft = lOffset,
                )
            }
        }

        // Right-aligned so its right edge meets the bar's end, on the same row as the time label.
        if (!compressedRightLabel && (fallbackLabel != null)) {
            val fallbackOffset = Offset(width - (fallbackLabel?.size?.width ?: 0), labelY)
            scope.run {
                drawText(
                    fallbackLabel,
                    color = Color(labelColor.toULong()),
                    topLeft = fallbackOffset,
                )
            }
        }
    }
}
