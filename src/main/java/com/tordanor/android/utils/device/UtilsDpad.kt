package com.tordanor.android.utils.device

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Colors
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Components
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Defaults
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2State
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.ThumbAreaSize
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.ThumbWidth
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope

@Composable
fun ChannelCell(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    epgItem: EpgItem,
    epgState: KFunction<*>,
) {
    // A no-op click, remembered so EpgCard receives the same lambda instance on each
    // recomposition.
    val onClick = remember { {} }
    EpgCard(modifier, onClick, {
        ChannelCell(epgItem, epgState)
    }, interactionSource)
}

@Composable
fun CustomSliderV2Impl(
    modifier: Modifier,
    state: CustomSliderV2State,
    focusable: Boolean,
    interactionSource: MutableInteractionSource,
    thumb: @Composable (CustomSliderV2State) -> Unit,
    track: @Composable (CustomSliderV2State) -> Unit
) {
    // Written on every recomposition because the tap handler and the measure policy both read
    // state.isRtl rather than the local layout direction.
    state.isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // Click handling
    val tapModifier = if (focusable) {
        Modifier.pointerInput(state, interactionSource) {
            detectTapGestures(onPress = { offset ->
                if (state.isRtl) {
                    // In RTL the press x is turned into 2 * max - minPx - x before onPress. For
                    // example, max 100, minPx 10 and x 30 give 160.
                    state.onPress(state.max - state.minPx + state.max - offset.x)
                } else {
                    state.onPress(offset.x)
                }
            })
        }
    } else {
        Modifier
    }

    val isRtl = state.isRtl
    val isDragging = state.isDragging

    // Keyed on state so draggable keeps the same callback across recompositions. Ending a drag is
    // the only place here that clears isDragging.
    val onDragStopped = remember<suspend CoroutineScope.(Float) -> Unit>(state) {
        { state.isDragging = false }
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
            val playHeadSizePx: IntSize
            val trackSizePx: IntSize

            // first() throws if no child has this layoutId. The content block below always
            // supplies both a THUMB and a TRACK box.
            val playHead = measurables.first { it.layoutId == CustomSliderV2Components.THUMB }
                .measure(constraints.copy(minWidth = 0, minHeight = 0))
            playHeadSizePx = IntSize(playHead.width, playHead.height)
            state.totalThumbSize = playHeadSizePx

            val track = measurables.first { it.layoutId == CustomSliderV2Components.TRACK }
                .measure(constraints.copy(minWidth = 0, minHeight = 0))
            trackSizePx = IntSize(track.width, track.height)
            state.totalBarSize = trackSizePx

            // Centres the thumb vertically on the bar. A 4 px bar and a 12 px thumb give -4, so
            // the thumb sits 4 px above the bar top.
            val thumbPlaceablePadding = (state.barState.heightBar - state.thumbState.heightThumb) / 2
            // Integer quarter of the spare height. A 24 px thumb area and a 4 px bar give 5.
            val barTopPadding = (state.totalThumbSize.height - state.barState.heightBar) / 4

            val thumbPlaceable = playHead

            val trackPlaceTop = state.totalThumbSize.height - state.totalBarSize.height - barTopPadding
            val thumbTop = trackPlaceTop + thumbPlaceablePadding

            // The usable range is inset by half a thumb so the thumb can reach both ends. A 200 px
            // track and a 16 px thumb give minPx 8 and maxPx 192.
            val barSidePadding = state.thumbState.widthThumb / 2
            val barWidth = state.totalBarSize.width - barSidePadding * 2

            state.minPx = barSidePadding.toFloat()
            state.maxPx = barSidePadding + barWidth.toFloat()

            // Zero means unset. Direction is fixed on the first measure and is not updated by
            // later layout-direction changes.
            if (state.direction == 0f) {
                state.direction = if (state.isRtl) -1f else 1f
            }

            layout(
                width = state.totalBarSize.width,
                height = state.totalThumbSize.height - thumbPlaceablePadding
            ) {
                if (state.direction == 1f) {
                    thumbPlaceable.placeRelative(x = state.value.toInt(), y = thumbTop)
                } else {
                    // Mirrors the value from maxPx and subtracts half a thumb. With maxPx 192,
                    // value 50 and a 16 px thumb, x is 134.
                    val valuePx = (state.maxPx - state.value).toInt() - state.thumbState.widthThumb / 2
                    thumbPlaceable.placeRelative(x = valuePx, y = thumbTop)
                }

                // Placed with place, not placeRelative, so the track is never mirrored.
                track.place(
                    x = 0,
                    y = trackPlaceTop
                )
            }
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
                state.value,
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
            thumbColor = colors.thumbColor
        )
    },
    track: @Composable (CustomSliderV2State) -> Unit = @Composable {
        CustomSliderV2Defaults.Track(
            movingColor = colors.movingColor,
            liveColor = colors.liveColor,
            bufferedColor = colors.bufferedColor,
            timelineColor = colors.timelineColor,
            elapsedColor = colors.elapsedColor,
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

@Composable
private fun ChannelCell(
    epgItem: EpgItem,
    epgState: KFunction<*>,
    modifier: Modifier = Modifier
) {
    // The weights sum to 6.5, so "present" gets 2/6.5 of the spare width and each other text
    // column gets 1/6.5.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        Text(
            text = epgItem.start.stbTimeFormatter(),
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        Text(
            text = epgItem.stop.stbTimeFormatter(),
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        Text(
            text = epgItem.datePresentation.stbDateFormatter(),
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        Text(
            text = epgItem.present,
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(2f)
        )
        Text(
            text = epgItem.day,
            modifier = Modifier
                .padding(all = 8.dp)
                .weight(1f)
        )
        Box(
            modifier = Modifier.weight(0.5f),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = null,
                contentDescription = null,
            )
        }
    }
}
