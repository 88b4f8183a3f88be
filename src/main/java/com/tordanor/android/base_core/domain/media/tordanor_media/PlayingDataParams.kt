package com.tordanor.android.base_core.domain.media.tordanor_media

/**
 * The playing position a media object reports to its DataController, which stores it on the server.
 */
open class PlayingDataParams(
    val id: Int,
    val position: Long,
    val duration: Long,
    val isManual: Boolean,
    val isHistory: Boolean,
    val watchingTime: Long,
    val isTrailer: Boolean = false,
    val isEnded: Boolean = isManual,
)
