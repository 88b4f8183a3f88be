/*
 * Reports whether the player's current media item is a live stream.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class IsLiveCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any {
        return exoPlayer.isCurrentMediaItemLive
    }
}
