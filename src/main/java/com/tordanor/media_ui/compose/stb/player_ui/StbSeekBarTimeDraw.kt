/*
 * Draws a seek bar centred vertically, with an available-range line and a progress line over it.
 * Below them it places a current-time label at the progress x and a negative remaining-time label
 * near the right. Both labels are formatted from millisecond values through
 * DateFormatUtilsProvider and measured with the TextMeasurer on each draw. Values in userBarState,
 * when present, take precedence for position, time and rewind duration. referenceLayout's width,
 * not each measured label's, is used to centre and space the labels.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState

class StbSeekBarTimeDraw(
    private val labelSpacingDp: Dp,
    private val barThicknessDp: Dp,
    private val dimens: AppDimens,
    private val trackColor: Long,
    private val progressColor: Long,
    private val measurer: TextMeasurer,
    private val textStyle: TextStyle,
    private val referenceLayout: TextLayoutResult,
    private val labelColor: Long,
    private val barState: MutableState<StbBarState>,
) : (DrawScope) -> Unit {

    override operator fun invoke(scope: DrawScope) {
        val to = scope.size.width
        val centred = scope.center.y
        val labelSpacing = scope.run { labelSpacingDp.toPx() }
        val barThickness = scope.run { barThicknessDp.toPx() }
        val value24 = scope.run { dimens.value24dp.toPx() }
        // Not clamped here, so only the cap further down limits the progress line to the width.
        val progressWidth = barState.value.progressPercent * to
        val userProgressWidth = barState.value.userBarState?.progressPercent
            .let {
                if (it != null) {
                    it * to
                } else {
                    null
                }
            }

        // Range width is barRange.endInclusive / duration * width, so 45000 of 90000 on 600px
        // gives 300px. A null duration divides by 0f, which gives infinity for a positive end, and
        // the cap turns that into full width.
        val enableProgressWidth =
            (barState.value.barRange.endInclusive.toFloat() / (barState.value.duration ?: 0).toFloat()) * to
        val filledIndicatorProgressWidth = if (enableProgressWidth > to) to else enableProgressWidth

        // Drawn first so the progress line overlays it. Square caps extend each end by half the
        // thickness.
        scope.drawLine(
            color = Color(trackColor.toULong()),
            start = Offset(0f, centred),
            end = Offset(filledIndicatorProgressWidth, centred),
            strokeWidth = barThickness,
            cap = StrokeCap.Square,
        )

        val filledProgressWidth = userProgressWidth ?: progressWidth
        val compensatedWidth = if (filledProgressWidth > to) to else filledProgressWidth
        scope.drawLine(
            color = Color(progressColor.toULong()),
            start = Offset(0f, centred),
            end = Offset(compensatedWidth, centred),
            strokeWidth = barThickness,
            cap = StrokeCap.Square,
        )
        // User progress always shows the label, while playback progress shows it only below 0.9,
        // which hides it near the end.
        val labelX = userProgressWidth ?: if (barState.value.progressPercent < 0.9f) {
            progressWidth
        } else {
            null
        }

        labelX?.let {
            val textLabel =
                DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                    durationInMillis = barState.value.userBarState?.currentValue ?: barState.value.currentValue,
                    isShortFormatUsed = true,
                    labelSeparator = ":",
                    isSecondVisible = false,
                    isFullHourVisible = true,
                    isShortLabelUsed = true,
                )
            val annotatedString = AnnotatedString(textLabel)
            val measuredText =
                measurer.measure(
                    text = annotatedString,
                    style = textStyle,
                )
            // Half the reference width shifts the label left to centre it on labelX. At progress
            // exactly 0 it is pushed right by 24dp, so labelX 0 with a 60px reference lands at -30
            // + 24dp.
            val valueHalf: Float = referenceLayout.size.width.toFloat() / 2
            val resultEnd: Float = it - valueHalf
            // The label's top sits 24dp above the bottom of the draw area.
            val resultY = scope.size.height - value24
            val centeredResultEnd = if (barState.value.progressPercent == 0f) resultEnd + value24 else resultEnd
            scope.drawText(
                measuredText,
                color = Color(labelColor.toULong()),
                topLeft = Offset(centeredResultEnd, resultY),
            )
            // Remaining time is rewindDuration minus the current value, each preferring the user
            // state, and it is shown with a leading minus.
            val rewindDurationLabel = DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
                durationInMillis = (barState.value.userBarState?.rewindDuration ?: barState.value.rewindDuration) -
                    (barState.value.userBarState?.currentValue ?: barState.value.currentValue),
                isShortFormatUsed = true,
                labelSeparator = ":",
                isSecondVisible = false,
                isFullHourVisible = true,
                isShortLabelUsed = true,
            )
            val textRewindLabel = "-$rewindDurationLabel"
            if (textRewindLabel.isNotEmpty()) {
                val measuredRewindText =
                    measurer.measure(
                        text = AnnotatedString(textRewindLabel),
                        style = textStyle,
                    )

                // The remaining label starts one reference width plus 24dp in from the right edge.
                val rewindLabelEnd = to - referenceLayout.size.width - value24
                // Overlap test: the current label's right end plus two 24dp and two spacing steps
                // must stay below rewindLabelEnd minus spacing. With width 600, reference 60, 24dp
                // = 24px and spacing 8, rewindLabelEnd is 516 and the limit is 508. A label
                // starting at 400 reaches 494, so the right label is drawn.
                val isValuesIntoced = (centeredResultEnd + valueHalf + value24 + labelSpacing + value24 + labelSpacing >= rewindLabelEnd - labelSpacing)
                if (!isValuesIntoced) {
                    scope.drawText(
                        measuredRewindText,
                        color = Color(labelColor.toULong()),
                        topLeft = Offset(rewindLabelEnd, resultY),
                    )
                }
            }
        }
    }
}
