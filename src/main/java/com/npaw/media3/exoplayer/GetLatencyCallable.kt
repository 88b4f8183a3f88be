/*
 * Returns the live offset in milliseconds as a Double, or C.TIME_UNSET outside live playback.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetLatencyCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any {
        return exoPlayer.currentLiveOffset.toDouble()
    }
}
