/*
 * Chooses and launches an animation for every controls slot and for the playlist whenever the
 * current slot, playlist mode or controls-enabled flag changes. Each slot gets a SlotAnimationPlan
 * picked by comparing the stored previous state with the new inputs. Its running job is cancelled
 * and replaced by paramsProvider.animateSlot, and the slot is flagged for rendering when the plan
 * has a pre-snap or a target alpha above zero. The playlist then gets a target offset, an alpha
 * and its own replacement job. The new inputs are stored last as the previous state, so calls must
 * follow the order of the changes they describe.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

internal suspend fun updateSlotAnimations(
    paramsProvider: StatefulBottomControlsParamsProvider,
    currentSlot: BottomControlsSlot,
    isPlaylist: Boolean,
    isPlaylistEnabled: Boolean,
    isControlsEnabled: Boolean
) {
    val slot =             currentSlot
    // This is null when controls were disabled on the last call, so re-enabling behaves like
    // entering from nothing.
    val previousSlot =     paramsProvider.previousCurrentSlot.takeIf { paramsProvider.previousControlsEnabled }
    // This is null when controls are disabled, so no slot matches it below.
    val activeSlot =       if (isControlsEnabled) slot else null

    BottomControlsSlot.entries.forEach { slot ->
        val pip = paramsProvider
        val previousIsPlaylist = pip.previousIsPlaylist
        // getValue throws for a missing key, so slotAnimStates must hold an entry for every slot.
        val hasSlotOrController = pip.slotAnimStates.getValue(slot)
        val controlsBottomPaddingPx = pip.controlsBottomPaddingPx
        // A slot that has not been measured yet counts as height 0.
        val hidden = pip.slotHeights[slot] ?: 0

        val plan: SlotAnimationPlan
        // A newly active slot with no measured height cannot compute its off-screen offset, so it
        // gets a 1 ms plan to zero instead.
        if (activeSlot == slot && previousSlot != slot && hidden <= 0) {
            plan =
                SlotAnimationPlan(
                    "await_measurement_before_enter",
                    ControlsSlotAnimState(
                        0f,
                        0f
                    ),
                    ControlsSlotAnimState(
                        0f,
                        0f
                    ),
                    1
                )
        } else {
            // Example: height 120 and padding 48 give -168.
            val outOfScreen = (-hidden - controlsBottomPaddingPx).toFloat()
            val snapState = ControlsSlotAnimState(outOfScreen, 1f)
            val visibleState = ControlsSlotAnimState(0f, 0f)
            // This is true only when controls were enabled before and now, and the slot has
            // changed.
            val isMigratingSlot = previousSlot != null && activeSlot != null && previousSlot != activeSlot
            // The branches are tested in order, so playlist transitions win over slot swaps, and
            // swaps win over plain enter and exit.
            if (isPlaylist && previousSlot == slot) {
                // A zero translation means the slot has no position yet, so the computed one is used
                val slotOrControl = hasSlotOrController.value.translationY.takeIf { it != 0f } ?: outOfScreen
                plan =
                    SlotAnimationPlan(
                        "playlist_enter_fade_only",
                        ControlsSlotAnimState(
                            slotOrControl,
                            hasSlotOrController.value.alpha
                        ),
                        ControlsSlotAnimState(slotOrControl, 0.0f),
                        140
                    )
            } else if (previousIsPlaylist && activeSlot == slot) {
                // On leaving playlist mode, the active slot snaps to outOfScreen at alpha 0 and
                // then animates to snapState over 140 ms.
                plan =
                    SlotAnimationPlan(
                        "playlist_exit_fade_only",
                        ControlsSlotAnimState(outOfScreen, 0f),
                        snapState,
                        140
                    )
            } else if (isMigratingSlot && slot == activeSlot) {
                // The incoming slot of a swap starts at outOfScreen with alpha 0.
                plan =
                    SlotAnimationPlan(
                        "swap_enter_fade_only",
                        ControlsSlotAnimState(outOfScreen, 0f),
                        snapState,
                        140
                    )
            } else if (isMigratingSlot && slot == previousSlot) {
                // The outgoing slot keeps its current offset and only its alpha animates to 0.
                val currentTranslationY = hasSlotOrController.value.translationY.takeIf { it != 0f } ?: outOfScreen
                plan =
                    SlotAnimationPlan(
                        "swap_exit_fade_only",
                        ControlsSlotAnimState(currentTranslationY, hasSlotOrController.value.alpha),
                        ControlsSlotAnimState(currentTranslationY, 0.0f),
                        140
                    )
            } else if (previousSlot == null && activeSlot == slot) {
                // When controls turn on with no previous slot, there is no pre-snap and the slot
                // goes straight to snapState over 180 ms.
                plan =
                    SlotAnimationPlan(
                        "enter_from_gone",
                        null,
                        snapState,
                        180
                    )
            } else if (previousSlot == slot && activeSlot == null) {
                // When controls are disabled, the slot that was shown animates to visibleState
                // over 150 ms.
                plan =
                    SlotAnimationPlan(
                        "exit_to_gone",
                        null,
                        visibleState,
                        150
                    )
            } else if (activeSlot == slot) {
                // An unchanged active slot re-targets snapState in 1 ms, so it follows a newly
                // measured height.
                plan =
                    SlotAnimationPlan(
                        "keep_visible_sync_position",
                        null,
                        snapState,
                        1
                    )
            } else {
                plan = SlotAnimationPlan("keep_hidden", null, visibleState, 1)
            }
        }

        val map = paramsProvider.slotJobs
        val previousJob = map[slot]
        // Cancelling first stops two jobs from driving the same slot state at once.
        previousJob?.cancel(null)
        // This call only sets the render flag, so that the slot is composed while its animation
        // runs, and never clears it.
        if (plan.preSnapState != null || plan.targetState.alpha > 0.0f) {
            paramsProvider.slotShouldRender[slot] = true
        }
        val job = paramsProvider.animateSlot(slot, plan)
        val value = job
        map[slot] = value
    }

    // Example: a playlist height of 400 with 32 padding gives -432, and enabled mode with a peek
    // of 60 gives -120.
    val playlistTargetY = if (isPlaylist) {
        -(paramsProvider.playlistHeight + paramsProvider.playlistBottomPaddingPx).toFloat()
    } else if (isPlaylistEnabled) {
        -(paramsProvider.playlistEnabledPeekHeightPx * 2).toFloat()
    } else {
        0f
    }
    val playlistTargetAlpha = if (isPlaylist || isPlaylistEnabled) 1f else 0f
    val previousPlaylistJob = paramsProvider.playlistJob
    // As with the slots, the old job is cancelled before the new one starts.
    previousPlaylistJob?.cancel(null)
    if (playlistTargetAlpha > 0f) {
        paramsProvider.playlistShouldRender = true
    }
    val jobPlaylist = paramsProvider.animatePlaylist(
        targetY =   playlistTargetY, playlistTargetAlpha
    )
    val playlistNewJob = jobPlaylist
    paramsProvider.playlistJob = playlistNewJob
    // These values are stored only at the end, so the comparisons above see the previous call's
    // values.
    paramsProvider.previousCurrentSlot = slot
    paramsProvider.previousControlsEnabled = isControlsEnabled
    paramsProvider.previousIsPlaylist = isPlaylist
    paramsProvider.isPlaylistEnabled = isPlaylistEnabled
}
