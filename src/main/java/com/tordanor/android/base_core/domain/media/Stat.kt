package com.tordanor.android.base_core.domain.media

/**
 * One watched stretch of a content item, as the stream statistics report sends it and as unsent
 * reports are stored between sessions.
 */
data class Stat(
    val contentId: Long,
    val contentType: MediaStatisticsType,
    val startTime: Long,
    val duration: Long,
)
