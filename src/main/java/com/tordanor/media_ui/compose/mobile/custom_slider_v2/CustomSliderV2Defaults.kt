/*
 * Defines the shared thumb and track sizes and the composables that draw a slider's thumb and
 * track. The thumb follows press and drag interactions from its interaction source and raises its
 * shadow while any of them is still in progress. A disabled thumb draws nothing. The track reads
 * the slider state's bar range, current fraction and read-ahead value while it draws, then paints
 * in layers: the full inactive line, then a read-ahead segment and marker for live-like on-demand
 * bars, then the gradient active segment on top. In right-to-left layouts the start and end points
 * are swapped.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

val ThumbWidth = 12.0.dp
val ThumbHeight = ThumbWidth
/**
 * 5 × 12.dp gives a 60.dp thumb area.
 */
val ThumbAreaSize = 5 * ThumbHeight
val ThumbSize = DpSize(ThumbHeight, ThumbHeight)
val ThumbDefaultElevation = 1.dp
val ThumbPressedElevation = 6.dp
/**
 * The track height reuses the pressed elevation value of 6.dp, so changing one also changes the
 * other.
 */
val TrackHeight = ThumbPressedElevation

object CustomSliderV2Defaults {

    @Composable
    public fun Thumb(
        interactionSource: MutableInteractionSource,
        modifier: Modifier = Modifier,
        colors: CustomSliderV2Colors,
        enabled: Boolean,
        size: DpSize = ThumbSize,
    ) {

        // Returning before any state or effect is created means a disabled thumb takes no space
        // and shows no ripple.
        if (!enabled) return

        // Holds the presses and drags still in progress. It is a snapshot list, so adding or
        // removing an item recomposes and updates the elevation.
        val interactions = remember { mutableStateListOf<Interaction>() }
        LaunchedEffect(interactionSource) {
            // Release and Cancel events carry their original Press or Start, so removing that
            // object pairs each end with its begin. Any other interaction, such as hover, falls
            // through the when unchanged.
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                    is DragInteraction.Start -> interactions.add(interaction)
                    is DragInteraction.Stop -> interactions.remove(interaction.start)
                    is DragInteraction.Cancel -> interactions.remove(interaction.start)
                }
            }
        }
        // The elevation is 6.dp while at least one press or drag is open, and 1.dp otherwise.
        val elevation = if (interactions.isNotEmpty()) {
            ThumbPressedElevation
        } else {
            ThumbDefaultElevation
        }
        // A ripple radius of 40.dp / 2 = 20.dp is wider than the 12.dp thumb, so the touch
        // feedback spreads past the thumb's edge.
        val myLightIndication = ripple(radius = 40.dp / 2)
        val shape = CircleShape

        // The shadow comes before the background, so the circular shadow sits under the fill.
        // Indication and hoverable share the source that also drives the elevation.
        Spacer(
            modifier
                .size(size)
                .indication(
                    interactionSource = interactionSource,
                    indication = myLightIndication,
                )
                .hoverable(interactionSource = interactionSource)
                .shadow(elevation, shape)
                .background(colors.thumbColor, shape)
        )
    }

    @Composable
    public fun Track(
        sliderState: CustomSliderV2State,
        modifier: Modifier = Modifier,
        colors: CustomSliderV2Colors,
    ) {
        val inactiveTrackColor = colors.inactiveTrackColor
        val activeTrackColor = colors.activeTrackColor
        val activeSecondaryProgressTrackColor = colors.activeSecondaryProgressTrackColor

        // With its default bounds the gradient spans the whole canvas width, so the active segment
        // shows only the part of the gradient beneath it.
        val horizontalLineShaderBrush: Brush = Brush.horizontalGradient(
                listOf(
                    colors.activeTrackBrushStartColor,
                    colors.activeTrackBrushEndColor,
                )
        )
        Canvas(
            modifier
                .fillMaxWidth()
                .height(TrackHeight)
        ) {
            val bsRange = sliderState.barState.barRange
            val offsetStart = bsRange.start
            val offsetEnd = bsRange.endInclusive
            val fraction = sliderState.coercedValueAsFraction

            // The value is clamped to the bar range before conversion, so a read-ahead of 120 on a
            // 0..100 range is treated as 100.
            val readAheadCoercedValue = sliderState.readAheadValueState.floatValue.coerceIn(offsetStart, offsetEnd)

            val readAheadFraction = calcFraction(offsetStart, offsetEnd, readAheadCoercedValue)
            val liveLikeOnDemand = sliderState.barState.isLiveLikeOnDemand
            val isRtl = layoutDirection == LayoutDirection.Rtl
            val sliderLeft = Offset(0f, center.y)
            val sliderRight = Offset(size.width, center.y)
            // In RTL the track runs from the right edge to the left edge
            val sliderStart = if (isRtl) sliderRight else sliderLeft
            val sliderEnd = if (isRtl) sliderLeft else sliderRight

            // The stroke width matches the track height in pixels. Round caps extend each line
            // half a stroke width past its endpoints.
            val trackStrokeWidth = TrackHeight.toPx()
            drawLine(
                inactiveTrackColor,
                sliderStart,
                sliderEnd,
                trackStrokeWidth,
                StrokeCap.Round,
            )
            // These elements are drawn after the inactive line and before the active segment, so
            // the active segment paints over them.
            if (liveLikeOnDemand) {
                // In RTL, end.x − start.x is negative. For example, width 300 and fraction 0.5
                // give 300 + (−300 × 0.5) = 150.
                val sliderReadAheadValueEnd = Offset(
                    sliderStart.x +
                            (sliderEnd.x - sliderStart.x) * readAheadFraction,
                    center.y,
                )
                val sliderReadAheadValueStart = Offset(
                    sliderStart.x +
                            (sliderEnd.x - sliderStart.x) * 0f,
                    center.y,
                )
                val sliderEndReadAheadButton = Offset(
                    x = sliderStart.x +
                            (sliderEnd.x - sliderStart.x) * readAheadFraction + TrackHeight.value / 2,
                    y = center.y,
                )


                drawLine(
                    activeSecondaryProgressTrackColor,
                    sliderReadAheadValueStart,
                    sliderReadAheadValueEnd,
                    trackStrokeWidth,
                    StrokeCap.Round,
                )


                //important -> radius = TrackHeight.value redo it
                drawCircle(
                    activeTrackColor,
                    TrackHeight.value,
                    sliderEndReadAheadButton,
                )
            }

            val sliderValueEnd = Offset(
                sliderStart.x +
                        (sliderEnd.x - sliderStart.x) * fraction,
                center.y,
            )

            val sliderValueStart = Offset(
                sliderStart.x +
                        (sliderEnd.x - sliderStart.x) * 0f,
                center.y,
            )

            // At fraction 0 the active segment is skipped, because a zero-length round-capped line
            // would still draw a dot at the start.
            if (fraction != 0.0f) {
                // important draw horizontal gradient here
                drawLine(
                    horizontalLineShaderBrush,
                    sliderValueStart,
                    sliderValueEnd,
                    trackStrokeWidth,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}
