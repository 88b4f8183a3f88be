package com.tordanor.android.base_core.domain

/**
 * Distinguishes live streams from video on demand with two singleton cases, and the sealed
 * hierarchy lets a when over it be exhaustive.
 */
sealed class StreamType {
    data object Live : StreamType()
    data object Vod : StreamType()
}
