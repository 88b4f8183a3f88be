/*
 * Decides when the owner's join timer stops: the first call only records a starting playhead, and
 * later calls stop the timer once the playhead passes that start or, for live content, once the
 * player is ready. Nothing happens once an ad break has started.
 */
package com.npaw.media3.exoplayer

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class JoinTimerOnJoinCallable(
    private val exoPlayer: ExoPlayer,
    private val owner: Media3ExoPlayerAdapter
) : Callable<Any> {
    override fun call(): Any {
        owner.videoAdapter?.flagsState?.let { flagsState ->
            if (flagsState.isAdBreakStarted) {
                return@call Unit
            }
        }

        if (owner.startPlayhead == null) {
            owner.startPlayhead = owner.getPlayhead()
        } else {
            owner.startPlayhead?.let { startPlayhead ->
                owner.getPlayhead()?.takeIf { it > startPlayhead }?.let {
                    owner.joinAndStopTimer()
                }

                if (
                    owner.isLive() ||
                    owner.videoAdapter?.isLive() == true
                ) {
                    if (exoPlayer.playbackState == Player.STATE_READY) {
                        owner.joinAndStopTimer()
                    }
                }
            }
        }
        return Unit
    }
}
