/*
 * Keeps the animation state for the bottom controls slots and the playlist, and animates them with
 * coroutines started in `scope`. The `init` block fills the three per-slot maps for every
 * `BottomControlsSlot` entry, so later lookups by slot always find a value. `animateSlot` and
 * `animatePlaylist` cancel the job recorded for their target before launching a new one. They do
 * not record the job they return, so the caller must store it in `slotJobs` or `playlistJob` for a
 * later call to cancel it.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class StatefulBottomControlsParamsProvider(
    val scope: CoroutineScope,
) {
    /**
     * Snapshot-backed, so a write recomposes any composable that reads it, unlike the plain `Int`
     * and `Boolean` fields below.
     */
    internal var layoutVersion by mutableIntStateOf(0)

    /**
     * Plain fields: changing them does not by itself trigger recomposition.
     */
    internal var controlsBottomPaddingPx: Int = 0
    internal var playlistBottomPaddingPx: Int = 0
    internal var playlistEnabledPeekHeightPx: Int = 0
    internal var playlistHeight: Int = 0

    internal var previousCurrentSlot: BottomControlsSlot = BottomControlsSlot.Gone
    internal var previousControlsEnabled: Boolean = false
    internal var previousIsPlaylist: Boolean = false
    internal var isPlaylistEnabled: Boolean = false

    /**
     * Not filled in `init`, so a slot has no entry until a height is written for it.
     */
    internal val slotHeights = mutableStateMapOf<BottomControlsSlot, Int>()

    internal val slotAnimStates = mutableStateMapOf<BottomControlsSlot, Animatable<ControlsSlotAnimState, AnimationVector2D>>()

    internal val slotJobs = mutableStateMapOf<BottomControlsSlot, Job?>()
    internal val slotShouldRender = mutableStateMapOf<BottomControlsSlot, Boolean>()

    internal var playlistJob: Job? = null
    internal val playlistY = Animatable(0f)
    internal val playlistAlpha = Animatable(0f)
    internal var playlistShouldRender by mutableStateOf(false)

    /**
     * Every slot starts invisible at offset 0 with no job and no rendering, so `getValue` in
     * `animateSlot` cannot fail.
     */
    init {
        BottomControlsSlot.entries.forEach { slot ->
            slotAnimStates[slot] = Animatable(ControlsSlotAnimState(0f, 0f), ControlsSlotAnimStateConverter)
            slotJobs[slot] = null
            slotShouldRender[slot] = false
        }
    }

    // Optionally snaps the slot to its start state, then animates it; a fully faded slot stops rendering.
    internal fun animateSlot(slot: BottomControlsSlot, plan: SlotAnimationPlan): Job {
        // Stops an animation still running on this slot so two coroutines never drive the same
        // `Animatable`.
        slotJobs[slot]?.cancel()
        return scope.launch {
            val animatable = slotAnimStates.getValue(slot)
            val preSnapState = plan.preSnapState
            // The snap is skipped when the slot already sits at the start state, which avoids a
            // needless jump.
            if (preSnapState != null && animatable.value != preSnapState) {
                animatable.snapTo(preSnapState)
            }
            animatable.animateTo(plan.targetState, tween(plan.durationMs))
            // Only a fade to zero clears the render flag; this method never sets it back to true.
            if (plan.targetState.alpha == 0f) {
                slotShouldRender[slot] = false
            }
        }
    }

    // Moves the playlist first, then fades it; a fully faded playlist stops rendering.
    internal fun animatePlaylist(targetY: Float, targetAlpha: Float): Job {
        // Cancels only the job stored in `playlistJob`, not the one returned below unless the
        // caller stored it.
        playlistJob?.cancel()
        return scope.launch {
            // The two animations run one after the other, so a full transition takes 150 + 150 =
            // 300 ms.
            playlistY.animateTo(targetY, tween(150))
            playlistAlpha.animateTo(targetAlpha, tween(150))
            if (targetAlpha == 0f) {
                playlistShouldRender = false
            }
        }
    }
}

/**
 * Packs both values into one 2D vector (translationY in v1, alpha in v2) so they animate together.
 * Both directions must use the same field order or the two values swap.
 */
val ControlsSlotAnimStateConverter = TwoWayConverter<ControlsSlotAnimState, AnimationVector2D>(
    convertToVector = { state ->
        AnimationVector2D(state.translationY, state.alpha)
    },
    convertFromVector = { vector ->
        ControlsSlotAnimState(vector.v1, vector.v2)
    }
)
