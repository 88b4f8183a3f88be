// Stand-in for the NPAW SDK's Chrono (the SDK is served by no registry): a stopwatch in milliseconds.
package com.npaw.core.util

import android.os.SystemClock

class Chrono {
    private var startTime: Long? = null
    private var stopTime: Long? = null

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        stopTime = null
    }

    /** Stops the watch and returns the time since start, or -1 when it never started. */
    fun stop(): Long {
        stopTime = SystemClock.elapsedRealtime()
        return getDeltaTime()
    }

    /** The time from start to stop, or to now while running; -1 when it never started. */
    fun getDeltaTime(): Long {
        val start = startTime ?: return -1
        return (stopTime ?: SystemClock.elapsedRealtime()) - start
    }
}
