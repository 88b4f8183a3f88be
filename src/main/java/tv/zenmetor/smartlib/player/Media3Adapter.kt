/*
 * Bridges an ExoPlayer to the engine's PlayerAdapterHandler by turning Media3 callbacks into the
 * handler's notify and set calls. Player.Listener events arrive through the nested PlayerListener
 * and feed onPlayerStateChangedEvent, which routes buffering and ready states into
 * onPlayerReadyState. As a MediaSourceEventListener the adapter also receives load events, from
 * which it takes the requested and redirected URLs, video bitrate changes and load errors. On the
 * first READY state after initSessionPlayerObjects it sets up the shared Media3StateManager
 * singleton, whose polling then calls back onUpdatePlayerPosition and onSeek. That polling is
 * stopped through releaseSessionPlayerObjects or detachPlayer.
 */
package tv.zenmetor.smartlib.player

import android.os.Handler
import android.os.Looper

import androidx.media3.common.BasePlayer
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaLibraryInfo
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener

import com.hippo.quickjs.android.JSObject
import com.hippo.quickjs.android.JSValue

import java.io.IOException

import tv.zenmetor.smartlib.SmartLib
import tv.zenmetor.smartlib.engine.CoreEngine
import tv.zenmetor.smartlib.engine.manager.LoggerManager
import tv.zenmetor.smartlib.engine.player.PlayerAdapterHandler
import tv.zenmetor.smartlib.plugins.diversity.DiversityOptions

class Media3Adapter : PlayerAdapterHandler(), Media3StateManager.IListener, MediaSourceEventListener {
    private var playerListener: PlayerListener? = null
    override val name = "Media3"
    override var position = 0.0
    override var duration = 0.0
    override var bitrate: Int = 0
    override var volume = 0.0
    var player: ExoPlayer? = null
    /**
     * Set on the first matching load event so only the first requested URL and the first completed
     * URL are reported; initSessionPlayerObjects clears both flags.
     */
    private var requestedURLReceived: Boolean = false
    private var redirectedURLReceived: Boolean = false
    private var previousPlayWhenReady: Boolean = false
    /**
     * Holds STATE_IDLE after initSessionPlayerObjects, which together with started marks the next
     * ready callback as the first start of the session.
     */
    private var previousPlaybackState: Int = 0
    private var started: Boolean = false
    /**
     * Guards notifyLoading so it fires once per session, on the first BUFFERING state.
     */
    private var loading: Boolean = false
    private val period = Timeline.Period()

    /**
     * Registers the listener and records the current volume so the adapter starts with the
     * player's value rather than 0.
     */
    override fun attachPlayerOnSameThread(player: Any, args: Any?) {
        super.attachPlayerOnSameThread(player, args)
        this.player = player as ExoPlayer
        this.playerListener = PlayerListener(this)
        if (this.player != null) {
            (this.player!! as ExoPlayer).addListener(playerListener!!)
            this.volume = (this.player!! as ExoPlayer).volume.toDouble()
        }
    }

    /**
     * Removes the listener while the player reference still exists, then clears both references
     * before the base class detaches.
     */
    override fun detachPlayerOnSameThread() {
        if (player != null && playerListener != null) (player as ExoPlayer).removeListener(playerListener!!)
        playerListener = null
        this.player = null
        super.detachPlayerOnSameThread()
    }

    /**
     * The base attach runs only when checkPlayer accepts the object, so anything other than an
     * ExoPlayer is refused with false.
     */
    override fun attachPlayer(adapter: JSObject, player: Any, args: Any?): Boolean {
        if (checkPlayer(player,args)) {
            super.attachPlayer(adapter, player, args)
            return true
        } else {
            return false
        }
    }

    override fun checkPlayer(player: Any, args: Any?): Boolean {
        return (player is ExoPlayer)
    }

