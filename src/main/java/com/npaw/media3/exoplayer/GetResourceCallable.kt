/*
 * Returns the current media item's URI as a String, or null when there is no item or local
 * configuration.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetResourceCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any? {
        return exoPlayer.currentMediaItem?.localConfiguration?.uri?.toString()
    }
}
