package com.tordanor.android.base_core.domain

/**
 * How far back a live stream can be rewound, how long it is stored, and which rewind types it
 * offers.
 */
data class LiveRewindOptions(
    val rewindLengthSec: Int?,
    val storageDurationSec: Int?,
    val rewindTypes: Set<RewindType>,
)
