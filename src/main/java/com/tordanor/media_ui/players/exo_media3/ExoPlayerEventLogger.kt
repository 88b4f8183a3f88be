/*
 * Reports ExoPlayer analytics callbacks to three places: logcat lines shaped like the media3
 * EventLogger's own, short on-screen debug events, and app state. Each override writes a logcat
 * line through the private logd/getEventString helpers, then sends a debug event through
 * debugEventProvider. Errors skip logd and go to Log.e, and most of these events carry a colour.
 * Completed loads feed the cdnData callback, and video decoder initialisation writes the decoder
 * name into the PlayerStateHelper flow. Callbacks come from the player, so every side effect here
 * runs in the order the player reports events.
 */
package com.tordanor.media_ui.players.exo_media3

import android.graphics.Color
import androidx.media3.common.AudioAttributes
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.util.EventLogger
import com.tordanor.android.base_core.domain.media.CdnData
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.qa.DebugEventProvider
import java.io.IOException

/**
 * The three constructor values are held for the logger's lifetime. cdnData receives one CdnData
 * per completed load, debugEventProvider receives every debug event, and playerStateProvider is
 * both read and written in onVideoDecoderInitialized.
 */
class ExoPlayerEventLogger(
    private val cdnData: (cdnData: CdnData) -> Unit,
    private val debugEventProvider: DebugEventProvider,
    private val playerStateProvider: PlayerStateHelper,
) : EventLogger() {

    /**
     * The description joins contentType, flags, usage and allowedCapturePolicy with commas and no
     * labels, so a line reads like "audioAttributes [eventTime=…, mediaPos=…, 1,0,1,1]".
     */
    override fun onAudioAttributesChanged(eventTime: AnalyticsListener.EventTime, audioAttributes: AudioAttributes) {
        logd(
            eventTime,
            "audioAttributes",
            audioAttributes.contentType.toString() + "," + audioAttributes.flags + "," + audioAttributes.usage + "," + audioAttributes.allowedCapturePolicy
        )
        // The first argument of sendDebugEvent is an optional colour. Here it is null, as for
        // every routine event in this class.
        debugEventProvider.sendDebugEvent(null, "onAudioAttributesChanged ")
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd(eventTime, "audioDecoderInitialized", decoderName)
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog onAudioDecoderInitialized decoderName $decoderName ")
    }

    override fun onAudioDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        logd(eventTime, "audioDisabled")
        debugEventProvider.sendDebugEvent(null, "onAudioDisabled ")
    }

    override fun onAudioEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        logd(eventTime, "audioEnabled")
        debugEventProvider.sendDebugEvent(null, "onAudioEnabled ")
    }

    override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, evaluation: DecoderReuseEvaluation?) {
        logd(eventTime, "audioInputFormat", Format.toLogString(format))
        debugEventProvider.sendDebugEvent(null, "onAudioInputFormatChanged ")
    }

    override fun onAudioUnderrun(eventTime: AnalyticsListener.EventTime, bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
        // Underruns go to Log.e rather than logd so they appear at error level. The description
        // lists bufferSize, bufferSizeMs and elapsedSinceLastFeedMs in that order, unlabelled.
        Log.e("EventLogger", getEventString(eventTime, "audioTrackUnderrun", "$bufferSize, $bufferSizeMs, $elapsedSinceLastFeedMs", null))
        debugEventProvider.sendDebugEvent(null, "onAudioUnderrun ")
    }

    override fun onDownstreamFormatChanged(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        // Format.toLogString accepts a nullable format, so a load with no trackFormat still logs a
        // line.
        logd(eventTime, "downstreamFormat", Format.toLogString(mediaLoadData.trackFormat))
        debugEventProvider.sendDebugEvent(null, "onDownstreamFormatChanged ")
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
        logd(eventTime, "drmKeysRemoved")
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog onDrmKeysRemoved ")
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        logd(eventTime, "drmKeysRestored")
        // DRM events and video format changes are tagged Color.CYAN, which sets them apart from
        // the null-coloured routine events.
        debugEventProvider.sendDebugEvent(Color.CYAN, "onDrmKeysRestored")
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
        logd(eventTime, "drmSessionAcquired", "state=$state")
        debugEventProvider.sendDebugEvent(Color.CYAN, "onDrmSessionAcquired ")
    }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        // The DRM error is passed as the throwable, so getEventString appends its indented stack
        // trace. The debug event carries only message, cause and localizedMessage, one per line.
        Log.e("EventLogger", getEventString(eventTime, "internalError", "drmSessionManagerError", error))
        debugEventProvider.sendDebugEvent(
            Color.CYAN,
            "Exo2PlayerLog onDrmSessionManagerError  " +
                    "\n " + error.message +
                    " \n " + error.cause +
                    " \n " + error.localizedMessage
        )
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        logd(eventTime, "droppedFrames", droppedFrames.toString())
        // Only the count reaches logcat; elapsedMs is not logged.
        debugEventProvider.sendDebugEvent(null, "onDecoderInitialized droppedFrames " + droppedFrames)
    }

    /**
     * Cancelled loads write nothing to logcat. They send three debug events: a header, the load
     * identity (task id, custom data, uri), and the track format fields. The ?. calls print "null"
     * when the load has no trackFormat.
     */
    override fun onLoadCanceled(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog onLoadCanceled ")
        debugEventProvider.sendDebugEvent(
            null,
            "\n loadTaskId " + loadEventInfo.loadTaskId +
                    "\n dataSpec.customData " + loadEventInfo.dataSpec.customData +
                    " \n uri " + loadEventInfo.uri
        )
        debugEventProvider.sendDebugEvent(
            null,
            "\n codecs " + mediaLoadData.trackFormat?.codecs +
                    "\n sampleMimeType " + mediaLoadData.trackFormat?.sampleMimeType +
                    " \n containerMimeType " + mediaLoadData.trackFormat?.containerMimeType
        )
    }

    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        // Each completed load produces one CdnData built from bytesLoaded, loadDurationMs and the
        // uri string. For example, a 500000-byte chunk loaded in 250 ms becomes CdnData(500000,
        // 250, "<uri>"). No logcat line is written for this event.
        cdnData.invoke(CdnData(loadEventInfo.bytesLoaded, loadEventInfo.loadDurationMs, loadEventInfo.uri.toString()))
        debugEventProvider.sendDebugEvent(null, "onLoadCompleted")
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException,
        wasCanceled: Boolean
    ) {
        // Load errors are logged as "internalError" with description "loadError". wasCanceled is
        // not included in either output.
        Log.e("EventLogger", getEventString(eventTime, "internalError", "loadError", error))
        debugEventProvider.sendDebugEvent(
            Color.RED,
            "Exo2PlayerLog onLoadError  " +
                    "\n " + error.message +
                    " \n " + error.cause +
                    " \n " + error.localizedMessage + " "
        )
    }

    override fun onLoadStarted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        val uri = loadEventInfo.uri
        // Every chunk request logs its uri through SPlog under the "CS" tag before any debug
        // events are sent.
        SPlog.d("CS", " chunk uri $uri ")
        debugEventProvider.sendDebugEvent(null, "onLoadStarted ")
        // Four debug events go out in this order: header, timeline position, load identity, track
        // format. A viewer shows them as one block per load.
        debugEventProvider.sendDebugEvent(
            null,
            "\n windowIndex " + eventTime.windowIndex +
                    "\n mediaPeriodId " + eventTime.mediaPeriodId + " "
        )
        debugEventProvider.sendDebugEvent(
            null,
            "\n loadTaskId " + loadEventInfo.loadTaskId +
                    "\n dataSpec.customData " + loadEventInfo.dataSpec.customData +
                    " \n uri " + uri
        )
        debugEventProvider.sendDebugEvent(
            null,
            "\n codecs " + mediaLoadData.trackFormat?.codecs +
                    "\n sampleMimeType " + mediaLoadData.trackFormat?.sampleMimeType +
                    " \n containerMimeType " + mediaLoadData.trackFormat?.containerMimeType
        )
    }

    override fun onMediaItemTransition(eventTime: AnalyticsListener.EventTime, mediaItem: MediaItem?, reason: Int) {
        // Reasons outside the four known constants map to "?" rather than failing.
        val reasonStr = when (reason) {
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> "AUTO"
            Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> "SEEK"
            Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> "REPEAT"
            Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED -> "PLAYLIST_CHANGED"
            else -> {
                "?"
            }
        }
        // This line is built by hand instead of with the logd helper. The media item itself is not
        // printed, only the time and the reason.
        logd("mediaItem [" + getEventTimeString(eventTime) + ", reason=" + reasonStr + "]")
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog onMediaItemTransition ")
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, metadata: Metadata) {
        // The header, the entries and the closing "]" are three separate logd calls. They must
        // stay in this order so each entry sits between the brackets. Empty metadata yields just
        // the header and "]".
        logd("metadata [" + getEventTimeString(eventTime))
        printMetadata(metadata, "  ")
        logd("]")
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog onMetadata ")
    }

    override fun onPlaybackParametersChanged(eventTime: AnalyticsListener.EventTime, playbackParameters: PlaybackParameters) {
        logd(eventTime, "playbackParameters", playbackParameters.toString())
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog playbackParameters \n pitch " + playbackParameters.pitch + "\n speed " + playbackParameters.speed)
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        // The state constant is mapped to its name. Any unknown value logs as "?".
        logd(
            eventTime,
            "state",
            when (state) {
                Player.STATE_IDLE -> "IDLE"
                Player.STATE_BUFFERING -> "BUFFERING"
                Player.STATE_READY -> "READY"
                Player.STATE_ENDED -> "ENDED"
                else -> "?"
            }
        )
        // The debug event omits the state, so the logcat line is the only record of which state
        // was reached.
        debugEventProvider.sendDebugEvent(null, "onPlaybackStateChanged")
    }

    override fun onPlaybackSuppressionReasonChanged(eventTime: AnalyticsListener.EventTime, playbackSuppressionReason: Int) {
        logd(
            eventTime,
            "playbackSuppressionReason",
            when (playbackSuppressionReason) {
                Player.PLAYBACK_SUPPRESSION_REASON_NONE -> "NONE"
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> "TRANSIENT_AUDIO_FOCUS_LOSS"
                Player.PLAYBACK_SUPPRESSION_REASON_UNSUITABLE_AUDIO_OUTPUT -> "UNSUITABLE_AUDIO_OUTPUT"
                Player.PLAYBACK_SUPPRESSION_REASON_SCRUBBING -> "SCRUBBING"
                else -> "?"
            }
        )
        // The debug event carries the raw integer reason, while logcat carries the mapped name.
        debugEventProvider.sendDebugEvent(null, "Exo2Player ---> " + "onPlaybackSuppressionReasonChanged " + playbackSuppressionReason + " ")
    }

    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        // The description is null and the error is the throwable. getEventString therefore adds
        // "errorCode=" with errorCodeName, then the indented stack trace.
        Log.e("EventLogger", getEventString(eventTime, "playerFailed", null, error))
        debugEventProvider.sendDebugEvent(
            Color.RED,
            "onPlayerError " + error.errorCodeName +
                    " \n " + error.errorCode +
                    " \n " + error.message +
                    " \n " + error.cause +
                    " \n " + error.localizedMessage + " "
        )
    }

    override fun onSurfaceSizeChanged(eventTime: AnalyticsListener.EventTime, width: Int, height: Int) {
        logd(eventTime, "surfaceSize", "w=$width, h=$height")
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog onSurfaceSizeChanged width " + width + " height " + height)
    }

    override fun onUpstreamDiscarded(eventTime: AnalyticsListener.EventTime, mediaLoadData: MediaLoadData) {
        logd(eventTime, "upstreamDiscarded", Format.toLogString(mediaLoadData.trackFormat))
        debugEventProvider.sendDebugEvent(null, "onUpstreamDiscarded")
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        logd(eventTime, "videoDecoderInitialized", decoderName)
        debugEventProvider.sendDebugEvent(null, "onVideoDecoderInitialized decoderName $decoderName")
        // Store the active video decoder name in the current player item
        val value = playerStateProvider.playerStateFlow.value
        val playerItem = value.playerItem
        if (playerItem != null) {
            // The current state is copied with a new playerItem whose videoDecoderName is set. The
            // copy is written through the mutable _playerStateFlow. When no playerItem is present,
            // nothing is written and the decoder name is dropped.
            playerStateProvider._playerStateFlow.value = value.copy(playerItem = playerItem.copy(videoDecoderName = decoderName))
        }
    }

    override fun onVideoDisabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        logd(eventTime, "videoDisabled")
        debugEventProvider.sendDebugEvent(null, "onVideoDisabled ")
    }

    override fun onVideoEnabled(eventTime: AnalyticsListener.EventTime, decoderCounters: DecoderCounters) {
        logd(eventTime, "videoEnabled")
        debugEventProvider.sendDebugEvent(null, "Exo2PlayerLog onVideoEnabled ")
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, evaluation: DecoderReuseEvaluation?) {
        logd(eventTime, "videoInputFormat", Format.toLogString(format))
        // Only the format label goes to the debug event, and it may print as "null" for unlabelled
        // tracks.
        debugEventProvider.sendDebugEvent(Color.CYAN, "Exo2PlayerLog format, \n label " + format.label)
    }

    // EventLogger keeps its line builders private; these build the same lines through its logd(String).
    private fun logd(eventTime: AnalyticsListener.EventTime, eventName: String, eventDescription: String? = null) {
        // Callers omit the description for events with no detail, such as "audioEnabled", which
        // then log as "audioEnabled [eventTime=…, mediaPos=…]".
        logd(getEventString(eventTime, eventName, eventDescription, null))
    }

    /**
     * The line is assembled as name, time, optional errorCode for a PlaybackException, optional
     * description, optional stack trace, then "]". For example, "state" with "READY" at realtime
     * 1200 and position 3400 gives "state [eventTime=1200, mediaPos=3400, READY]".
     */
    private fun getEventString(eventTime: AnalyticsListener.EventTime, eventName: String, eventDescription: String?, throwable: Throwable?): String {
        var eventString = eventName + " [" + getEventTimeString(eventTime)
        if (throwable is PlaybackException) eventString += ", errorCode=" + throwable.errorCodeName
        if (eventDescription != null) eventString += ", $eventDescription"
        // The result is checked for null or empty, so a null throwable adds nothing. A real trace
        // has each of its lines indented by two spaces and is followed by a newline, which puts
        // "]" on its own line.
        val throwableString = Log.getThrowableString(throwable)
        if (!throwableString.isNullOrEmpty()) eventString += "\n  " + throwableString.replace("\n", "\n  ") + "\n"
        return "$eventString]"
    }

    /**
     * Only realtimeMs and eventPlaybackPositionMs are printed; window and period details are left
     * out. A realtime of 1200 and a position of 3400 read "eventTime=1200, mediaPos=3400".
     */
    private fun getEventTimeString(eventTime: AnalyticsListener.EventTime): String =
        "eventTime=${eventTime.realtimeMs}, mediaPos=${eventTime.eventPlaybackPositionMs}"

    private fun printMetadata(metadata: Metadata, prefix: String) {
        // Entries are logged in index order, one line each, with the prefix (two spaces from
        // onMetadata) for indentation. Each entry's text comes from its own toString.
        for (i in 0 until metadata.length()) logd(prefix + metadata.get(i))
    }
}
