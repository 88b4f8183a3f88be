/*
 * Represents one live event as a playable media object whose rewind, pause and live-edge state is
 * kept by a BaseMediaInfoEngine. At construction the event's start and end times become a
 * BaseMediaObject that seeds the engine. When the engine needs a stream it calls back into
 * loadUrl, which checks access and requests a URL from the DataController. The URL is later
 * published through updateUrl as a Rewind or Default content state. Seek and pause calls only post
 * events to the engine, and every position or status query reads the engine's current state.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.getRewindType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamStateDto
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngineListener
import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_core.domain.media_info.MediaInfoEvent
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_core.domain.media_info.TimeValue
import com.tordanor.android.base_core.domain.media_info.getCurrentMediaCondition
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Most parent constructor slots get fixed values here, and subTitle is passed on as externalId,
 * with an empty string when it is null.
 */
class LiveEventTordanorMediaObject(
    resolverParams: TordanorMediaItemUpdateHelper?,
    isAccessEnable: Boolean,
    isVisible: Boolean,
    contentTitle: String,
    contentOpenFrom: String,
    mediaAnalyticId: Int,
    mediaStatisticsType: MediaStatisticsType,
    posterUrl: String,
    posterLandscapeUrl: String,
    streamType: StreamType,
    contentDescription: String?,
    isLocked: Boolean,
    startTime: String,
    endTime: String,
    override val dataController: DataController,
    private val isRewindAvailable: Boolean,
    metadata: Map<String, String>,
    isPlayable: Boolean,
    subTitle: String?,
    private val isPauseEnabled: Boolean,
    dispatcherProvider: DispatcherProvider
) : TordanorMediaObject(
    resolverParams,
    isAccessEnable,
    false,
    isVisible,
    contentTitle,
    contentOpenFrom,
    mediaAnalyticId,
    mediaStatisticsType,
    posterUrl,
    posterLandscapeUrl,
    streamType,
    contentDescription,
    false,
    "",
    0,
    false,
    "",
    dataController,
    metadata,
    isPlayable,
    externalId = subTitle ?: "",
    dispatcherProvider = dispatcherProvider
) {

    /**
     * Holds the single rewind and position state for this event; every query below reads its
     * mediaInfoState instead of keeping a separate copy.
     */
    private val mediaInfoEngine: BaseMediaInfoEngine

    override val isCanBeLive: Boolean

    override val isInternalSeekEnable: Boolean

    override var isPaused: Boolean = false
    /**
     * Backing flow for isSeekAvailableByDefault; it is assigned last in init because
     * updateIsSeekAvailableByDefault reads mediaInfoEngine.
     */
    private val _isSeekAvailableByDefaultState: MutableStateFlow<Boolean>

    init {
        val startTimeDate = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(startTime, true)
        val endTimeDate = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(endTime, true)
        // parentId is set to the same value as id, so this parent object on its own does not count
        // as a sub-item when getRewindType compares the two.
        val baseMediaObject = BaseMediaObject(
            startTime = TimeValue.Normal(startTimeDate),
            endTime = TimeValue.Normal(endTimeDate),
            id = this.mediaAnalyticId,
            name = this.contentTitle,
            description = this.contentDescription,
            parentId = this.mediaAnalyticId,
            rewindType = MediaStatisticsType.LIVE_EVENT,
            isOnDemand = isLocked,
            canBeRewindByParent = isRewindAvailable
        )

        mediaInfoEngine = BaseMediaInfoEngine(
            true,
            // the engine asks this object to load the url for the current rewind position
            object : BaseMediaInfoEngineListener {
                // The engine's environment callback is sent straight to loadUrl, so URL loading
                // triggered by the engine goes through the access check.
                override suspend fun onSetupMediaEnvironment(id: Int?, startTime: Long, isRewind: Boolean, rewindType: RewindType?) =
                    loadUrl(startTime, isRewind, rewindType)
            },
            MediaInfoEvent.Setup(
                parent = baseMediaObject,
                subItems = null,
                canBeRewindByParent = isRewindAvailable
            ),
            dispatcherProvider.io
        )

        isCanBeLive = true
        // Internal seeking, seek-to-start and internal live are enabled only for StreamType.Live.
        isInternalSeekEnable = streamType == StreamType.Live

        // The starting value is computed from the state at construction; updateUrl recomputes it
        // once, on the first load.
        _isSeekAvailableByDefaultState = MutableStateFlow(updateIsSeekAvailableByDefault())
    }

    internal suspend fun loadUrl(rewindPosition: Long, isRewindUrlActive: Boolean, rewindType: RewindType?) {
        // Without access, accessingFailed is called and no URL request is made.
        if (!isAccessEnable()) {
            accessingFailed()
            return
        }

        val resultUrl = provideUrl(rewindPosition, isRewindUrlActive, rewindType)
        handlerUrlResult(resultUrl, isRewindUrlActive)
    }

    override fun provideMediaInfoEngine() = mediaInfoEngine

    /**
     * The cast throws if the engine's state value is not a MediaInfoState.
     */
    override fun provideMediaInfoObject() = (mediaInfoEngine.mediaInfoState.value as MediaInfoState).rewindObject

    /**
     * A media condition exists only for live streams and combines the engine state with its
     * maximum rewind depth; other stream types return null.
     */
    override fun getMediaCondition() = if (streamType == StreamType.Live) getCurrentMediaCondition(
        (mediaInfoEngine.mediaInfoState.value as MediaInfoState),
        mediaInfoEngine.provideMaxRewindDepth()
    )
    else null

    /**
     * The event counts as ended once the real end time is at or before now: an end time of 1000 ms
     * with a clock of 1500 ms gives true.
     */
    override fun isEnded() =
        ((mediaInfoEngine.mediaInfoState.value as MediaInfoState).rewindObject.endTime).getRealTime() <= System.currentTimeMillis()

    override fun isCanSeekToStart() = streamType == StreamType.Live

    override val isInternalLiveEnable = streamType == StreamType.Live

    override fun isSeekAvailableByDefault(): StateFlow<Boolean> = _isSeekAvailableByDefaultState

    /**
     * Pausing needs both the constructor flag and seek being available by default.
     */
    override fun isPauseEnable() = isPauseEnabled && _isSeekAvailableByDefaultState.value

    override suspend fun provideSimpleMediaData(): SimpleMediaData {
        // The offset is read again when the result is built, so the reported position reflects the
        // state after the URL request returns.
        val rewindPosition = mediaInfoEngine.mediaInfoState.value.provideOffsetValue()
        val isUrlActive = mediaInfoEngine.isRewindUrlActive
        // The rewind type depends on whether the state's object is a sub-item (its parentId
        // differs from its id) and on the rewind options stored by updateUrl.
        val rewindType = getRewindType(
            mediaInfoEngine.getMediaObjectFromState().parentId != mediaInfoEngine.getMediaObjectFromState().id,
            mediaInfoEngine.rewindOptions
        )
        val resultUrl = provideUrl(rewindPosition, isUrlActive, rewindType)
        // A null request result, or one with null data, gives a SimpleMediaData with a null URL.
        return SimpleMediaData(resultUrl?.data as MediaUrl?, mediaAnalyticId, mediaInfoEngine.mediaInfoState.value.provideOffsetValue())
    }

    /**
     * Builds the request from the analytic id, the rewind position, the rewind-URL flag and the
     * rewind type, then returns the controller's result unchanged.
     */
    suspend fun provideUrl(
        rewindPosition: Long,
        isRewindUrlActive: Boolean,
        rewindType: RewindType?
    ): DataResult<*>? {
        SPlog.d("TordanorMediaObject", "$contentTitle  enable url loading")
        return dataController
            .requestUrl(
                LiveEventRequestUrlParams(
                    mediaAnalyticId,
                    rewindPosition,
                    isRewindUrlActive,
                    rewindType
                )
            )
    }

    override suspend fun requestUrl(
    ) {
        // On a stable error, the content state is set to Error using the engine's error code, or 0
        // when the state is not an Error. Otherwise the engine is asked to reload.
        if (isStableError()) {
            _contentState.value =
                ContentState.Error(
                    contentTitle,
                    mediaAnalyticId,
                    (mediaInfoEngine.mediaInfoState.value as? MediaInfoState.Error)?.errorCode ?: 0
                )
        } else {
            mediaInfoEngine.reloadUrl()
        }
    }

    override fun seekTo(position: Long) {
        // Seeking is only requested here; the engine applies the new position.
        mediaInfoEngine.postMediaEvent(
            MediaInfoEvent.Rewind(
                position,
                false
            )
        )
    }

    /**
     * Going to live clears the local pause flag and marks the item to play on selection before the
     * engine is reset.
     */
    override fun seekToLive() {
        isPaused = false
        updatePlayWhenSelection(true)
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.Reset)
    }

    override fun seekToStart() {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.RewindToStart)
    }

    override fun updateIsPaused(isPaused: Boolean, dto: StreamStateDto?) {
        // The state changes only when the pause flag actually flips and a dto is given; with a
        // null dto the call is ignored and isPaused stays as it was.
        if (this.isPaused != isPaused && dto != null) {
            this.isPaused = isPaused
            mediaInfoEngine.postMediaEvent(
                MediaInfoEvent.OnPause(
                    pauseTime = System.currentTimeMillis(),
                    isActive = isPaused,
                    isDvrPlayEnable = dto?.isCanPlayByDvr ?: false,
                    utcPause = dto?.utcTime ?: 0
                )
            )
        }
    }

    /**
     * The error is recorded by posting it to the engine, so isStableError reads it back from the
     * engine state.
     */
    override fun setupStableError(errorCode: Int) {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.OnError(errorCode))
    }

    /**
     * A stable error means the engine is in Error state with isPauseError set; any exception while
     * reading the state counts as no error.
     */
    override fun isStableError() = try {
        val mediaInfoState = mediaInfoEngine.mediaInfoState.value
        (mediaInfoState as? MediaInfoState.Error)?.isPauseError ?: false
    } catch (ex: Exception) {
        false
    }

    /**
     * A negative offset means playback is behind live: an offset of -30000 counts as rewinding,
     * while 0 does not.
     */
    override fun isStreamInRewind() = (mediaInfoEngine.mediaInfoState.value as MediaInfoState).provideOffsetValue() < 0

    override fun contentProgram(): String = ""

    override fun updateUrl(url: MediaUrl?, isRewind: Boolean) {
        // Captured before the state is overwritten, so seek availability is recomputed only on the
        // first move out of NotLoad.
        val wasNotLoaded = _contentState.value is ContentState.NotLoad
        if (isRewind) {
            // On a rewind, a paused engine starts from its UTC pause time and a running one starts
            // from its current offset.
            mediaInfoEngine.isRewindUrlActive = true
            _contentState.value =
                ContentState.Rewind(
                    PlayerItemNew(
                        contentTitle = contentTitle,
                        mediaUrl = url,
                        mediaAnalyticId = mediaAnalyticId,
                        mediaStatisticsType = mediaStatisticsType,
                        isRewind = true,
                        startPosition = if ((mediaInfoEngine.mediaInfoState.value as MediaInfoState).isPaused)
                            (mediaInfoEngine.mediaInfoState.value as MediaInfoState).utcPauseTime()
                        else
                            mediaInfoEngine.mediaInfoState.value.provideOffsetValue(),
                        streamType = streamType,
                        linkProvider = ::provideSimpleMediaData,
                        posterUrl = posterUrl,
                        metadata = metadata,
                        videoDecoderName = null,
                        sendPlayingParamsLambda = updateResolverParams
                    )
                )
        } else {
            // The live branch clears the rewind flag before building the item, so its isRewind is
            // false. It also stores the URL's live rewind options, which getRewindType reads
            // later.
            mediaInfoEngine.isRewindUrlActive = false
            mediaInfoEngine.rewindOptions = url?.liveRewindOptions
            _contentState.value =
                ContentState.Default(
                    PlayerItemNew(
                        contentTitle = contentTitle,
                        mediaUrl = url,
                        mediaAnalyticId = mediaAnalyticId,
                        mediaStatisticsType = mediaStatisticsType,
                        isRewind = mediaInfoEngine.isRewindUrlActive,
                        startPosition = mediaInfoEngine.mediaInfoState.value.provideOffsetValue(),
                        streamType = streamType,
                        linkProvider = ::provideSimpleMediaData,
                        posterUrl = posterUrl,
                        metadata = metadata,
                        videoDecoderName = null,
                        sendPlayingParamsLambda = updateResolverParams
                    )
                )
        }

        if (wasNotLoaded) {
            _isSeekAvailableByDefaultState.value = updateIsSeekAvailableByDefault()
        }
    }

    /**
     * Returns false when rewind is not allowed. Otherwise it returns true only if a rewind type
     * can be derived and content has left the NotLoad state.
     */
    fun updateIsSeekAvailableByDefault(): Boolean {
        return if (isRewindAvailable) {
            val rewindType = getRewindType(
                mediaInfoEngine.getMediaObjectFromState().parentId != mediaInfoEngine.getMediaObjectFromState().id,
                mediaInfoEngine.rewindOptions
            )
            (rewindType != null && contentState.value !is ContentState.NotLoad)
        } else {
            false
        }
    }
}