    override fun detachPlayer() {
        // Stops polling on the shared state manager before the base detach, so no position
        // callbacks reach this adapter afterwards.
        synchronized(Media3StateManager.Companion) { Media3StateManager.instance }.destroy()
        super.detachPlayer()
    }

    /**
     * Called by Media3StateManager on each poll with the position in milliseconds, already shifted
     * by the live window start where that applies.
     */
    override fun onUpdatePlayerPosition(player: ExoPlayer, position: Long) {
        this.position = position.toDouble()
    }

    override fun onSeek(player: ExoPlayer, oldPosition: Long, newPosition: Long) {
        this.notifySeek(oldPosition, newPosition)
    }

    /**
     * The first branch starts a session once; every later call reports stalls, pause and resume
     * from the player's current state and playWhenReady.
     */
    private fun onPlayerReadyState() {
        player?.let { p ->
            if (!started && previousPlaybackState == Player.STATE_IDLE) {
                val stateManager = synchronized(Media3StateManager.Companion) { Media3StateManager.instance }
                stateManager.player = p
                stateManager.period = Timeline.Period()
                stateManager.listener = this
                // Seeding expectedPosition with the current position keeps the first poll from
                // being reported as a seek.
                stateManager.expectedPosition = stateManager.getPlayerPosition()
                stateManager.lastPoll = 0
                stateManager.player?.let { pl ->
                    stateManager.handler = Handler((pl as ExoPlayer).applicationLooper ?: Looper.getMainLooper())
                    stateManager.pollingRunnable = stateManager.PollingRunnable(stateManager.handler!!, Media3StateManager.POLLING_PERIOD_MS)
                    stateManager.listener?.onUpdatePlayerPosition(pl, stateManager.expectedPosition)
                    // run polls once at once and then posts itself again every POLLING_PERIOD_MS.
                    stateManager.pollingRunnable?.run()
                }
                this.duration = getPlayerDuration().toDouble()
                this.notifyFirstImage()
                // Recording READY and true here makes the following calls take the else branch.
                previousPlaybackState = Player.STATE_READY
                previousPlayWhenReady = true
                started = true
            } else {
                val playbackState = (p as ExoPlayer).playbackState
                val playWhenReady = p.playWhenReady
                when (playbackState) {
                    ExoPlayer.STATE_BUFFERING -> {
                        this.notifyStallStart()
                        val stateManager = synchronized(Media3StateManager.Companion) { Media3StateManager.instance }
                        // Rebuilds the expected position for the actual time since the last poll:
                        // with expectedPosition 10200 and 150 ms elapsed it becomes 10200 - 200 +
                        // 150 = 10150 before the immediate poll compares it.
                        stateManager.expectedPosition = stateManager.expectedPosition - Media3StateManager.POLLING_PERIOD_MS + (System.currentTimeMillis() - stateManager.lastPoll)
                        stateManager.pollPlayer()
                    }
                    ExoPlayer.STATE_READY -> {
                        this.setStatusCode(200)
                        this.setPlayerErrorCode("")
                        val stateManager = synchronized(Media3StateManager.Companion) { Media3StateManager.instance }
                        stateManager.expectedPosition = stateManager.expectedPosition - Media3StateManager.POLLING_PERIOD_MS + (System.currentTimeMillis() - stateManager.lastPoll)
                        stateManager.pollPlayer()
                        // Ready is reported as the end of a stall, passing playWhenReady along
                        // with it.
                        this.notifyStallEnd(playWhenReady)
                    }
                }
                // Pause and resume are reported on every state callback after the start, including
                // repeated ones.
                if (playWhenReady) {
                    this.notifyResume()
                } else {
                    this.notifyPause()
                }
                previousPlaybackState = playbackState
                previousPlayWhenReady = playWhenReady
            }
        }
    }

