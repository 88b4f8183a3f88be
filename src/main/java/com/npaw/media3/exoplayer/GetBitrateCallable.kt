package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetBitrateCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any? {
        // Returns the bitrate of the video Format, or null without video.
        return exoPlayer.videoFormat?.bitrate
    }
}
