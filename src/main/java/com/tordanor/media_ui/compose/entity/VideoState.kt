/*
 * Immutable snapshot of playback timing and flags, where the nullable fields are optional and the
 * last three default to null.
 */
package com.tordanor.media_ui.compose.entity

import com.tordanor.media_ui.players.exo_media3.PlayerModel

data class VideoState(
    val duration: Long,
    val currentPosition: Long,
    val offset: Long?,
    val timeHasPassed: Long?,
    val isStableDuration: Boolean,
    val isPlaying: Boolean,
    val isSeekEnable: Boolean,
    val rewindDuration: Long,
    val playerState: PlayerModel.PlayerState,
    val endTimeForLive: Long?,
    val isLiveLikeOnDemand: Boolean,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val conditionCurrentTime: Long? = null,
)

/**
 * Baseline with zero times, a stable duration, not playing, seeking off and IDLE, while
 * conditionCurrentTime takes its null default.
 */
internal val defaultVideoState = VideoState(0L, 0L, 0L, 0L, true, false, false, 0L, PlayerModel.PlayerState.IDLE, null, false, null, null)
