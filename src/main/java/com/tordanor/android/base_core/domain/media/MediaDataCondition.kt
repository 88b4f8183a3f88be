/*
 * Holds a media item's playback state: a mutable position and duration, plus optional time bounds
 * and flags for live, rewind and URL loading. It is filled once at construction and never derived
 * afterwards.
 */
package com.tordanor.android.base_core.domain.media

/**
 * timeHasPassed defaults to the duration argument, so passing duration 5000 alone gives
 * timeHasPassed 5000.
 */
class MediaDataCondition(
    var currentPosition: Long = 0,
    var duration: Long,
    val offsetValue: Long? = null,
    val timeHasPassed: Long = duration,
    val isRuntimeDurationAvailable: Boolean = false,
    val isStableDuration: Boolean = true,
    val rewindDuration: Long = 0,
    val isLiveLikeOnDemand: Boolean = false,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val conditionCurrentTime: Long? = null,
    val isEndOfTheMovieContent: Boolean = false,
    val isFromNow: Boolean = false,
    val rewindAvailable: Long = 0,
    val isNeedLoadUrl: Boolean = false,
)
