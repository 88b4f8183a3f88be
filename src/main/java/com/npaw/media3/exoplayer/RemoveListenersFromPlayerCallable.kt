/*
 * Unregisters the owning adapter as both player listener and analytics listener, reversing
 * AddListenersToPlayerCallable, and returns Unit.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class RemoveListenersFromPlayerCallable(
    private val exoPlayer: ExoPlayer,
    private val owner: Media3ExoPlayerAdapter
) : Callable<Any> {
    override fun call(): Any {
        exoPlayer.apply {
            removeListener(owner)
            removeAnalyticsListener(owner)
        }
        return Unit
    }
}
