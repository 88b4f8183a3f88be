/*
 * Tracks the playback position of one ExoPlayer by polling it every POLLING_PERIOD_MS on a Handler
 * and reporting each reading to an IListener. Each poll predicts the next position and treats any
 * reading more than SEEK_DETECTION_TOLERANCE_MS from that prediction as a seek. One shared
 * instance is used, and its player, listener, handler and runnable are filled in from outside
 * before run is first called. destroy stops the posted runnable and drops the player and listener.
 */
package tv.zenmetor.smartlib.player

import android.os.Handler

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer

import tv.zenmetor.smartlib.engine.manager.LoggerManager

class Media3StateManager() {
    var player: ExoPlayer? = null
    var period: Timeline.Period? = null
    var expectedPosition: Long = 0
    var lastPoll: Long = 0
    var listener: IListener? = null
    var handler: Handler? = null
    var pollingRunnable: Runnable? = null

    companion object {
        private const val TAG = "BpkStateManager"
        const val POLLING_PERIOD_MS:Long = 200
        private const val SEEK_DETECTION_TOLERANCE_MS:Long = 400
        /**
         * A single shared instance, so any adapter that configures it replaces the previous player
         * and listener.
         */
        val instance: Media3StateManager = Media3StateManager()
    }
    interface IListener {
        fun onUpdatePlayerPosition(player: ExoPlayer, position: Long)
        fun onSeek(player: ExoPlayer, oldPosition: Long, newPosition: Long)
    }

    /**
     * Does nothing when no player is set; otherwise removes the pending runnable, which would
     * otherwise repost itself indefinitely, and clears the player and listener.
     */
    fun destroy() {
        if (player != null) {
            LoggerManager.instance.printDebugLogs(TAG, "Destroying player state manager")

            if (pollingRunnable != null){
                handler?.removeCallbacks(pollingRunnable!!)
                pollingRunnable = null
            }

            player = null
            listener = null
        }
    }

    /**
     * For dynamic items the position is moved onto the window's wall clock when known, so 5000 ms
     * into a window starting at 60000 gives 65000.
     */
    fun getPlayerPosition(): Long {
        if (player == null) return 0
        val exoPlayer = player!! as ExoPlayer
        var exoPlayerPosition: Long = exoPlayer.getCurrentPosition()
        if (player!!.isCurrentMediaItemDynamic) {
            val timeline: Timeline = exoPlayer.getCurrentTimeline()
            if (!timeline.isEmpty) {
                val window: Timeline.Window = timeline.getWindow(
                    exoPlayer.currentMediaItemIndex, Timeline.Window(), 0
                )
                if (window.windowStartTimeMs != C.TIME_UNSET) {
                    exoPlayerPosition = exoPlayer.getCurrentPosition() + window.windowStartTimeMs
                } else if(period != null) {
                    // Without a window start time, the period's offset within the window,
                    // converted from microseconds, is subtracted instead.
                    val periodPositionInWindowMs: Long = Util.usToMs(
                        timeline.getPeriod(
                            exoPlayer.currentPeriodIndex,
                            period ?: Timeline.Period(),
                            false
                        ).positionInWindowUs
                    )
                    exoPlayerPosition -= periodPositionInWindowMs
                }
            }
        }
        return exoPlayerPosition
    }

    // Polls the player periodically on the handler's thread
    inner class PollingRunnable(
        private val handler: Handler,
        private val pollingPeriodMs: Long
    ) :
        Runnable {
        /**
         * Holds the manager's lock while polling, then schedules itself again, so polling
         * continues until destroy removes the callback.
         */
        override fun run() {
            synchronized(this@Media3StateManager) {
                pollPlayer()
            }
            handler.postDelayed(
                this,
                pollingPeriodMs
            )
        }
    }

    /**
     * With no player it returns inside the lock, so lastPoll keeps its old value; errors while
     * polling are printed and lastPoll is still updated.
     */
    fun pollPlayer() {
        synchronized(this) {
            if (player == null) return
            try {
                pollPlayerPosition()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lastPoll = System.currentTimeMillis()
    }

    fun pollPlayerPosition() {
        val player = player ?: return
        val listener = listener ?: return

        listener.onUpdatePlayerPosition(player, getPlayerPosition())
        // A position outside the tolerance window around the expected one is reported as a seek
        val maximumExpectedPositionToleranceMs: Long =
            this.expectedPosition + SEEK_DETECTION_TOLERANCE_MS
        val minimumExpectedPositionToleranceMs: Long =
            this.expectedPosition - SEEK_DETECTION_TOLERANCE_MS
        // With expectedPosition 10200 the accepted range is 9800 to 10600, so a reading of 12000
        // reports onSeek(10200, 12000).
        if (getPlayerPosition() < minimumExpectedPositionToleranceMs || getPlayerPosition() > maximumExpectedPositionToleranceMs) {
            listener.onSeek(player, this.expectedPosition, getPlayerPosition())

            if (getPlayerPosition() < minimumExpectedPositionToleranceMs)
                LoggerManager.instance.printDebugLogs(
                    TAG, "backward seek..." +
                            "beginning : " + this.expectedPosition +
                            "....end : " + this.getPlayerPosition()
                )
            else if (this.getPlayerPosition() > maximumExpectedPositionToleranceMs)
                LoggerManager.instance.printDebugLogs(
                    TAG, "forward seek..." +
                            "beginning : " + this.expectedPosition +
                            "....end : " + this.getPlayerPosition()
                )
        }

        // Predicts the next reading as one polling period ahead of the current position, for
        // example 12000 becomes 12200.
        this.expectedPosition = (this.getPlayerPosition() + POLLING_PERIOD_MS)
    }

}
