// Stand-in for the NPAW SDK's PlayerAdapter (the SDK is served by no registry): the base of a player adapter.
// It keeps the view's state (started, joined, paused, buffering, seeking) and hands each event that the state
// allows to its VideoAdapter, which sends nothing anywhere.
package com.npaw.analytics.video.player

import com.npaw.analytics.video.VideoAdapter
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each fire method changes one flag with a compare-and-set and sends only when the flag actually
 * flips, so a repeated start, pause or seek sends nothing. Join needs start; pause, resume, seek
 * begin and buffer begin need join. Stop needs start, and it sends before resetting every flag, so
 * the next fireStart begins a new view. Errors and custom events pass no flag check, and an
 * adapter with no videoAdapter drops every event.
 */
open class PlayerAdapter<PlayerT>(open var player: PlayerT, videoAdapter: VideoAdapter?) : PlayerInfo {

    class Flags {
        val isStarted = AtomicBoolean()
        val isJoined = AtomicBoolean()
        val isPaused = AtomicBoolean()
        val isBuffering = AtomicBoolean()
        val isSeeking = AtomicBoolean()

        fun reset() {
            listOf(isStarted, isJoined, isPaused, isBuffering, isSeeking).forEach { it.set(false) }
        }
    }

    data class FlagsState(
        val isStarted: Boolean,
        val isJoined: Boolean,
        val isPaused: Boolean,
        val isBuffering: Boolean,
        val isSeeking: Boolean,
        val isAdBreakStarted: Boolean = false
    )

    val adapterId: String = UUID.randomUUID().toString()
    val flags = Flags()
    val flagsState: FlagsState
        get() = FlagsState(
            flags.isStarted.get(), flags.isJoined.get(), flags.isPaused.get(),
            flags.isBuffering.get(), flags.isSeeking.get()
        )

    var videoAdapter: VideoAdapter? = videoAdapter
        internal set
    var isPlayingAd: Boolean = false

    // Every value is unknown unless an adapter says otherwise.
    override fun getPlayhead(): Double? = null
    override fun getPlayRate(): Double = 1.0
    override fun getFramesPerSecond(): Double? = null
    override fun getDroppedFrames(): Int? = null
    override fun getDuration(): Double? = null
    override fun getBitrate(): Long = -1
    override fun getThroughput(): Long = -1
    override fun getRendition(): String? = null
    override fun getTitle(): String? = null
    override fun isLive(): Boolean = false
    override fun getResource(): String? = null
    override fun getAdResource(): String? = null
    override fun getPlayerVersion(): String? = null
    override fun getPlayerName(): String? = null
    override fun getAdapterVersion(): String? = null
    override fun getLatency(): Double? = null
    override fun getAudioCodec(): String? = null
    override fun getVideoCodec(): String? = null
    override fun getTotalBytes(): Long? = null

    open fun isCustomAdManagementEnabled(): Boolean = false

    open fun allAdsCompleted(): Boolean = true

    open fun registerListeners() {}

    open fun unregisterListeners() {}

    open fun resetPlayhead() {}

    private fun send(event: String, params: Map<String, String?>?) {
        videoAdapter?.onPlayerEvent(this, event, params ?: emptyMap())
    }

    open fun fireStart(params: MutableMap<String, String?>? = null) {
        if (flags.isStarted.compareAndSet(false, true)) send("start", params)
    }

    open fun fireJoin(params: MutableMap<String, String?>? = null) {
        if (flags.isStarted.get() && flags.isJoined.compareAndSet(false, true)) send("join", params)
    }

    open fun firePause(params: MutableMap<String, String?>? = null) {
        if (flags.isJoined.get() && flags.isPaused.compareAndSet(false, true)) send("pause", params)
    }

    open fun fireResume(params: MutableMap<String, String?>? = null) {
        if (flags.isJoined.get() && flags.isPaused.compareAndSet(true, false)) send("resume", params)
    }

    open fun fireBufferBegin(convertFromSeek: Boolean? = false, params: MutableMap<String, String?>? = null) {
        if (!flags.isJoined.get()) return
        if (convertFromSeek == true && flags.isSeeking.get()) return
        if (flags.isBuffering.compareAndSet(false, true)) send("bufferBegin", params)
    }

    open fun fireBufferEnd(params: MutableMap<String, String?>? = null) {
        if (flags.isBuffering.compareAndSet(true, false)) send("bufferEnd", params)
    }

    open fun fireSeekBegin(params: MutableMap<String, String?>? = null) {
        if (flags.isJoined.get() && flags.isSeeking.compareAndSet(false, true)) send("seekBegin", params)
    }

    open fun fireSeekEnd(params: MutableMap<String, String?>? = null) {
        if (flags.isSeeking.compareAndSet(true, false)) send("seekEnd", params)
    }

    open fun fireStop(params: MutableMap<String, String?>? = null) {
        if (flags.isStarted.get()) {
            send("stop", params)
            flags.reset()
        }
    }

    open fun fireStopAfterAdBreakStop() {
        fireStop()
    }

    open fun fireError(params: MutableMap<String, String?>? = null) {
        send("error", params)
    }

    open fun fireError(code: String?, msg: String? = null, description: String? = null, exception: Exception? = null) {
        fireError(mutableMapOf("errorCode" to code, "errorMsg" to msg, "errorMetadata" to description))
    }

    open fun fireFatalError(code: String?, msg: String? = null, description: String? = null, exception: Exception? = null) {
        fireError(code, msg, description, exception)
        fireStop()
    }

    open fun fireEvent(eventName: String?, dimensions: Map<String, String> = emptyMap()) {
        send(eventName ?: return, dimensions)
    }

    // Product analytics' form: the view keeps the dimensions, the top-level ones and the values in one map.
    open fun fireEvent(
        eventName: String?,
        dimensions: Map<String, String>,
        values: Map<String, Double>,
        topLevelDimensions: Map<String, String>,
        throughApp: Boolean
    ) {
        send(eventName ?: return, dimensions + topLevelDimensions + values.mapValues { it.value.toString() })
    }
}
