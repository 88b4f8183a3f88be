/*
 * Groups one media item's descriptive details and its playback-session figures into a single
 * immutable value for analytics events.
 */
package com.tordanor.android.base_core.domain.analytics

/**
 * As a data class it gets value equality and copy(); season and episode numbers are kept as
 * strings, and only five fields may be null.
 */
data class BaseMediaAnalyticData(
    val contentId: String,
    val contentType: AnalyticsContentType,
    val contentTitle: String,
    val contentOpenFrom: String,
    val fullContentOpenFrom: String,
    val programName: String,
    val season: String,
    val seasonNumber: String,
    val episode: String,
    val episodeNumber: String,
    val star: String,
    val director: String,
    val contentUrl: String,
    val startPosition: Long,
    val stopPosition: Long,
    val stopSecondAnalytix: Long,
    val fullLength: Long?,
    val streamingQuality: Int,
    val audioLang: String,
    val subtitlesLang: String?,
    val isPaid: String,
    val playbackSessionId: String?,
    val drmAnalytics: String?,
    val bitrate: Int?,
    val eventStartTime: String,
    val isTrailer: Boolean,
    val watchDurationAnalyix: String)
