/*
 * Represents a live TV channel as a Tordanor media object and hands all time-shift state to a
 * BaseMediaInfoEngine. The engine starts from a Setup event built from the channel's EPG
 * programmes. When it needs a stream, it calls loadTvUrl, which checks access and asks the
 * dataController for a URL. updateUrl turns a loaded URL into a Default or Rewind content state
 * for the player. Seek, pause and live actions are posted to the engine as MediaInfoEvents, and
 * queries read the engine's current mediaInfoState. Whether seeking is available is cached in a
 * StateFlow that is recalculated once, on the first URL load.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.getRewindType
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorTvMediaItemUpdateEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamStateDto
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngineListener
import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_core.domain.media_info.MediaInfoEvent
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.android.base_core.domain.media_info.TimeValue
import com.tordanor.android.base_core.domain.media_info.getCurrentMediaCondition
import com.tordanor.android.base_core.domain.media_info.stubRewindObjectTV
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.abs

/**
 * Fixes the base object as a live TV stream: statistics type TV, stream type Live, no description,
 * not a trailer, and latest position 0.
 */
class TvTordanorMediaObject(
    updateHelper: TordanorMediaItemUpdateHelper?,
    isPaidContent: Boolean,
    isBlocked: Boolean,
    isLockedByDefault: Boolean,
    contentTitle: String,
    contentOpenFrom: String,
    mediaAnalyticId: Int,
    posterUrl: String,
    programs: List<BaseEpgProgramme>?,
    storageKey: String,
    override val dataController: DataController,
    private val isRewindAvailable: Boolean,
    initialFavorite: Boolean,
    metadata: Map<String, String>,
    isAutoSelect: Boolean,
    externalId: String,
    private val isPauseEnabled: Boolean,
    dispatcherProvider: DispatcherProvider,
) : TordanorMediaObject(
    updateHelper = updateHelper,
    isPaidContent = isPaidContent,
    isBlocked = isBlocked,
    isLockedByDefault = isLockedByDefault,
    contentTitle = contentTitle,
    contentOpenFrom = contentOpenFrom,
    mediaAnalyticId = mediaAnalyticId,
    mediaStatisticsType = MediaStatisticsType.TV,
    posterUrl = posterUrl,
    streamType = StreamType.Live,
    contentDescription = null,
    isTrailer = false,
    subName = "",
    latestPosition = 0L,
    initialFavorite = initialFavorite,
    storageKey = storageKey,
    dataController = dataController,
    metadata = metadata,
    isAutoSelect = isAutoSelect,
    externalId = externalId,
    dispatcherProvider = dispatcherProvider
) {

    /**
     * Local pause flag, changed only by updateIsPaused and seekToLive; updateUrl instead reads the
     * engine's own mediaInfoState.isPaused.
     */
    override var isPaused = false
    /**
     * Counts from channelStartWatching, so the result restarts at zero after each resetValues
     * call.
     */
    override fun provideWatchingTime() = System.currentTimeMillis() - channelStartWatching

    /**
     * The listener sends every setup request from the engine to loadTvUrl. The initial Setup event
     * is built during construction from the constructor's programmes.
     */
    private val mediaInfoEngine = BaseMediaInfoEngine(
        true,
        object : BaseMediaInfoEngineListener {
            override suspend fun onSetupMediaEnvironment(id: Int?, startTime: Long, isRewind: Boolean, rewindType: RewindType?) =
                loadTvUrl(startTime, isRewind, rewindType)
        },
        getSetupEvent(programs),
        dispatcherProvider.io,
    )

    /**
     * Must be declared after mediaInfoEngine, because its initial value reads the engine's media
     * object and rewind options.
     */
    private val _isSeekAvailableByDefaultState = MutableStateFlow(updateIsSeekAvailableByDefault())

    private var channelStartWatching = System.currentTimeMillis()

    override fun provideMediaInfoEngine(): BaseMediaInfoEngine = mediaInfoEngine

    override fun provideMediaInfoObject(): BaseMediaObject = mediaInfoEngine.mediaInfoState.value.rewindObject

    override fun isSeekAvailableByDefault(): StateFlow<Boolean> = _isSeekAvailableByDefaultState

    /**
     * Example with sub names enabled and a programme selected: with no prevObject the programme's
     * own name is returned. With a prevObject other than stubRewindObjectTV, that object's name is
     * returned. With the stub, the result is "". A null name always becomes "".
     */
    override fun provideSubName(isSubNameEnabled: Boolean): String {
        val rewindObject = mediaInfoEngine.mediaInfoState.value.rewindObject
        val prevObject = mediaInfoEngine.mediaInfoState.value.prevObject
        // A sub name is shown only while a programme (child object) of the channel is selected
        if (rewindObject.parentId != rewindObject.id) {
            if (isSubNameEnabled) {
                if (prevObject == null) {
                    return rewindObject.name ?: ""
                } else if (prevObject.id != stubRewindObjectTV.id) {
                    return prevObject.name ?: ""
                }
                return ""
            } else {
                return rewindObject.name ?: ""
            }
        }
        return ""
    }

    /**
     * Acts only when the requested state differs and a dto is given; a null dto leaves isPaused
     * unchanged and posts nothing. A missing utcTime is sent as 0.
     */
    override fun updateIsPaused(pause: Boolean, dto: StreamStateDto?) {
        if (isPaused != pause && dto != null) {
            isPaused = pause
            mediaInfoEngine.postMediaEvent(
                MediaInfoEvent.OnPause(
                    pauseTime = System.currentTimeMillis(),
                    isActive = pause,
                    isDvrPlayEnable = dto?.isCanPlayByDvr == true,
                    utcPause = dto?.utcTime ?: 0
                )
            )
        }
    }

    override fun updateUrl(url: MediaUrl?, isRewind: Boolean) {
        // Captured before either branch replaces _contentState, so it reflects the state before
        // this URL arrived.
        val firstLoading = _contentState.value is ContentState.NotLoad
        mediaInfoEngine.apply {
            if (isRewind) {
                isRewindUrlActive = true
                _contentState.value = ContentState.Rewind(
                    PlayerItemNew(
                        contentTitle = contentTitle,
                        mediaUrl = url,
                        mediaAnalyticId = mediaAnalyticId,
                        mediaStatisticsType = mediaStatisticsType,
                        isRewind = true,
                        startPosition = if (mediaInfoEngine.mediaInfoState.value.isPaused) {
                            mediaInfoState.value.utcPauseTime()
                        } else {
                            mediaInfoState.value.provideOffsetValue()
                        },
                        streamType = streamType,
                        linkProvider = ::provideSimpleMediaData,
                        posterUrl = posterUrl,
                        metadata = metadata,
                        videoDecoderName = null,
                        sendPlayingParamsLambda = updateResolverParams,
                    )
                )
            } else {
                isRewindUrlActive = false
                // Stores the live URL's rewind options, which updateIsSeekAvailableByDefault and
                // provideSimpleMediaData later pass to getRewindType.
                rewindOptions = url?.liveRewindOptions
                _contentState.value = ContentState.Default(
                    PlayerItemNew(
                        contentTitle = contentTitle,
                        mediaUrl = url,
                        mediaAnalyticId = mediaAnalyticId,
                        mediaStatisticsType = mediaStatisticsType,
                        isRewind = false,
                        startPosition = null,
                        streamType = streamType,
                        linkProvider = ::provideSimpleMediaData,
                        posterUrl = posterUrl,
                        metadata = metadata,
                        videoDecoderName = null,
                        sendPlayingParamsLambda = updateResolverParams,
                    )
                )
            }
        }
        // Runs after _contentState has left NotLoad, so the NotLoad check in
        // updateIsSeekAvailableByDefault can pass. Later URL loads do not refresh the flag.
        if (firstLoading) {
            _isSeekAvailableByDefaultState.value = updateIsSeekAvailableByDefault()
        }
    }

    override fun getMediaCondition(): MediaDataCondition {
        mediaInfoEngine.apply {
            return getCurrentMediaCondition(this.mediaInfoState.value, this.provideMaxRewindDepth())
        }
    }

    /**
     * A stable (pause) error is shown directly as ContentState.Error, using code 0 when the state
     * is not an Error. Otherwise the engine reloads the URL.
     */
    override suspend fun requestUrl() {
        if (isStableError()) {
            val error = mediaInfoEngine.mediaInfoState.value as? MediaInfoState.Error
            _contentState.value = ContentState.Error(
                name = contentTitle,
                id = mediaAnalyticId,
                errorCode = error?.errorCode ?: 0
            )
        } else {
            mediaInfoEngine.reloadUrl()
        }
    }

    /**
     * Serves as the player's link provider and fetches a fresh URL for the engine's current
     * offset. A rewind type is derived only while a rewind URL is active; its first argument is
     * true when a programme rather than the channel is selected.
     */
    override suspend fun provideSimpleMediaData(): SimpleMediaData {
        mediaInfoEngine.apply {
            val selectedTime = this.mediaInfoState.value.provideOffsetValue()
            val rewindType = if (this.isRewindUrlActive) {
                getRewindType(this.getMediaObjectFromState().parentId != this.getMediaObjectFromState().id, this.rewindOptions)
            } else null
            val response = provideUrl(selectedTime, this.isRewindUrlActive, rewindType)
            return SimpleMediaData(
                mediaUrl = response?.data as MediaUrl?,
                id = mediaAnalyticId,
                startPosition = this.mediaInfoState.value.provideOffsetValue()
            )
        }
    }

    override fun seekTo(time: Long) {
        // Ignored when the channel has no rewind; seekToStart below has no such check.
        if (isRewindAvailable) mediaInfoEngine.postMediaEvent(MediaInfoEvent.Rewind(time, false))
    }

    override fun seekToStart() {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.RewindToStart)
    }

    override fun seekToLive() {
        // Clears the local pause and re-enables playback on selection before posting Reset to the
        // engine.
        isPaused = false
        updatePlayWhenSelection(true)
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.Reset)
    }

    /**
     * A negative offset means playback is behind the live edge.
     */
    override fun isStreamInRewind() = mediaInfoEngine.mediaInfoState.value.provideOffsetValue() < 0L

    override fun resetValues() {
        channelStartWatching = System.currentTimeMillis()
    }

    /**
     * Pause needs both the constructor flag and default seek availability.
     */
    override fun isPauseEnable() = isPauseEnabled && _isSeekAvailableByDefaultState.value

    override val isInternalLiveEnable = true
    override val isInternalSeekEnable = true
    override val isCanBeLive = true

    override fun isCanSeekToStart() = mediaStatisticsType == MediaStatisticsType.TV && mediaInfoEngine.isChildEnable()

    override fun contentProgram(): String = ""

    override fun customUpdateEvent(event: TordanorMediaItemUpdateEvent) {
        when (event) {
            is TordanorTvMediaItemUpdateEvent.ProgramsUpdate -> {
                // New programmes are applied only when the list is non-empty and the channel
                // itself is selected (parentId equals id). While a programme is selected, the
                // engine keeps its current list.
                if (!event.list.isNullOrEmpty() && mediaInfoEngine.mediaInfoState.value.rewindObject.parentId == mediaInfoEngine.mediaInfoState.value.rewindObject.id) {
                    mediaInfoEngine.postMediaEvent(getSetupEvent(event.list))
                }
            }
            else -> {}
        }
    }

    override fun setupStableError(errorCode: Int) {
        mediaInfoEngine.postMediaEvent(MediaInfoEvent.OnError(errorCode))
    }

    /**
     * Only an Error state flagged as a pause error counts. Any exception while reading the state
     * is treated as no error.
     */
    override fun isStableError(): Boolean {
        return try {
            val error = mediaInfoEngine.mediaInfoState.value as? MediaInfoState.Error
            error?.isPauseError == true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * All three must hold: rewind is allowed, getRewindType returns a type for the current
     * selection and options, and content has started loading.
     */
    private fun updateIsSeekAvailableByDefault(): Boolean {
        if (isRewindAvailable &&
            getRewindType(
                mediaInfoEngine.getMediaObjectFromState().parentId != mediaInfoEngine.getMediaObjectFromState().id,
                mediaInfoEngine.rewindOptions
            ) != null &&
            contentState.value !is ContentState.NotLoad
        ) {
            return true
        }
        return false
    }


    /**
     * The parent object uses the channel's mediaAnalyticId as both id and parentId, which is how
     * the rest of the class recognises the channel itself.
     */
    fun getSetupEvent(programs: List<BaseEpgProgramme>?): MediaInfoEvent.Setup {
        // Passed through abs, so the parent window runs from 7_199_000 back to 0, both as
        // Unconfined time values.
        val defaultOffset = -7_199_000L
        val rewindObject = BaseMediaObject(
            id = mediaAnalyticId,
            name = contentTitle,
            description = "",
            parentId = mediaAnalyticId,
            rewindType = MediaStatisticsType.TV,
            canBeRewindByParent = isRewindAvailable,
            startTime = TimeValue.Unconfined(abs(defaultOffset)),
            endTime = TimeValue.Unconfined(0)
        )

        return MediaInfoEvent.Setup(
            parent = rewindObject,
            subItems = programs?.map {
                // Each programme becomes a child of the channel, and its id is the EPG item's
                // hashCode, so two equal programmes get the same id.
                BaseMediaObject(
                    startTime = TimeValue.Normal(it.startMillis),
                    endTime = TimeValue.Normal(it.stopMillis),
                    id = it.hashCode(),
                    name = it.title,
                    description = it.description,
                    parentId = mediaAnalyticId,
                    rewindType = MediaStatisticsType.TV,
                    canBeRewindByParent = isRewindAvailable,
                )
            },
            canBeRewindByParent = isRewindAvailable
        )
    }

    /**
     * Called by the engine listener. It forwards the engine's offset, rewind flag and rewind type
     * to provideUrl and passes the result to handlerUrlResult.
     */
    internal suspend fun loadTvUrl(
        offset: Long,
        isRewind: Boolean,
        rewindType: RewindType?,
    ) {
        // When access is denied, no URL is requested; the attempt is logged and accessingFailed is
        // called instead.
        if (!isAccessEnable()) {
            SPlog.d("TordanorMediaObject", "$contentTitle  restrict url loading")
            accessingFailed()
            return
        }

        val response = provideUrl(offset, isRewind, rewindType)
        handlerUrlResult(response, isRewind)
    }

    /**
     * Shared by loadTvUrl and provideSimpleMediaData. It wraps the arguments in TvRequestUrlParams
     * keyed by mediaAnalyticId and returns the dataController's result unchanged.
     */
    private suspend fun provideUrl(offset: Long, isRewind: Boolean, rewindType: RewindType?): DataResult<*>? {
        SPlog.d("TordanorMediaObject", "$contentTitle  enable url loading")
        val response = dataController.requestUrl(
            TvRequestUrlParams(
                id = mediaAnalyticId,
                rewindValue = offset,
                isRewind = isRewind,
                rewindType = rewindType
            )
        )
        return response
    }
}
