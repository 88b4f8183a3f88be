/*
 * Reports whether the player is currently playing an ad, returned as a boxed Boolean.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class IsExoPlayerPlayingAdCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any {
        return exoPlayer.isPlayingAd()
    }
}
