/*
 * Holds one snapshot of a player's state as a plain value: playback flags, position and duration,
 * selected tracks, error codes, stop and play reasons, CDN and buffer data.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.analytics.BufferState
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.media.CdnData

/**
 * Two snapshots with equal fields compare equal, and copy() changes a few fields. Nullable fields
 * like contentPosition may be null; the flags, track selections, quality and bufferState must
 * always be given.
 */
data class CurrentPlayingParams(
    val isPlaying: Boolean,
    val errorCode: String?,
    val httpErrorCode: String?,
    val contentPosition: Long?,
    val contentDuration: Long?,
    val isEnded: Boolean,
    val selectAudio: String,
    val selectSubtitle: String,
    val url: String?,
    val isOnStop: Boolean,
    val isPaused: Boolean,
    val quality: Int,
    val isMediaInfoChanged: Boolean,
    val positionDiff: Long?,
    val onClose: Boolean,
    val isErrorStop: Boolean,
    val playbackSessionId: String?,
    val drmAnalytics: String?,
    val bitrate: Int?,
    val stopReason: ContentStopReason?,
    val playReason: ContentPlayReason?,
    val cdnData: CdnData?,
    val manifest: String?,
    val watchDurationAnalytix: String,
    val bufferState: BufferState,
    val startSecond: String,
    val streamStateDto: StreamStateDto?
)
