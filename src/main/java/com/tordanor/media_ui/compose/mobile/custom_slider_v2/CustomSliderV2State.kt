/*
 * Holds a slider's position and value as Compose state and implements DraggableState so that drag
 * gestures move the thumb. Drag deltas and tap offsets build up in rawOffset. dispatchRawDelta
 * maps rawOffset onto the track between half-thumb margins, snaps it to any ticks, converts it
 * into the bar range and limits it to the rewind range, then reports the result through
 * onValueChange. Within this class only updateBarState writes valueState, so the shown value
 * follows the state the caller pushes in rather than the gesture. drag sets isDragging for as long
 * as the mutex-held block runs, and gestureEndAction checks that flag before firing
 * onValueChangeFinished.
 */
package com.tordanor.media_ui.compose.mobile.custom_slider_v2

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.util.lerp

import com.tordanor.media_ui.compose.entity.MobileBarState

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.coroutineScope

class CustomSliderV2State(
    val onValueChangeFinished: (() -> Unit)?,
    val onValueChange: (Float) -> Unit,
    initialBarState: MobileBarState,
) : DraggableState {

    /**
     * When true, sliderTapPress measures press positions from the right edge of the track.
     */
    var isRtl = false
    var barState: MobileBarState = initialBarState

    /**
     * Starts from barState.currentValue, and updateBarState refreshes it along with
     * readAheadValueState.
     */
    val valueState = mutableFloatStateOf(barState.currentValue.toFloat())
    val readAheadValueState = mutableFloatStateOf(barState.timeHasPassed.toFloat())

    /**
     * Track fractions the thumb snaps to; while the array is empty, snapValueToTick returns
     * positions unchanged.
     */
    val tickFractions = FloatArray(0)
    val totalWidth = mutableIntStateOf(0)

    val thumbWidth = mutableFloatStateOf(0f)
    val isDragging = mutableStateOf(false)

    /**
     * Fires the finish callback only when no drag is running, so a gesture end that arrives during
     * a drag reports nothing.
     */
    val gestureEndAction: () -> Unit = {
        if (!isDragging.value) onValueChangeFinished?.invoke()
    }

    // The "x" position of thumb, in px, (0..maxWidth)
    val rawOffset = mutableFloatStateOf(
        lerp(
            0f,
            0f,
            calcFraction(barState.barRange.start, barState.barRange.endInclusive, valueState.floatValue),
        ),
    )

    /**
     * Distance from the thumb to the last press point, set by sliderTapPress. It is added once to
     * the next delta and then cleared, so the thumb jumps to where the press landed.
     */
    val pressOffset = mutableFloatStateOf(0f)

    // Drag deltas are applied through the same path as raw pointer movement
    private val dragScope = object : DragScope {
        override fun dragBy(pixels: Float) {
            dispatchRawDelta(pixels)
        }
    }

    override fun dispatchRawDelta(delta: Float) {
        // Example: totalWidth 300 and thumb 20 give maxPx 290 and minPx 10. If the thumb is wider
        // than the track, maxPx floors at 0 and minPx is capped at maxPx, so the range never
        // inverts.
        val maxPx = max(
            totalWidth.intValue - (thumbWidth.floatValue / 2), // when thumb at end
            0f,
        )
        val minPx = min(
            (thumbWidth.floatValue / 2), // when thumb at start
            maxPx,
        )

        // rawOffset itself is not clamped and can run past the track; calcFraction clamps the
        // fraction to 0..1 instead.
        rawOffset.floatValue = rawOffset.floatValue + delta + pressOffset.floatValue
        pressOffset.floatValue = 0f

        val offset = rawOffset.floatValue
        val offsetInTrack = snapValueToTick(offset, minPx, maxPx, tickFractions)

        // Example: minPx 10, maxPx 290 and offset 150 give fraction 0.5, so a barRange of 0..100
        // yields 50, which is then limited to rewindRange.
        val lerped =
            lerp(
                barState.barRange.start,
                barState.barRange.endInclusive,
                calcFraction(
                    start = minPx,
                    end = maxPx,
                    pos = offsetInTrack,
                ),
            ).coerceIn(barState.rewindRange.start, barState.rewindRange.endInclusive)
        // valueState is not written here; the new value only shows once the caller passes it back
        // through updateBarState.
        if (lerped == valueState.floatValue) return
        onValueChange(lerped)
    }

    private val scrollMutex = MutatorMutex()
    /**
     * The current value as a 0..1 fraction of barRange; with a range of 0..200, a value of 250 is
     * coerced to 200 and gives 1.
     */
    internal val coercedValueAsFraction
        get() = calcFraction(
            barState.barRange.start,
            barState.barRange.endInclusive,
            valueState.floatValue.coerceIn(barState.barRange.start, barState.barRange.endInclusive),
        )

    fun updateBarState(mobileBarState: MobileBarState) {
        // barState is assigned first so that the rewindRange reads below use the new state.
        this.barState = mobileBarState

        var newValue = mobileBarState.currentValue.toFloat().coerceIn(barState.rewindRange.start, barState.rewindRange.endInclusive)
        newValue = snapValueToTick(
            newValue,
            barState.rewindRange.start,
            barState.rewindRange.endInclusive,
            tickFractions,
        )
        valueState.floatValue = newValue
        readAheadValueState.floatValue = mobileBarState.timeHasPassed.toFloat()
    }

    override suspend fun drag(dragPriority: MutatePriority, block: suspend DragScope.() -> Unit) =
        coroutineScope {
            // isDragging stays true while the block runs under the mutex, which gestureEndAction
            // relies on.
            isDragging.value = true
            scrollMutex.mutateWith(dragScope, dragPriority, block)
            isDragging.value = false
        }
}

@Composable
internal fun rememberCustomSliderV2State(
    mobileBarState: MobileBarState,
    onValueChange: (Float) -> Unit,
    onFinished: (() -> Unit)?
): CustomSliderV2State {
    // remember has no keys, so later arguments are ignored here; new bar states reach the slider
    // only through updateBarState.
    return remember {
        CustomSliderV2State(onFinished, onValueChange, mobileBarState)
    }
}
