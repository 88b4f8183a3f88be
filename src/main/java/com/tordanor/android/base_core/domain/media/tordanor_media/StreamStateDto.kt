/*
 * Holds a UTC time and whether the stream can be played by DVR.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

data class StreamStateDto(
    val utcTime: Long,
    val isCanPlayByDvr: Boolean
)
