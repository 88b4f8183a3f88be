/*
 * Returns the video format's frame rate as a Double, or null when no video format exists.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetFramesPerSecondCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any? {
        return exoPlayer.videoFormat?.frameRate?.toDouble()
    }
}
