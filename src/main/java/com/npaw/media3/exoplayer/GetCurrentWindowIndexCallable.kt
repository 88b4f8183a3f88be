/*
 * Returns the index of the player's current media item in its playlist, boxed as Any.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetCurrentWindowIndexCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any {
        return exoPlayer.currentMediaItemIndex
    }
}
