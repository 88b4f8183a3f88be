/*
 * Returns the playback speed as a Double, where 1.0 is normal speed.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetPlayRateCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any {
        return exoPlayer.playbackParameters.speed.toDouble()
    }
}
