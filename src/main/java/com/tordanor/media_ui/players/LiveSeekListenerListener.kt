/*
 * Performs one seek toward a target once the player is first ready, and drives a shutter callback
 * along the way. performSeek raises the shutter, arms a five-second timeout and seeks; the seek's
 * discontinuity lowers the shutter and reports success 100 ms later. A timeout, player error,
 * ENDED state, failed validation or cancel ends the run in finish(false). finish runs once: it
 * clears pending handler callbacks, lowers the shutter where needed and detaches the listener.
 */
package com.tordanor.media_ui.players

import android.os.Handler
import android.os.Looper
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import com.tordanor.android.base_core.qa.SPlog

class LiveSeekListenerListener(
    private val player: Player,
    private val targetTimestampMs: Long,
    private val updateShutterState: (isShown: Boolean) -> Unit,
) : Player.Listener {

    private val window = Timeline.Window()
    private val seekWindow = Timeline.Window()
    private var isFinished = false
    /**
     * Set by performSeek, so later READY or BUFFERING states neither seek again nor raise the
     * shutter.
     */
    private var seekAttempted = false
    /**
     * True from performSeek until the first seek discontinuity arrives.
     */
    private var awaitingFrameRender = false
    /**
     * Uses the main looper, so the timeout and the deferred success run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val timeoutRunnable = Runnable {
        SPlog.d("Exo", "Seek timeout reached")
        finish(false)
    }

    init {
        player.addListener(this)
        SPlog.d("Exo", "Listener attached, target: $targetTimestampMs")
    }

    /**
     * Runs at most once, from the first READY state; if either check below fails, the run ends
     * unsuccessfully.
     */
    private fun performSeek() {
        if (isFinished) return
        seekAttempted = true
        awaitingFrameRender = true

        val currentTimeline = player.currentTimeline
        if (!validateTimeline(currentTimeline)) {
            SPlog.d("Exo", "Timeline validation failed in performSeek")
            finish(false)
            return
        }

        currentTimeline.getWindow(player.currentMediaItemIndex, window)
        currentTimeline.getWindow(player.currentMediaItemIndex, seekWindow)

        val startMs = window.windowStartTimeMs
        val durationMs = Util.usToMs(window.durationUs)
        // An unknown duration converts to a negative value, so it also fails the durationMs check.
        if (startMs == Long.MIN_VALUE || durationMs <= 0 || !window.isSeekable) {
            SPlog.d("Exo", "Window validation failed")
            finish(false)
            return
        }

        // Targets within one day are offsets from the current position, larger ones are absolute timestamps
        val seekToMs: Long = if (Math.abs(targetTimestampMs) <= 86400000L) {
            // Example: position 120000 with target -30000 gives 90000; a result below 0 or past
            // durationMs is clamped to that edge.
            val currentPos = player.currentPosition
            val newPositionMs = currentPos + targetTimestampMs
            newPositionMs.coerceIn(0, durationMs)
        } else {
            // Example: window start 1000000000 with target 1000120000 gives 120000 ms into the
            // window, also clamped.
            val relativePositionMs = targetTimestampMs - startMs
            relativePositionMs.coerceIn(0, durationMs)
        }

        SPlog.d("Exo", "Seeking to ${seekToMs}ms")
        // If no seek discontinuity arrives within 5000 ms, the timeout ends the run
        // unsuccessfully.
        handler.postDelayed(timeoutRunnable, 5000)

        if (!isFinished) updateShutterState(true)

        player.seekTo(seekToMs)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        if (isFinished) return
        if (validateTimeline(timeline))
            timeline.getWindow(0, window)
    }

    /**
     * Rejects a null or empty timeline, an out-of-range item index and a placeholder window; an
     * exception while reading the window also counts as invalid, and the shared window field is
     * overwritten.
     */
    fun validateTimeline(timeline: Timeline?): Boolean {
        if (timeline == null || timeline.isEmpty) return false
        val mediaItemIndex = player.currentMediaItemIndex
        if (mediaItemIndex < 0 || mediaItemIndex >= timeline.windowCount) return false
        try {
            timeline.getWindow(mediaItemIndex, window)
            return !window.isPlaceholder
        } catch (_: Exception) {
            return false
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (isFinished) return
        SPlog.d(
            "Exo", "PlaybackState: ${
                when (playbackState) {
                    Player.STATE_BUFFERING -> "BUFFERING"
                    Player.STATE_READY -> "READY"
                    Player.STATE_IDLE -> "IDLE"
                    Player.STATE_ENDED -> "ENDED"
                    else -> "UNKNOWN($playbackState)"
                }
            }"
        )
        when (playbackState) {
            Player.STATE_BUFFERING -> if (!seekAttempted) if (!isFinished) updateShutterState(true)
            // The first READY triggers the single seek; seekAttempted blocks it on later READY
            // states.
            Player.STATE_READY -> if (!seekAttempted) {
                val currentTimeline = player.currentTimeline
                if (!validateTimeline(currentTimeline)) {
                    SPlog.d("Exo", "Timeline validation failed")
                    finish(false)
                    return
                }
                currentTimeline.getWindow(player.currentMediaItemIndex, window)
                performSeek()
            }
            Player.STATE_ENDED -> {
                SPlog.d("Exo", "Playback ended unexpectedly")
                finish(false)
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (isFinished) return
        // Only a seek-caused discontinuity while a seek is pending counts, and only the first one.
        if (awaitingFrameRender && reason == Player.DISCONTINUITY_REASON_SEEK) {
            SPlog.d("Exo", "Seek completed: ${newPosition.positionMs}ms")
            awaitingFrameRender = false
            // Success is deferred by 100 ms; a finish in that gap clears this callback through
            // removeCallbacksAndMessages.
            handler.postDelayed(
                {
                    if (!isFinished) {
                        updateShutterState(false)
                        finish(true)
                    }
                }, 100
            )
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        if (isFinished) return
        SPlog.d("Exo", "Player error: ${error.message}")
        finish(false)
    }

    /**
     * Synchronized together with the isFinished check, so if calls overlap only the first one
     * takes effect.
     */
    @Synchronized
    fun finish(success: Boolean) {
        if (isFinished) return
        isFinished = true

        SPlog.d("Exo", "Finishing, success: $success")
        // Drops the pending timeout and any deferred success callback.
        handler.removeCallbacksAndMessages(null)

        // Absolute targets and unsuccessful runs lower the shutter here; a successful relative
        // seek has already lowered it.
        if (!success || Math.abs(targetTimestampMs) > 86400000L) {
            updateShutterState(false)
        }

        try {
            player.removeListener(this)
        } catch (e: Exception) {
            SPlog.d("Exo", "Error removing listener: ${e.message}")
        }
    }

    /**
     * Ends the run as a failure and lowers the shutter; does nothing if the run has already
     * finished.
     */
    fun cancel() {
        SPlog.d("Exo", "Cancelled externally")
        finish(false)
    }
}
