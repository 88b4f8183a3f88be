/*
 * Fires start when play-when-ready is set, no ad is playing and no start has been recorded;
 * otherwise, during an ad or after start, fires a buffer begin. When skipNextBuffer is set, it
 * replays and clears the saved lastRelevantEvent instead, and the flag is reset on every call.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class StateChangedBufferingCallable(
    private val exoPlayer: ExoPlayer,
    private val owner: Media3ExoPlayerAdapter
    ) : Callable<Any> {
    override fun call(): Any {
        val isPlayingAd =
            if(owner.isPlayingAd || exoPlayer.isPlayingAd) true
            else false

        // When playback is not requested, no ad is playing and nothing has started, neither branch
        // fires anything.
        when {
            exoPlayer.playWhenReady && !isPlayingAd && !owner.flagsState.isStarted ->
                owner.fireStart()
            isPlayingAd ||
                    (!isPlayingAd && owner.flagsState.isStarted) -> {
                if (!owner.skipNextBuffer) {
                    owner.fireBufferBegin()
                } else {
                    owner.lastRelevantEvent?.let {
                        owner.fireEvent(it)
                        owner.lastRelevantEvent = null
                    }
                }
            }
        }
        owner.skipNextBuffer = false
        return Unit
    }
}
