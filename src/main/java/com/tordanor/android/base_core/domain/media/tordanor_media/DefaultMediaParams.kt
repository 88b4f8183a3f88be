/*
 * Groups one immutable bundle of playback defaults: quality cap, subtitle and audio languages,
 * Chromecast, cellular-only and Dolby Atmos flags, saved settings and subtitle visibility.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

data class DefaultMediaParams(
    val maxQualityParam: VideoResolutions,
    val lastSubtitleLang: String,
    val defaultAudioLang: String?,
    val isChromeCastEnableByPackage: Boolean,
    val isOnlyCellular: Boolean,
    val allowDolbyAtmosBySubscription: Boolean,
    val savedVideoAudioParams: SavedVideoAudioParams,
    val isSubtitlesVisible: Boolean
)
