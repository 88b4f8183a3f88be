/*
 * Connects a Media3 ExoPlayer to the analytics player adapter by registering as both a
 * Player.Listener and an AnalyticsListener. Playback state changes, play-when-ready changes,
 * position discontinuities and errors become start, join, pause, resume, buffer, seek, stop and
 * error events, and many of these go to the ad adapter while an ad break is running. Every read of
 * player state goes through runOnPlayerThreadSync on the player's application looper, which yields
 * null when no player is set or the call throws. A polling join timer compares the playhead
 * against the first position seen after start. Per-view counters (bytes loaded, dropped frames,
 * codecs, last bitrate) come from analytics callbacks, are added to the stop parameters, and are
 * cleared by reset() after every stop.
 */
package com.npaw.media3.exoplayer

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaLibraryInfo
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.KeyRequestInfo
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.upstream.BandwidthMeter
import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.analytics.video.player.PlayerInfo
import com.npaw.analytics.video.player.media3.handleMedia3PlayerError
import com.npaw.core.util.Timer
import com.npaw.core.util.thread.TaskUtil
import com.npaw.shared.extensions.Log
import java.io.IOException
import java.lang.reflect.Modifier
import java.util.TimerTask

/**
 * The class is open so subclasses can change how listeners are attached and removed and how
 * buffering and idle states are handled. registerListeners is final, so the order of attaching
 * listeners and then creating the join timer stays fixed.
 */
