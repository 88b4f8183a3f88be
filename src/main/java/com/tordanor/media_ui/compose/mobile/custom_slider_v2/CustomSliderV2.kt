package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.offset
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

/** Which child of the slider's layout is the thumb and which the track. */
enum class CustomSliderV2Components { THUMB, TRACK }

@Composable
fun CustomSliderV2Impl(
    modifier: Modifier,
    state: CustomSliderV2State,
    focusable: Boolean,
    interactionSource: MutableInteractionSource,
    thumb: @Composable (CustomSliderV2State) -> Unit,
    track: @Composable (CustomSliderV2State) -> Unit
) {
    // Written on every recomposition because the tap handler reads state.isRtl rather than the
    // local layout direction.
    state.isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // Click handling
    val tapModifier = if (focusable) {
        Modifier.pointerInput(state, interactionSource) {
            // A press remembers its distance to the thumb (measured from the right edge in RTL); a
            // tap then moves the thumb there and ends the gesture.
            detectTapGestures(onPress = { offset ->
                sliderTapPress(state, offset)
            }, onTap = { SliderLambda(state, 1).invoke(it) })
        }
    } else {
        Modifier
    }

    val isRtl = state.isRtl
    val isDragging = state.isDragging.value

    // Keyed on state so draggable keeps the same callback across recompositions. The state's drag
    // clears isDragging itself; ending a drag reports the finished value.
    val onDragStopped = remember<suspend CoroutineScope.(Float) -> Unit>(state) {
        val dragHandler = CustomSliderV2DragHandler(state)
        return@remember { velocity -> dragHandler(this, velocity) }
    }
    val dragModifier = Modifier.draggable(
        state = state,
        orientation = Orientation.Horizontal,
        enabled = focusable,
        interactionSource = interactionSource,
        startDragImmediately = isDragging,
        onDragStopped = onDragStopped,
        reverseDirection = isRtl
    )

    // Rebuilt only when state changes. Every other input is read from state at measure time.
    val measurePolicy = remember(state) {
        MeasurePolicy { measurables, constraints ->
            // first() throws if no child has this layoutId. The content block below always
            // supplies both a THUMB and a TRACK box.
            val playHead = measurables.first { it.layoutId == CustomSliderV2Components.THUMB }
                .measure(constraints)

            // The track leaves room for half a thumb at each end, so the thumb can reach both.
            val track = measurables.first { it.layoutId == CustomSliderV2Components.TRACK }
                .measure(constraints.offset(horizontal = -playHead.width).copy(minHeight = 0))

            val sliderWidth = playHead.width + track.width
            val sliderHeight = max(track.height, playHead.height)
            state.thumbWidth.floatValue = playHead.width.toFloat()
            state.totalWidth.intValue = sliderWidth

            // Both are centred vertically; the thumb's x follows the value's fraction of the track.
            val trackX = playHead.width / 2
            val thumbX = (track.width * state.coercedValueAsFraction).roundToInt()
            val trackY = (sliderHeight - track.height) / 2
            val thumbY = (sliderHeight - playHead.height) / 2

            // placeRelative mirrors both under RTL; the thumb draws over the track.
            layout(width = sliderWidth, height = sliderHeight, placementBlock = CustomSliderV2PlacementLambda(track, trackX, trackY, playHead, thumbX, thumbY))
        }
    }

    Layout(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .requiredSizeIn(
                minWidth = ThumbWidth,
                minHeight = ThumbAreaSize
            )
            .semantics(mergeDescendants = false) {
                contentDescription = "Progress"
            }
            .progressSemantics(
                state.valueState.floatValue,
                state.barState.rewindRange.start..state.barState.rewindRange.endInclusive
            )
            .focusable(focusable, interactionSource)
            .then(tapModifier)
            .then(dragModifier),
        content = {
            Box(
                modifier = Modifier.layoutId(CustomSliderV2Components.THUMB)
            ) {
                thumb.invoke(state)
            }
            Box(
                modifier = Modifier.layoutId(CustomSliderV2Components.TRACK)
            ) {
                track.invoke(state)
            }
        },
        measurePolicy = measurePolicy
    )
}

@Composable
public fun CustomSliderV2(
    state: CustomSliderV2State,
    modifier: Modifier = Modifier,
    focusable: Boolean = true,
    colors: CustomSliderV2Colors = CustomSliderV2Colors(
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified,
        Color.Unspecified
    ),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    thumb: @Composable (CustomSliderV2State) -> Unit = @Composable {
        CustomSliderV2Defaults.Thumb(
            interactionSource = interactionSource,
            colors = colors,
            enabled = focusable
        )
    },
    track: @Composable (CustomSliderV2State) -> Unit = @Composable {
        CustomSliderV2Defaults.Track(
            sliderState = it,
            colors = colors,
        )
    }
) {
    CustomSliderV2Impl(
        modifier = modifier,
        state = state,
        focusable = focusable,
        interactionSource = interactionSource,
        thumb = thumb,
        track = track
    )
}
