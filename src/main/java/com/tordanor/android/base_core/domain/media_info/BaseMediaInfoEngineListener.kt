package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.RewindType

/**
 * Told by BaseMediaInfoEngine to load the stream for an object at a start time (seconds), live or
 * rewound.
 */
interface BaseMediaInfoEngineListener {
    suspend fun onSetupMediaEnvironment(id: Int?, startTime: Long, isRewind: Boolean, rewindType: RewindType?)
}
