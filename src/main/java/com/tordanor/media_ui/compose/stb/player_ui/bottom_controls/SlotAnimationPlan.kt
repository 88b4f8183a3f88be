/*
 * One slot animation: label, optional starting snap, target and duration in milliseconds.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

data class SlotAnimationPlan(
    val reason: String,
    val preSnapState: ControlsSlotAnimState?,
    val targetState: ControlsSlotAnimState,
    val durationMs: Int
)