    fun onPlayerStateChangedEvent(playbackState: Int) {
        LoggerManager.instance.printDebugLogs(TAG,"Media3 state : ${playbackState}")
        when (playbackState) {
            ExoPlayer.STATE_BUFFERING -> {
                LoggerManager.instance.printDebugLogs(
                    TAG,
                    "Media3 is buffering"
                );
                // Before the session has started, buffering is not reported as a stall, only as
                // loading.
                if (started) {
                    onPlayerReadyState()
                }
                if (!loading) {
                    loading = true
                    LoggerManager.instance.printDebugLogs(
                        TAG,
                        "Media3 is loading "
                    );
                    this.notifyLoading()
                }
            }

            ExoPlayer.STATE_ENDED -> {
                LoggerManager.instance.printDebugLogs(
                    TAG,
                    "Media3 reached end of content"
                );
            }

            ExoPlayer.STATE_READY -> {
                LoggerManager.instance.printDebugLogs(
                    TAG,
                    "Media3 is ready"
                );
                onPlayerReadyState()
            }

            ExoPlayer.STATE_IDLE -> {
                LoggerManager.instance.printDebugLogs(
                    TAG,
                    "Media3 is idling"
                )
                // An idle player is reported as a session close.
                this.notifyClose()
            }

            else -> {
                LoggerManager.instance.printErrorLogs(
                    TAG,
                    "ERROR : unknown playback state : ${playbackState}"
                )
            }
        }
    }

