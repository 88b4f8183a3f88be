/*
 * Returns the player's duration in milliseconds, which is C.TIME_UNSET when unknown.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetDurationCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any {
        return exoPlayer.duration
    }
}