@OptIn(UnstableApi::class)
open class Media3ExoPlayerAdapter(context: Context, player: ExoPlayer?) :
    PlayerAdapter<ExoPlayer?>(player, null), PlayerInfo, Player.Listener, AnalyticsListener {
    /**
     * Codec strings come from the latest audio and video input format changes. They are cleared on
     * stop, and until they are set again the getters fall back to the base implementation.
     */
    private var _audioCodec: String? = null
    private var _videoCodec: String? = null
    /**
     * When true, each media item transition reported by the player fires a start.
     */
    var autoPlayOnTransition: Boolean = false
    /**
     * When set, its estimate takes priority over the value gathered from onBandwidthEstimate in
     * getThroughput.
     */
    var bandwidthMeter: BandwidthMeter? = null
    /**
     * This is the latest estimate from onBandwidthEstimate. It is overwritten on each callback
     * rather than summed, and it is zeroed by reset().
     */
    var bitrateEstimate: Long = 0
        private set
    /**
     * Media item index captured at fireStart. onPositionDiscontinuity compares it with the current
     * index to detect a move to another item.
     */
    private var currentWindowIndex = 0
    /**
     * Running total of dropped video frames for the current view; it is reported only when above
     * zero.
     */
    private var droppedFrames = 0
    /**
     * Set by enableLegacyBufferBehaviour; it decides whether the legacy skip paths also record a
     * label in lastRelevantEvent.
     */
    private var fireRelatedEventBufferBehaviour = false
    /**
     * Turning this off also clears the one-shot ignoreNextMediaItemRemoval flag, so a pending
     * single skip does not survive after the blanket skip is disabled.
     */
    var ignoreMediaItemRemovals: Boolean = false
        set(value) {
            field = value
            if (!value)
                ignoreNextMediaItemRemoval = value
        }
    /**
     * One-shot flag: the next removal discontinuity is ignored, and the flag is then consumed in
     * onPositionDiscontinuity.
     */
    var ignoreNextMediaItemRemoval: Boolean = false
    /**
     * Created in initJoinTimer, started by fireStart and by discontinuities, and stopped once a
     * join is detected. It is destroyed in unregisterListeners.
     */
    private var joinTimer: Timer? = null

    /**
     * Last positive bitrate seen, so getBitrate can keep reporting a value while the player
     * briefly has no format.
     */
    private var lastBitrate: Long? = null
    /**
     * Last known position in milliseconds. getPlayhead returns it when the player cannot be read,
     * and only resetPlayhead zeroes it.
     */
    var lastPosition: Long = 0
    /**
     * Label of the latest legacy buffer skip. The skip timer clears it when its period ends.
     */
    internal var lastRelevantEvent: String? = null
    /**
     * Only while this is true do audio-enable and ad-break auto-transition events open a window
     * that suppresses the next buffer begin.
     */
    private var legacyBufferBehaviour = false
    /**
     * While true, stateChangedBuffering does not fire a buffer begin. The timer in
     * legacySkipNextBufferInsideTimePeriod sets it and clears it again.
     */
    internal var skipNextBuffer = false
    /**
     * Kept so that a new skip window cancels the pending clear from the previous one instead of
     * letting that old timer cut the new window short.
     */
    private var skipNextBufferTimer: java.util.Timer? = null
    /**
     * Set by onPlayerError so that the idle state following the error does not also fire a stop;
     * it is cleared on the next idle.
     */
    private var skipStateChangedIdle = false
    /**
     * Playhead in seconds at the first join-timer tick after start or a discontinuity; join needs
     * the playhead to move beyond it.
     */
    internal var startPlayhead: Double? = null

    /**
     * Sum of totalBytesLoaded over every bandwidth estimate in the current view. It is zeroed by
     * reset().
     */
    var totalBytesAccumulated: Long = 0
        private set

    init {
        // Because this runs in the init block, any override of addListenersToPlayer executes while
        // this base class is still being constructed.
        registerListeners()
    }


    /**
     * Destroys any previous timer first, so that calling this again leaves only one timer polling
     * for join.
     */
    private fun initJoinTimer() {
        joinTimer?.destroy()

        joinTimer = Timer(object : Timer.TimerEventListener {
            // On the first tick, startPlayhead is null and takes the current position. Example:
            // the first tick reads 0.0 and stores it, and a later tick reading 0.02 s while
            // isPlaying is true detects the join.
            fun onJoin() {
                runOnPlayerThreadSync { exoPlayer ->
                    // Join is detected once the playhead moves past the first position seen
                    val playhead = exoPlayer.currentPosition / 1000.0
                    // The elvis branch runs only on the first tick after a reset, so later ticks
                    // compare against that fixed starting point.
                    val start = startPlayhead ?: playhead.also { startPlayhead = it }
                    if (exoPlayer.isPlaying && playhead > start) {
                        joinAndStopTimer()
                    }
                }
            }

            override fun onTimerEvent(timestampMs: Long) {
                onJoin()
            }
        }, 20L)
    }

    /**
     * Join fires only for a started view that has not yet joined. The timer is stopped in both
     * branches, so a repeat call does nothing beyond stopping it.
     */
    internal fun joinAndStopTimer() {
        if (this.flags.isStarted.get() && !this.flags.isJoined.get()) {
            fireJoin()
            Log.analytics.debug("Detected join time at playhead: ${getPlayhead()}")
            joinTimer?.stop()
        } else {
            joinTimer?.stop()
        }
    }

    /**
     * Reports stop with playhead -1 instead of reading the player, because the position at this
     * point already belongs to the next item. Nothing is fired when custom ad management is
     * enabled.
     */
    private fun onDiscontinuityStop() {
        if (!isCustomAdManagementEnabled()) {
            val params: MutableMap<String, String?> = mutableMapOf()
            params["playhead"] = "-1"
            fireStop(params)
        }
    }

    /**
     * Clears per-view measurements after a stop so the next view starts from zero. lastPosition
     * and currentWindowIndex are left as they are.
     */
    private fun reset() {
        startPlayhead = null
        lastBitrate = null
        droppedFrames = 0
        totalBytesAccumulated = 0L
        bitrateEstimate = 0L
        _videoCodec = null
        _audioCodec = null
    }

    /**
     * Executes the block on the player's application looper, which Media3 requires for player
     * access, and hands back its result. It returns null without running the block when player is
     * null, and logs and returns null if the call throws, so every caller must handle null.
     */
    private inline fun <T : Any?> runOnPlayerThreadSync(crossinline function: (ExoPlayer) -> T): T? {
        val mPlayer = player ?: return null
        return try {
            TaskUtil.runSyncIn(mPlayer.applicationLooper) { function(mPlayer) }
        } catch (exception: Throwable) {
            Log.analytics.error("[$adapterId - media3] runOnPlayerThreadSync failed: $exception")
            null
        }
    }

    /**
     * Has no effect unless legacy buffer behaviour is enabled. It opens the default skip window so
     * that the buffering caused by the audio renderer being enabled is not reported.
     */
    private fun skipBufferDueToAudio() {
        // Skip only this next buffer
        if (legacyBufferBehaviour) {
            legacySkipNextBufferInsideTimePeriod()
            if (fireRelatedEventBufferBehaviour)
                lastRelevantEvent = "skipBufferDueToAudio"
        }
    }

    /**
     * Legacy mode only: it suppresses the buffer that follows an automatic transition during an ad
     * break.
     */
    private fun skipBufferDueToDiscontinuity() {
        if (legacyBufferBehaviour) {
            // Skip only this next buffer
            legacySkipNextBufferInsideTimePeriod()
            if (fireRelatedEventBufferBehaviour)
                lastRelevantEvent = "skipBufferDueToDiscontinuity"
        }
    }

    /**
     * Reaching ready closes any pending join, seek and buffer, in that order. A buffer begun
     * before join is therefore ended after the join has been reported.
     */
    private fun stateChangedReady() {
        fireJoin()
        fireSeekEnd()
        fireBufferEnd()
    }

    /**
     * Runs on the player thread. If no player is set, nothing is attached.
     */
    open fun addListenersToPlayer() {
        runOnPlayerThreadSync {
            it.addListener(this)
            it.addAnalyticsListener(this)
        }
    }

    /**
     * No method shown here turns legacy behaviour off again. The argument only controls whether
     * the skip reason is also recorded.
     */
    fun enableLegacyBufferBehaviour(fireRelatedEventBufferBehaviour: Boolean = false) {
        this.legacyBufferBehaviour = true
        this.fireRelatedEventBufferBehaviour = fireRelatedEventBufferBehaviour
    }

    override fun fireBufferBegin(convertFromSeek: Boolean?, params: MutableMap<String, String?>?) {
        Log.analytics.verbose(
            "[$adapterId - media3] fireBufferBegin: " +
                    "isAdBreakStarted - ${videoAdapter?.flagsState?.isAdBreakStarted}, " +
                    "convertFromSeek - $convertFromSeek"
        )
        // While an ad break is running, buffering is attributed to the ad adapter rather than the
        // content view.
        if (videoAdapter?.flagsState?.isAdBreakStarted == true) {
            videoAdapter?.adAdapter?.fireBufferBegin(convertFromSeek, params)
        } else {
            super.fireBufferBegin(convertFromSeek, params)
        }
    }

    override fun fireBufferEnd(params: MutableMap<String, String?>?) {
        Log.analytics.verbose(
            "[$adapterId - media3] fireBufferEnd: " +
                    "isAdBreakStarted - ${videoAdapter?.flagsState?.isAdBreakStarted}"
        )
        // Sent to the ad adapter only if the content itself is not marked as buffering. A content
        // buffer begun before the ad break is therefore still closed on the content view.
        if (videoAdapter?.flagsState?.isAdBreakStarted == true && flagsState.isBuffering == false) {
            videoAdapter?.adAdapter?.fireBufferEnd(params)
        } else {
            super.fireBufferEnd(params)
        }
    }

    override fun fireError(params: MutableMap<String, String?>?) {
        Log.analytics.verbose(
            "[$adapterId - media3] fireError: " +
                    "isAdBreakStarted - ${videoAdapter?.flagsState?.isAdBreakStarted}"
        )
        if (videoAdapter?.flagsState?.isAdBreakStarted == true) {
            videoAdapter?.adAdapter?.fireError(params)
        } else {
            super.fireError(params)
        }
    }

    /**
     * Sent to the ad adapter only when this adapter's paused flag is already set and an ad break
     * is running. Otherwise the content view handles it.
     */
    override fun firePause(params: MutableMap<String, String?>?) {
        if (flags.isPaused.get() && videoAdapter?.flagsState?.isAdBreakStarted == true) {
            videoAdapter?.adAdapter?.firePause(params)
        } else {
            super.firePause(params)
        }
    }

    override fun fireResume(params: MutableMap<String, String?>?) {
        // A resume goes to the ad adapter only if the ad adapter is itself paused during the
        // break. This keeps a content resume from being sent to an ad that was never paused.
        if (videoAdapter?.flagsState?.isAdBreakStarted == true &&
            videoAdapter?.adAdapter?.flagsState?.isPaused == true
        ) {
            videoAdapter?.adAdapter?.fireResume(params)
        } else {
            super.fireResume(params)
        }
    }

    override fun fireStart(params: MutableMap<String, String?>?) {
        Log.analytics.verbose("[$adapterId - media3] fireStart")
        // Records the item the view starts on, which onPositionDiscontinuity uses to detect a
        // change of item. The old index is kept if the player cannot be read.
        getCurrentWindowIndex()?.also {
            currentWindowIndex = it
        }
        // The join timer starts only for a view that has not started yet, so repeated starts do
        // not restart polling.
        if (!flagsState.isStarted) {
            joinTimer?.start()
        }
        super.fireStart(params)
    }

    override fun fireStop(params: MutableMap<String, String?>?) {
        Log.analytics.verbose("[$adapterId - media3] fireStop")
        // A caller-supplied map is filled in place. Without one, a new map is used.
        val paramsAux = params?.let {
            it
        } ?: kotlin.run {
            mutableMapOf()
        }
        // Each empty let returns Unit, so the elvis branch runs only when the key is missing or
        // null. Values the caller set are never overwritten.
        paramsAux["totalBytes"]?.let {
        } ?: kotlin.run {
            getTotalBytes()?.let {
                // The total bytes value is converted to Long before it becomes a string, so any
                // fractional part is dropped.
                paramsAux["totalBytes"] = it.toLong().toString()
            }
        }
        paramsAux["playhead"]?.let {
        } ?: kotlin.run {
            getPlayhead()?.let {
                paramsAux["playhead"] = it.toString()
            }
        }
        paramsAux["bitrate"]?.let {
        } ?: kotlin.run {
            // Bitrate is always added, as -1 when no positive bitrate has been seen in this view.
            paramsAux["bitrate"] = getBitrate().toString()
        }
        paramsAux["droppedFrames"]?.let {
        } ?: kotlin.run {
            getDroppedFrames()?.let {
                paramsAux["droppedFrames"] = it.toString()
            }
        }

        // Per-view state is cleared only after the base stop has used it, so the values reported
        // above belong to the view that is ending.
        super.fireStop(paramsAux)

        // Reset for next views
        reset()
    }

    override fun fireStopAfterAdBreakStop() {
        super.fireStopAfterAdBreakStop()
    }

    /**
     * Ads play through the same player, so the ad resource is the current media item's URI.
     */
    override fun getAdResource(): String? {
        return getResource()
    }

    override fun getAdapterVersion(): String {
        return "7.3.20"
    }

    override fun getAudioCodec(): String? {
        return _audioCodec ?: super.getAudioCodec()
    }

    override fun getBitrate(): Long {
        // Average bitrate is preferred over the peak bitrate field, and values of zero or below
        // count as unknown. Example: averageBitrate -1 and bitrate 2500000 give 2500000.
        val format: Format? = runOnPlayerThreadSync { it.videoFormat }
        val playerBitrate: Long? =
            format?.let {
                it.averageBitrate.takeIf { it > 0 }?.toLong()
                    ?: it.bitrate.takeIf { it > 0 }?.toLong()
            } ?: run {
                // The audio bitrate is used only when there is no video format and an audio format
                // exists.
                if (isOnlyAudio()) {
                    runOnPlayerThreadSync { it.audioFormat?.bitrate?.toLong() }
                } else {
                    null
                }
            }
        // Only a positive reading replaces the cached value. A missing or non-positive reading
        // leaves the last good bitrate in place, and -1 is returned if none was ever seen.
        playerBitrate?.let {
            if (it > 0)
                lastBitrate = it
        }
        return lastBitrate ?: -1
    }

    open fun getCurrentWindowIndex(): Int? {
        val index: Int? = runOnPlayerThreadSync { it.currentMediaItemIndex }
        return index
    }

    override fun getDroppedFrames(): Int? {
        // Zero is reported as null, so a view without drops sends no value.
        return droppedFrames.takeIf { it > 0 }
    }

    override fun getDuration(): Double? {
        val duration: Long? = runOnPlayerThreadSync { it.duration }
        // The player's milliseconds become seconds, for example 90500 becomes 90.5. C.TIME_UNSET,
        // or a failed read, defers to the base implementation.
        return duration?.takeIf { it != C.TIME_UNSET }?.let { it / 1000.0 } ?: super.getDuration()
    }

    override fun getFramesPerSecond(): Double? {
        val framesPerSecond: Double? = runOnPlayerThreadSync { it.videoFormat?.frameRate?.toDouble() }
        return framesPerSecond
    }

    override fun getLatency(): Double? {
        // Latency is reported only for live content. The live offset in milliseconds becomes
        // seconds, and C.TIME_UNSET gives null.
        if (player != null && videoAdapter?.isLive() == true) {
            val latency: Double? = runOnPlayerThreadSync {
                it.currentLiveOffset.takeIf { offset -> offset != C.TIME_UNSET }?.let { offset -> offset / 1000.0 }
            }
            return latency
        }
        return null
    }

    /**
     * A paused view reports a rate of 0. Otherwise the player's speed is used, with 1.0 when the
     * player cannot be read.
     */
    override fun getPlayRate(): Double = if (flags.isPaused.get()) {
        0.0
    } else {
        val playerPlayRate: Double? = runOnPlayerThreadSync { it.playbackParameters.speed.toDouble() }
        playerPlayRate ?: 1.0
    }

    override fun getPlayerName(): String = "Media3ExoPlayer"

    override fun getPlayerVersion(): String? {
        // The public static VERSION field of MediaLibraryInfo is read first.
        val version = try {
            MediaLibraryInfo::class.java.getField("VERSION").get(null) as String
        } catch (throwable: Throwable) {
            try {
                // As a fallback, the first static final String field whose value matches a dotted
                // three-part number with an optional dash suffix is used. Any field that fails to
                // read counts as not matching.
                MediaLibraryInfo::class.java.declaredFields.firstOrNull {
                    try {
                        it.type == String::class.java &&
                                Modifier.isStatic(it.modifiers) &&
                                Modifier.isFinal(it.modifiers) &&
                                Regex("\\d+\\.\\d+\\.\\d+(?:-[a-zA-Z0-9]+)?").matches(
                                    it.apply { isAccessible = true }
                                        .get(null) as? String ?: ""
                                )
                    } catch (ignored: Throwable) {
                        false
                    }
                }?.get(null) as? String
            } catch (ignored: Throwable) {
                null
            }
        } ?: "1.0.0"

        // The result is always prefixed with the player name. If both lookups fail, the literal
        // fallback after the elvis is used.
        return "Media3ExoPlayer-$version"
    }

    override fun getPlayhead(): Double? {
        // Live content always reports -1 without querying the player.
        val isLive = videoAdapter?.isLive() == true
        if (isLive) {
            return -1.0
        }

        // The cached position is refreshed when the player can be read. Otherwise the last value
        // is reused, so a missing player still gives a number. Example: 12345 ms gives 12.345.
        runOnPlayerThreadSync {
            lastPosition = it.currentPosition
        }

        return lastPosition / 1000.0
    }

    override fun getRendition(): String? {
        // Format is width x height in pixels, for example 1920x1080. It is null when there is no
        // video format or no player.
        val rendition: String? = runOnPlayerThreadSync {
            it.videoFormat?.let { format -> "${format.width}x${format.height}" }
        }
        return rendition
    }

    override fun getResource(): String? {
        // Null when the current item has no local configuration, since the URI is taken from
        // there.
        return runOnPlayerThreadSync { it.currentMediaItem?.localConfiguration?.uri?.toString() }
    }

    override fun getThroughput(): Long {
        // A configured meter wins even when its estimate is zero. Without a meter, the last
        // analytics estimate is used only if positive, and -1 otherwise.
        val throughput: Long? =
            bandwidthMeter?.let {
                it.bitrateEstimate
            } ?: bitrateEstimate.takeIf { it > 0 }

        return throughput ?: -1
    }

    override fun getTitle(): String? {
        return runOnPlayerThreadSync { it.mediaMetadata.title?.toString() }
    }

    override fun getVideoCodec(): String? {
        return _videoCodec ?: super.getVideoCodec()
    }

    open fun isExoPlayerPlayingAd(): Boolean {
        // The inherited isPlayingAd flag is checked first, so the player is queried only when that
        // flag is false. An unreadable player counts as not playing an ad.
        if (isPlayingAd) return true
        val playingAd: Boolean? = runOnPlayerThreadSync { it.isPlayingAd }
        return playingAd ?: false
    }

    override fun isLive(): Boolean {
        val isLive: Boolean? = runOnPlayerThreadSync { it.isCurrentMediaItemLive }
        return isLive ?: false
    }

    fun isOnlyAudio(): Boolean {
        // True only when there is an audio format and no video format; false when the player
        // cannot be read.
        val isOnlyAudio: Boolean? = runOnPlayerThreadSync { it.videoFormat == null && it.audioFormat != null }
        return isOnlyAudio ?: false
    }

    /**
     * Has no effect outside legacy mode. Each call replaces the previous window, so skipping lasts
     * timeMs (1000 by default) from the most recent call.
     */
    fun legacySkipNextBufferInsideTimePeriod(timeMs: Long = 1000) {
        if (!legacyBufferBehaviour) return
        skipNextBufferTimer?.cancel()
        skipNextBufferTimer = null

        this.skipNextBuffer = true
        Log.analytics.debug("Skip Next Buffer inside TimePeriod: $timeMs")

        // The non-daemon timer thread runs the task once, clears the skip state from that thread,
        // and cancels itself so the thread can end.
        val timer = java.util.Timer("skipNextBufferPeriodTask", false)
        skipNextBufferTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                skipNextBuffer = false
                lastRelevantEvent = null
                timer.cancel()
            }
        }, timeMs)
    }

    /**
     * Callbacks left empty accept the event and ignore it. Only the overrides with bodies in this
     * class change analytics state.
     */
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onAudioCodecError(
        eventTime: AnalyticsListener.EventTime,
        audioCodecError: java.lang.Exception
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onAudioDecoderReleased(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String
    ) {
    }

    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // The codec string of the new audio input format, for example an RFC 6381 codecs value. It
        // can be null when the format does not declare one.
        _audioCodec = format.codecs
    }

    override fun onAudioPositionAdvancing(eventTime: AnalyticsListener.EventTime, playoutStartSystemTimeMs: Long) {
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: java.lang.Exception) {
    }

    override fun onAudioTrackInitialized(eventTime: AnalyticsListener.EventTime, audioTrackConfig: AudioSink.AudioTrackConfig) {
    }

    override fun onAudioTrackReleased(eventTime: AnalyticsListener.EventTime, audioTrackConfig: AudioSink.AudioTrackConfig) {
    }

    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
    }

    override fun onAvailableCommandsChanged(commands: Player.Commands) {
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        // Bytes are summed across callbacks for the view's totals, while the bitrate estimate
        // keeps only the latest value.
        totalBytesAccumulated += totalBytesLoaded
        this.bitrateEstimate = bitrateEstimate
    }

    override fun onCues(cueGroup: CueGroup) {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
    }

    @Deprecated("Deprecated in Java")
    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
    }

    @Deprecated("Deprecated in Java")
    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: java.lang.Exception) {
    }

    override fun onDrmSessionReleased(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onDroppedSeeksWhileScrubbing(eventTime: AnalyticsListener.EventTime, droppedSeeks: Int) {
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        // Drops are summed across callbacks until reset() zeroes them at stop.
        this.droppedFrames += droppedFrames
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {

    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
    }

    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {

    }

    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {

    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
    }


    @Deprecated("Deprecated in Java")
    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
    }

    override fun onMediaItemTransition(eventTime: AnalyticsListener.EventTime, mediaItem: MediaItem?, reason: Int) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    /**
     * The analytics-listener form is left empty, and state changes are handled in the
     * Player.Listener overload. Putting logic here as well would fire each transition twice.
     */
    override fun onPlaybackStateChanged(
        eventTime: AnalyticsListener.EventTime,
        state: Int
    ) {
    }


    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    /**
     * Errors are handled in the Player.Listener overload. This analytics form stays empty so that
     * each error is reported once.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, throwable: PlaybackException) {

    }


    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onPlayerErrorChanged(
        eventTime: AnalyticsListener.EventTime,
        error: PlaybackException?
    ) {
    }

    override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlaylistMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaMetadata: MediaMetadata
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
    }

    @Deprecated("Deprecated in Java")
    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
    }

    override fun onShuffleModeChanged(eventTime: AnalyticsListener.EventTime, shuffleModeEnabled: Boolean) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(
        eventTime: AnalyticsListener.EventTime,
        skipSilenceEnabled: Boolean
    ) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(trackSelectionParameters: TrackSelectionParameters) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
    }

    override fun onVideoCodecError(eventTime: AnalyticsListener.EventTime, videoCodecError: java.lang.Exception) {
    }

    @Deprecated("Deprecated in Java")
    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long
    ) {
    }

    override fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
    }

    override fun onVideoFrameProcessingOffset(
        eventTime: AnalyticsListener.EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int
    ) {
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // The codec string of the new video input format is kept for getVideoCodec. It is replaced
        // on every format change.
        _videoCodec = format.codecs
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    /**
     * Base registration runs first, then the player listeners are attached, and only then is the
     * join timer created. fireStart depends on that timer existing.
     */
    final override fun registerListeners() {
        super.registerListeners()
        addListenersToPlayer()
        initJoinTimer()
    }

    /**
     * Both listener registrations are removed on the player thread. With no player set, nothing
     * happens.
     */
    open fun removeListenersFromPlayer() {
        runOnPlayerThreadSync {
            it.removeListener(this)
            it.removeAnalyticsListener(this)
        }
    }

    /**
     * Only the cached position is reset here; the player itself is not touched.
     */
    override fun resetPlayhead() {
        lastPosition = 0
    }

    /**
     * Runs on the player thread so the skipNextBuffer check and the buffer begin happen there.
     * With no player set, no buffer begin is fired.
     */
    open fun stateChangedBuffering() {
        runOnPlayerThreadSync {
            if (!skipNextBuffer) {
                fireBufferBegin(false, null)
            }
        }
    }

    open fun stateChangedIdle() {
        // An idle state that follows an error does not fire a stop, and neither does any idle
        // state under custom ad management. The skip flag is consumed on every idle, whichever
        // branch was taken.
        if (!skipStateChangedIdle && !isCustomAdManagementEnabled()) {
            fireStop()
        }
        skipStateChangedIdle = false
    }

    override fun unregisterListeners() {
        // Listeners are removed and the join timer is destroyed before base unregistration, so no
        // callback or tick arrives for a torn-down adapter.
        removeListenersFromPlayer()
        joinTimer?.destroy()
        joinTimer = null
        super.unregisterListeners()
    }

    override fun onAudioAttributesChanged(
        eventTime: AnalyticsListener.EventTime,
        audioAttributes: AudioAttributes
    ) {
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }

    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
    }

    override fun onAvailableCommandsChanged(
        eventTime: AnalyticsListener.EventTime,
        availableCommands: Player.Commands
    ) {
    }

    override fun onCues(eventTime: AnalyticsListener.EventTime, cueGroup: CueGroup) {
    }

    override fun onDeviceInfoChanged(eventTime: AnalyticsListener.EventTime, deviceInfo: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(
        eventTime: AnalyticsListener.EventTime,
        volume: Int,
        muted: Boolean
    ) {
    }

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime, keyRequestInfo: KeyRequestInfo) {
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
    }

    override fun onEvents(player: Player, eventCollection: AnalyticsListener.Events) {
        // Audio enabling is considered only after join. In legacy mode the buffering it causes is
        // then suppressed for the skip window.
        if (eventCollection.contains(AnalyticsListener.EVENT_AUDIO_ENABLED) && flagsState.isJoined) {
            Log.analytics.debug("onEvents: EVENT_AUDIO_ENABLED")
            skipBufferDueToAudio()
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, retryCount: Int) {

    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: AnalyticsListener.EventTime,
        maxSeekToPreviousPositionMs: Long
    ) {
    }


    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // This start comes on top of the start that onPositionDiscontinuity fires for the same
        // transition. The base adapter's started state decides whether either one opens a view.
        if (autoPlayOnTransition) {
            fireStart()
        }
    }

    override fun onMediaMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaMetadata: MediaMetadata
    ) {
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Play/pause intent is ignored while the player is in an ad. During an ad break it is
        // reported only if the options ask to delegate to the ad adapter.
        val delegateToAdAdapter = videoAdapter?.options?.delegateToAdAdapter == true
        val isAdBreakStarted = videoAdapter?.flagsState?.isAdBreakStarted == true
        if (!isExoPlayerPlayingAd() && (!isAdBreakStarted || delegateToAdAdapter)) {
            // Starting playback fires start and then resume. On a first play, start opens the
            // view; on later plays, resume ends a pause.
            if (playWhenReady) {
                fireStart()
                fireResume()
            } else {
                firePause()
            }
        }
        Log.analytics.debug("onPlayWhenReadyChanged: playWhenReady - $playWhenReady, reason - $reason")
    }

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Each state runs its handler, and the label is used only for logging. Unknown values are
        // logged with their number and trigger nothing.
        val stateString = when (state) {
            Player.STATE_IDLE -> {
                "STATE_IDLE".also {
                    stateChangedIdle()
                }
            }

            Player.STATE_BUFFERING -> {
                "STATE_BUFFERING".also { stateChangedBuffering() }
            }

            Player.STATE_READY -> {
                "STATE_READY".also { stateChangedReady() }
            }

            Player.STATE_ENDED -> {
                "STATE_ENDED".also {
                    // End of media stops the view unless an ad is playing. With custom ad
                    // management and ads still pending, the stop is left to the ad-break path.
                    if (!isPlayingAd) {
                        if (isCustomAdManagementEnabled() && !allAdsCompleted()) {
                            Log.analytics.verbose("ad not playing... firing stop after ad break stop")
                            fireStopAfterAdBreakStop()
                        } else {
                            fireStop()
                        }
                    } else {
                        Log.analytics.verbose("playing ad... ignoring fire stop...")
                    }
                }
            }

            else -> {
                "UNKNOWN $state"
            }
        }
        Log.analytics.debug("onPlaybackStateChanged() $stateString")
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackSuppressionReason: Int
    ) {
    }

    override fun onPlayerError(error: PlaybackException) {
        // Passes the numeric error code as a string and its code name to the shared Media3 error
        // handler.
        handleMedia3PlayerError(
            error,
            error.errorCode.toString(),
            error.errorCodeName
        )
        // Media3 moves to STATE_IDLE after an error. This flag keeps that idle from also firing a
        // stop on top of the error.
        skipStateChangedIdle = true
        Log.analytics.debug("onPlayerError: $error")
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onRendererReadyChanged(eventTime: AnalyticsListener.EventTime, rendererIndex: Int, rendererState: Int, rendererReady: Boolean) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onSeekBackIncrementChanged(eventTime: AnalyticsListener.EventTime, seekBackIncrementMs: Long) {
    }

    override fun onSeekForwardIncrementChanged(eventTime: AnalyticsListener.EventTime, seekForwardIncrementMs: Long) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
    }

    override fun onTrackSelectionParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        trackSelectionParameters: TrackSelectionParameters
    ) {
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
    }

    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
    }

    @Deprecated("Deprecated in Java")
    override fun onCues(eventTime: AnalyticsListener.EventTime, cues: MutableList<Cue>) {
    }

    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        videoSize: VideoSize
    ) {
    }

    @Deprecated("Deprecated in Java")
    override fun onCues(cues: MutableList<Cue>) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Moving to another media item ends the current view. Example: auto-advance from item 0 to
        // 1 makes the index differ from the 0 stored at fireStart, so the view stops, and the
        // start below then records index 1.
        if (getCurrentWindowIndex() != currentWindowIndex) {
            onDiscontinuityStop()
        }
        // A removal discontinuity stops the view unless removals are ignored entirely. With the
        // one-shot flag set, the stop is skipped once and the flag is cleared.
        if (reason == Player.DISCONTINUITY_REASON_REMOVE &&
            !ignoreMediaItemRemovals
        ) {
            if (!ignoreNextMediaItemRemoval) {
                onDiscontinuityStop()
            } else {
                ignoreNextMediaItemRemoval = false
            }
        }
        // A seek discontinuity opens a seek. The ready state later closes it through
        // stateChangedReady.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) fireSeekBegin()
        // In legacy mode, an automatic transition during an ad break suppresses the buffer that
        // follows it.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION &&
            videoAdapter?.flagsState?.isAdBreakStarted == true
        ) {
            skipBufferDueToDiscontinuity()
        }
        // For any reason except removal, when no ad is playing, a start is fired (which may open a
        // new view after the stop above). startPlayhead is then cleared and the join timer
        // restarted, so join is measured again from the new position.
        if (reason != Player.DISCONTINUITY_REASON_REMOVE && !isExoPlayerPlayingAd()) {
            fireStart()
            startPlayhead = null
            joinTimer?.start()
        }
        Log.analytics.debug("onPositionDiscontinuity(): reason - $reason")
    }

    override fun fireError(
        code: String?,
        msg: String?,
        description: String?,
        exception: Exception?
    ) {
        Log.analytics.verbose(
            "[$adapterId - media3] fireError: isAdBreakStarted - ${videoAdapter?.flagsState?.isAdBreakStarted}, " +
                    "code: $code, msg: $msg"
        )
        // While an ad break is running, coded errors go to the ad adapter so they are not counted
        // against the content view.
        if (videoAdapter?.flagsState?.isAdBreakStarted == true) {
            videoAdapter?.adAdapter?.fireError(code, msg, description, exception)
        } else {
            super.fireError(code, msg, description, exception)
        }
    }
}
