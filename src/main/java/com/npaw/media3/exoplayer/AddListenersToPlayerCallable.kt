/*
 * Registers the owning adapter with the player as both a player listener and an analytics
 * listener, then returns Unit.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class AddListenersToPlayerCallable(
    private val exoPlayer: ExoPlayer,
    private val owner: Media3ExoPlayerAdapter
) : Callable<Any> {
    override fun call(): Any {
        exoPlayer.apply {
            addListener(owner)
            addAnalyticsListener(owner)
        }
        return Unit
    }
}