    /**
     * Returns 0 when no player is attached or the item is live, otherwise ExoPlayer's own duration
     * in milliseconds.
     */
    private fun getPlayerDuration(): Long {
        var duration: Long = 0
        if (player == null) return (0)
        // Live items have no duration
        if (!(player as BasePlayer).isCurrentMediaItemLive()) {
            duration = (player as ExoPlayer).duration
        }
        return (duration)
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) {
        // Only video or default track formats change the reported bitrate, plus loads whose
        // trackSelectionData equals the string shown.
        if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO || mediaLoadData.trackType == C.TRACK_TYPE_DEFAULT || mediaLoadData.trackSelectionData as String?=="BpkTestTrackSelectionData") {
            mediaLoadData.trackFormat?.let {
                if (it.bitrate != Format.NO_VALUE) {
                    // Converts bits per second to kbps by integer division, so 2500000 becomes
                    // 2500; formats without a bitrate are skipped.
                    this.bitrate = it.bitrate / 1000
                    this.notifyLayerSwitch(this.bitrate)
                }
            }
        }
    }

    /**
     * media3 calls only this overload, with retryCount; URL capture happens in the four-argument
     * overload.
     */
    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        retryCount: Int
    ) {
        onLoadStarted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    /**
     * Records the URI of the first load that starts after analytics is initialized, once per
     * session.
     */
    fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        if (SmartLib.getInstance().isAnalyticsInitialized && !requestedURLReceived) {
            requestedURLReceived = true
            LoggerManager.instance.printDebugLogs(TAG, "Requested URL: " + loadEventInfo.uri)
            this.setCustomParameter(
                "report.requestedURL",
                loadEventInfo.uri.toString()
            )
        }
    }

    /**
     * Records the URI of the first completed load; LoadEventInfo.uri gives the address after any
     * redirect.
     */
    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        if (SmartLib.getInstance().isAnalyticsInitialized && !redirectedURLReceived) {
            redirectedURLReceived = true
            LoggerManager.instance.printDebugLogs(TAG, "Resolved redirected URL: " + loadEventInfo.uri)
            this.setCustomParameter(
                "report.redirectedURL",
                loadEventInfo.uri.toString()
            )
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // A canceled load is reported as error 3003, typed by the exception class name with every
        // "Error" and "Exception" removed, so InvalidResponseCodeException becomes
        // InvalidResponseCode.
        if (wasCanceled) {
            this.setStatusCode(3003)
            val errorType = error.javaClass.simpleName.replace("Error".toRegex(), "").replace("Exception".toRegex(), "")
            this.setPlayerErrorCode(errorType)
            this.notifyPlayerError(3003, errorType)
        }  else {
            // Any other load error resets the status to 200 and clears the player error code
            // without raising an error.
            this.setStatusCode(200)
            this.setPlayerErrorCode("")
        }
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
    }

    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mediaLoadData: MediaLoadData
    ) {
    }
    /**
     * Forwards Player.Listener callbacks into the adapter's state handling, error reporting,
     * volume and metadata paths.
     */
    class PlayerListener(private val adapter: Media3Adapter) : Player.Listener {

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Re-reads the current playback state so that a play or pause change goes through the
            // same state handling as a state change.
            if (adapter.player != null) {
                val playbackState = (adapter.player!! as ExoPlayer).playbackState
                adapter.onPlayerStateChangedEvent(playbackState)
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            adapter.onPlayerStateChangedEvent(state)
        }

        override fun onPlayerError(error: PlaybackException) {
            LoggerManager.instance.printErrorLogs(
                TAG,
                "On player error : $error"
            )
            // Player errors are reported as 3002, with Media3's numeric error code as a string.
            adapter.setStatusCode(3002)
            val playerErrorCode = error.errorCode.toString()
            adapter.setPlayerErrorCode(playerErrorCode)
            adapter.notifyPlayerError(
                3002,
                playerErrorCode
            )
        }

        override fun onVolumeChanged(volume: Float) {
            adapter.volume = volume.toDouble()
            adapter.notifyVolumeChanged(adapter.volume)
        }

        override fun onMetadata(metadata: Metadata) {
            adapter.eventListener.onMetadata(metadata)
        }

    }
    override val capabilities: JSValue
        get() {
            // Builds a new JS object on each read from the engine's context, so CoreEngine and its
            // jsContext must already exist.
            val jsContext = CoreEngine.instance!!.jsContext!!
            val jsCapabilities = jsContext.createJSObject()
            jsCapabilities.setProperty("adTracking", jsContext.createJSBoolean(true))
            return jsCapabilities
        }
    override val version: String
        get() {
            try {
                // Reads MediaLibraryInfo.VERSION by reflection; if that fails the trace is printed
                // and the fixed string below is returned.
                val libraryInfoClass: Class<*> = MediaLibraryInfo::class.java
                val versionField = libraryInfoClass.getField("VERSION")
                return (versionField[MediaLibraryInfo::class.java] as String)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ("1.3.1")
        }


    /**
     * Resets per-session state before a new session so that the URL capture, loading notice and
     * first-start branch run again.
     */
    override fun initSessionPlayerObjects() {
        loading = false
        started = false
        requestedURLReceived = false
        redirectedURLReceived = false
        // A bitrate of -1 stands until the first format with a known bitrate arrives.
        bitrate = -1
        position = 0.0
        duration = 0.0
        previousPlayWhenReady = false
        previousPlaybackState = ExoPlayer.STATE_IDLE
    }

    override fun releaseSessionPlayerObjects() {
        // Stops the shared poller at the end of a session.
        synchronized(Media3StateManager.Companion) { Media3StateManager.instance }.destroy()
    }

    /**
     * Receives metadata forwarded by PlayerListener.onMetadata and passes DASH callback events
     * back through this adapter.
     */
    val eventListener: Media3EventListener = Media3EventListener(this);

    /**
     * Init a new diversity session, from a Media3 player
     */
    override fun initDiversitySession(options: DiversityOptions): Any? {
        // Passes the plugin class name and the current player to initDiversityPlugin and returns
        // its result.
        LoggerManager.instance.printErrorLogs(TAG, "initDiversitySession " + options)
        val className = "tv.zenmetor.diversity.media3.Media3DiversityPlugin"
        return initDiversityPlugin(className, player)
    }

    override fun releaseDiversitySession() {
        LoggerManager.instance.printErrorLogs(TAG, "releaseDiversitySession")
    }

    companion object {
        private const val TAG = "BpkMedia3Adapter"
    }
}
