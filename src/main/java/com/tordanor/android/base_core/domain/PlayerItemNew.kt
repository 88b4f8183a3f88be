/*
 * Holds what one media item needs for playback: title, optional URL, statistics settings, poster,
 * metadata and two callbacks.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.CurrentPlayingParams

/**
 * As a data class, equals and hashCode include both function fields, so items built with different
 * lambda instances compare unequal.
 */
data class PlayerItemNew(
    val contentTitle: String,
    val mediaUrl: MediaUrl?,
    val mediaAnalyticId: Int?,
    val mediaStatisticsType: MediaStatisticsType,
    val isRewind: Boolean = false,
    val startPosition: Long? = null,
    val streamType: StreamType,
    val linkProvider: (suspend () -> SimpleMediaData)?,
    val posterUrl: String?,
    val metadata: Map<String, String>,
    val videoDecoderName: String?,
    val sendPlayingParamsLambda: (CurrentPlayingParams) -> Unit
)
