/*
 * Copies the player's current position into the owner's lastPosition unless an ad is playing, and
 * returns Unit, not the position.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetPlayheadCallable(
    private val exoPlayer: ExoPlayer,
    private val owner: Media3ExoPlayerAdapter
) : Callable<Any> {
    override fun call(): Any {
        if (!owner.isExoPlayerPlayingAd()) {
            owner.lastPosition = exoPlayer.currentPosition
        }
        return Unit
    }
}
