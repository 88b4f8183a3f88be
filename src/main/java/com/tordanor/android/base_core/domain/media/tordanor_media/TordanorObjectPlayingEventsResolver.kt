/*
 * Turns a stream of player state updates for one content item into analytics events: start, play,
 * pause, skip, rewind, stop, CDN and stream info, all sent through AnalyticsEngineProvider. Each
 * call to updateCurrentPlayingParams builds a BaseMediaAnalyticData snapshot with
 * formBaseMediaAnalyticData and sends the events that are unconditional for that update. It then
 * walks a small state machine kept in private flags, which decides whether a start event is still
 * due and which single user-action event fits. The stored startPosition is moved by
 * provideResultStartPoint, so how many snapshots are built, and in what order, affects the start
 * points that get reported. reset clears the flags but keeps startPosition.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.BaseMediaAnalyticData
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.getContentTypeByStatisticType

/**
 * Holds per-item playback flags between updates, so one instance has to be fed every update for
 * the same item in order.
 */
class TordanorObjectPlayingEventsResolver(
    private val itemId: Int,
    private val title: String,
    private val mediaType: MediaStatisticsType,
    private var startPosition: Long?
) {
    /**
     * Starts true so the first playing update can pass isPlayingEventEnable. It is cleared by each
     * play event and set by each pause, which keeps repeated updates in the same state from
     * sending the same event twice.
     */
    private var isLastUserActionPause = true
    /**
     * Becomes true once a start event has been sent and playback is seen running. Until then,
     * user-action events are held back.
     */
    private var isSuccessStart = false
    /**
     * Also passed as isRestart when snapshots are built, so once any play event has gone out,
     * every snapshot built in updateCurrentPlayingParams rotates startPosition.
     */
    private var isInitialPlaySend = false
    /**
     * Stays set after the first PlayerStart until reset, so the start event goes out once per
     * session.
     */
    private var isStartEventSended = false
    /**
     * Set after an end or stop. While it is true the update path only sends an error start, and no
     * fake stop is sent.
     */
    private var isOnStop: Boolean = false

    internal fun updateCurrentPlayingParams(
        params: CurrentPlayingParams,
        metadata: Map<String, String>,
        userSelections: MediaObjectSelections,
        position: Long,
        subName: String,
        streamType: StreamType,
        condition: MediaDataCondition?,
        isPlayOnChange: Boolean = false,
    ) {
        // A start sent earlier that has since reached playing counts as successful, even if url
        // was empty when sendStartEvent ran.
        if (isStartEventSended && params.isPlaying == true) {
            isSuccessStart = true
        }
        // Each formBaseMediaAnalyticData call can move startPosition through
        // provideResultStartPoint, so the stored value is put back before the object is built
        // again below.
        val initialStartPosition = startPosition
        val formedMediaObject = formBaseMediaAnalyticData(metadata, subName, params, streamType, isInitialPlaySend, condition)

        // A stream error is reported as a stop before anything else. It does not set isOnStop or
        // return, so the later branches still run for the same update.
        if (params.isErrorStop == true) sendStopEvent(
            params,
            metadata,
            false,
            position,
            false,
            formedMediaObject,
            ContentStopReason.StreamError
        )

        // A stop reason that was not reported by a regular stop is sent as a fake stop event
        if (params.stopReason != null && isNeedSendFakeEvent(params)) {
            sendStopEvent(
                params,
                metadata,
                false,
                position,
                false,
                formedMediaObject,
                params.stopReason!!,
                true
            )
        }

        // A CDN info event needs both a manifest and cdnData, and the config switch must be on.
        if (params.manifest != null && params.cdnData != null && AppConfigProvider.config.isSendCdnInfoEventEnabled) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.CdnInfoEvent(
                    formedMediaObject,
                    params.cdnData!!,
                    params.manifest!!
                )
            )
        }
        // Unlike the CDN event, this needs only cdnData. The traffic value is sent as its string
        // form.
        if (params.cdnData != null && AppConfigProvider.config.isSendStreamInfoEventEnabled) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.StreamInfoEvent(
                    formedMediaObject,
                    params.cdnData!!.cdnTraffik.toString(),
                    params.bufferState
                )
            )
        }

        // When the update has a play reason, a play event marked as a start play is sent outside
        // the state machine. A non-empty contentPlayReason in metadata turns the reported reason
        // into UserClick.
        params.playReason?.let {
            var playReason: ContentPlayReason? = null
            if (!metadata["contentPlayReason"].isNullOrEmpty()) playReason =
                ContentPlayReason.UserClick
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.PlayEvent(
                    formedMediaObject,
                    metadata["startTimestamp"] ?: "",
                    metadata["endTimestamp"] ?: "",
                    metadata["bundles_info"] ?: "",
                    playReason ?: params.playReason,
                    params.startSecond,
                    true
                )
            )
        }

        // Events below are considered only if play-when-ready is known. providePlayWhenReady is
        // asked with false, and a non-null playWhenReady also qualifies.
        val playAvailable =
            userSelections.providePlayWhenReady(false) || userSelections.playWhenReady != null

        if (playAvailable) {
            // The start is held back until a quality above zero is reported. The flag is not set
            // before then, so the next update retries. Example: quality 0 means nothing is sent,
            // and a later quality of 720 sends the start.
            if (!isStartEventSended && params.isEnded != true) {
                if (params.quality > 0) {
                    isStartEventSended = true
                    sendStartEvent(params, metadata, subName, streamType, condition)
                }
                return
            } else if (!isSuccessStart || isOnStop) {
                if (!params.errorCode.isNullOrEmpty()) {
                    sendStartEvent(params, metadata, subName, streamType, condition, true)
                }
                return
            } else if (isAnyEnable(params, userSelections)) {
                // Undoes any startPosition change made by the snapshot at the top, so this
                // snapshot rotates from the same stored value.
                startPosition = initialStartPosition
                val mediaObject = formBaseMediaAnalyticData(
                    metadata,
                    subName,
                    params,
                    streamType,
                    isInitialPlaySend,
                    condition
                )
                // Branch order sets the priority. A seek beats a media change, which beats end,
                // then stop, then pause, then play, and only one event is sent per update.
                when {
                    params.positionDiff != null -> {
                        // A positive difference is a forward skip. Zero or a negative difference
                        // is reported as a rewind.
                        if (params.positionDiff!! > 0L) {
                            sendSkipEvent(params, metadata, mediaObject)
                        } else {
                            sendRewindEvent(params, metadata, mediaObject)
                        }
                    }

                    params.isMediaInfoChanged == true -> {
                        // On a media change, the caller picks whether it counts as a play or as a
                        // stop marked as changed, with UserClick as the default reason.
                        if (isPlayOnChange) {
                            sendPlayEvent(params, metadata, mediaObject)
                        } else {
                            sendStopEvent(
                                params,
                                metadata,
                                false,
                                position,
                                true,
                                mediaObject,
                                params.stopReason ?: ContentStopReason.UserClick
                            )
                        }
                    }
                    // End and stop both set isOnStop, so later updates fall into the early-return
                    // branch until reset.
                    params.isEnded == true -> {
                        isOnStop = true
                        sendStopEvent(
                            params,
                            metadata,
                            true,
                            position,
                            false,
                            mediaObject,
                            ContentStopReason.StreamEnd
                        )
                    }

                    params.isOnStop == true -> {
                        isOnStop = true
                        sendStopEvent(
                            params,
                            metadata,
                            true,
                            position,
                            false,
                            mediaObject,
                            params.stopReason ?: ContentStopReason.UserClick
                        )
                    }

                    isPauseEventEnable(params, userSelections) -> {
                        isLastUserActionPause = true
                        sendPauseEvent(mediaObject, position)
                    }

                    isPlayingEventEnable(params, userSelections) -> {
                        isLastUserActionPause = false
                        sendPlayEvent(params, metadata, mediaObject)
                    }
                }
            }
        }
    }

    /**
     * True when any branch of the when block in updateCurrentPlayingParams would fire. It gates
     * the snapshot rebuild there.
     */
    internal fun isAnyEnable(
        currentPlayingParams: CurrentPlayingParams,
        userSelections: MediaObjectSelections
    ) = currentPlayingParams.isMediaInfoChanged == true ||
            currentPlayingParams.isEnded == true ||
            currentPlayingParams.isOnStop == true ||
            currentPlayingParams.positionDiff != null ||
            isPlayingEventEnable(currentPlayingParams, userSelections) ||
            isPauseEventEnable(currentPlayingParams, userSelections)

    /**
     * A pause is sent only if the previous action was not a pause and the user no longer wants
     * playback.
     */
    internal fun isPauseEventEnable(
        currentPlayingParams: CurrentPlayingParams,
        userSelections: MediaObjectSelections
    ) = currentPlayingParams.isPaused == true && !isLastUserActionPause && userSelections.playWhenReady == false

    /**
     * A play is sent after a pause only when playWhenReady is true. The exception is the very
     * first play, which needs only the playing state.
     */
    internal fun isPlayingEventEnable(
        currentPlayingParams: CurrentPlayingParams,
        userSelections: MediaObjectSelections
    ) = currentPlayingParams.isPlaying == true && isLastUserActionPause && (userSelections.playWhenReady == true || !isInitialPlaySend)

    internal fun sendStartEvent(
        playingParams: CurrentPlayingParams,
        metadata: Map<String, String>,
        subName: String,
        streamType: StreamType,
        condition: MediaDataCondition?,
        isErrorStart: Boolean = false,
    ) {
        // PlayerStart reports isSuccessStart as it stood before this call, because the value is
        // recalculated only afterwards.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.PlayerStart(
                formBaseMediaAnalyticData(metadata, subName, playingParams, streamType, false, condition),
                isSuccessStart,
                playingParams.errorCode ?: ""
            )
        )
        if (!isErrorStart) {
            // The start counts as successful only with a non-empty url while playing. In that case
            // a play event follows at once, built with isRestart true, which returns the stored
            // start point and replaces it with the current position.
            isSuccessStart = !playingParams.url.isNullOrEmpty() && playingParams.isPlaying == true
            if (isSuccessStart) {
                sendPlayEvent(
                    playingParams,
                    metadata,
                    formBaseMediaAnalyticData(metadata, subName, playingParams, streamType, true, condition)
                )
            }
        }
    }

    /**
     * playingParams is not read here. The event carries only the prepared snapshot and the
     * timestamp and bundle metadata, with empty strings for missing keys.
     */
    internal fun sendSkipEvent(
        playingParams: CurrentPlayingParams,
        metadata: Map<String, String>,
        baseMediaObject: BaseMediaAnalyticData
    ) {
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.SkipEvent(
                baseMediaObject,
                metadata["startTimestamp"] ?: "",
                metadata["endTimestamp"] ?: "",
                metadata["bundles_info"] ?: ""
            )
        )
    }

    internal fun sendRewindEvent(
        playingParams: CurrentPlayingParams,
        metadata: Map<String, String>,
        baseMediaObject: BaseMediaAnalyticData
    ) {
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.RewindEvent(
                baseMediaObject,
                metadata["startTimestamp"] ?: "",
                metadata["endTimestamp"] ?: "",
                metadata["bundles_info"] ?: ""
            )
        )
    }

    /**
     * Pause events carry the raw position passed by the caller, separate from the position inside
     * the snapshot.
     */
    internal fun sendPauseEvent(baseMediaObject: BaseMediaAnalyticData, position: Long) {
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.MoenPauseEvent(baseMediaObject, position)
        )
    }

    internal fun sendPlayEvent(
        playingParams: CurrentPlayingParams,
        metadata: Map<String, String>,
        baseMediaObject: BaseMediaAnalyticData,
        isStartPlay: Boolean = false
    ) {
        // Any play event marks the initial play as sent and the last action as not-pause. Callers
        // in this class leave isStartPlay false.
        isInitialPlaySend = true
        isLastUserActionPause = false
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.PlayEvent(
                baseMediaObject,
                metadata["startTimestamp"] ?: "",
                metadata["endTimestamp"] ?: "",
                metadata["bundles_info"] ?: "",
                null,
                playingParams.startSecond,
                isStartPlay
            )
        )
    }

    /**
     * Missing error codes and metadata keys are sent as empty strings. isFake marks stops that
     * were made up from a stopReason in updateCurrentPlayingParams.
     */
    internal fun sendStopEvent(
        playingParams: CurrentPlayingParams,
        metadata: Map<String, String>,
        isCompleted: Boolean,
        position: Long,
        isChanged: Boolean,
        baseMediaObject: BaseMediaAnalyticData,
        stopReason: ContentStopReason,
        isFake: Boolean = false,
    ) {
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.StopEvent(
                baseMediaObject,
                metadata["startTimestamp"] ?: "",
                metadata["endTimestamp"] ?: "",
                metadata["bundles_info"] ?: "",
                isCompleted,
                position,
                isChanged,
                playingParams.errorCode ?: "",
                playingParams.httpErrorCode ?: "",
                stopReason,
                isFake
            )
        )
    }

    /**
     * Returns every flag to its starting value so a new start event can be sent. startPosition
     * keeps its current value.
     */
    fun reset() {
        isStartEventSended = false
        isLastUserActionPause = true
        isSuccessStart = false
        isInitialPlaySend = false
        isOnStop = false
    }

    internal fun formBaseMediaAnalyticData(
        metadata: Map<String, String>,
        subName: String,
        playingParams: CurrentPlayingParams,
        streamType: StreamType,
        isRestart: Boolean,
        condition: MediaDataCondition?,
    ): BaseMediaAnalyticData {
        val type = mediaType.getContentTypeByStatisticType()
        val startPoint = provideResultStartPoint(streamType, isRestart, playingParams)

        val duration: Long?
        val position: Long
        // Outside VOD, when a condition is present, position is time passed plus offset. Example:
        // timeHasPassed 120 with offsetValue 30 gives 150, and a null offset counts as 0.
        // Otherwise the player content position is used, or 0 if null.
        if (streamType != StreamType.Vod && condition != null) {
            duration = condition.duration
            position = condition.timeHasPassed + (condition.offsetValue ?: 0L)
        } else {
            duration = playingParams.contentDuration
            position = playingParams.contentPosition ?: 0L
        }

        return BaseMediaAnalyticData(
            itemId.toString(),
            type,
            title,
            metadata["contentOpenFrom"] ?: "",
            metadata["fullContentOpenFrom"] ?: "",
            subName,
            metadata["season"] ?: "",
            metadata["seasonDisplayNumber"] ?: "",
            metadata["episode"] ?: "",
            metadata["episodeDisplayNumber"] ?: "",
            metadata["stars"] ?: "",
            metadata["directors"] ?: "",
            playingParams.url ?: "",
            startPoint,
            position,
            playingParams.contentPosition ?: 0L,
            duration,
            playingParams.quality,
            playingParams.selectAudio,
            playingParams.selectSubtitle,
            metadata["analyticsIsPaid"] ?: "",
            playingParams.playbackSessionId?.uppercase(),
            playingParams.drmAnalytics,
            playingParams.bitrate,
            metadata["eventStartTime"] ?: "",
            metadata["isTrailer"]?.convertToBoolean() ?: false,
            playingParams.watchDurationAnalytix,
        )
    }

    // On restart, pause or stop the stored start position is returned and replaced by the current position
    internal fun provideResultStartPoint(
        streamType: StreamType,
        isRestart: Boolean,
        playingParams: CurrentPlayingParams
    ): Long = if (streamType == StreamType.Live) {
        // Live streams always report 0 and leave startPosition untouched.
        0L
    } else {
        // Example: with startPosition 10, an update paused at contentPosition 95 returns 10 and
        // stores 95. A second paused call then returns 95. This is why updateCurrentPlayingParams
        // restores the value before rebuilding.
        if (isRestart || playingParams.isPaused == true || playingParams.isOnStop == true) {
            val curPosition = startPosition ?: 0L
            startPosition = playingParams.contentPosition ?: 0L
            curPosition
        } else {
            startPosition ?: 0L
        }
    }

    /**
     * A fake stop is needed only for reasons other than buffering, user back or user click, and
     * only while the item is not already stopped or ended.
     */
    internal fun isNeedSendFakeEvent(params: CurrentPlayingParams): Boolean =
        params.stopReason !is ContentStopReason.StreamBuffering && params.stopReason !is ContentStopReason.UserBack && params.stopReason !is ContentStopReason.UserClick && !isOnStop && params.isEnded != true

    /**
     * Only the exact lowercase "true" gives true, so "True" or "1" give false.
     */
    private fun String.convertToBoolean(): Boolean = this == "true"
}
