/*
 * Returns the current media item's metadata title as a String, or null when it is absent.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetTitleCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any? {
        return exoPlayer.currentMediaItem?.mediaMetadata?.title?.toString()
    }
}
