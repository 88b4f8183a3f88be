/*
 * Represents one playable media item. It holds its access flags (locked, paid, blocked), its
 * favorite flag and a content state the UI observes, and it loads the playback URL through a
 * DataController when access allows. Loading is driven by who observes contentState: the first
 * subscriber triggers collectData and, if the state is NotLoad, a delayed URL request, while
 * losing every subscriber resets the state to NotLoad. Update events, pin-code changes and URL
 * results all feed the two state flows. start, stop and the updateResolverParams callback passed
 * to the player feed playback progress into the events resolver.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.entity.PartnerAppData
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams
import com.tordanor.android.base_core.domain.media.SimpleMediaData
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.BaseMediaObject
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * String keys for entries in the metadata map.
 */
const val channelId = "channel_id"
const val channelLogoUrl = "channelLogoUrl"
const val programName = "program_name"
const val programStart = "program_start"
const val programEnd = "program_end"
const val tvshowId = "showId"
const val showSeasonId = "seasonId"
const val episode = "episode"
const val season = "season"
const val seasonDisplayNumber = "seasonDisplayNumber"
const val episodeDisplayNumber = "episodeDisplayNumber"
const val isVertical = "isVertical"
const val analyticsIsPaid = "analyticsIsPaid"
const val totalDuration = "total_duration"
const val title = "title"
const val directors = "directors"
const val stars = "stars"
const val ageRatings = "ageRatings"
const val watchThreshold = "watch_threshold"
const val bundlesInfo = "bundles_info"

/**
 * Milliseconds that start() uses to space out the first URL request when items are switched
 * quickly.
 */
val RAPID_SWITCHING_DELAY = 500L

/**
 * Maps each dispatcher role to the matching standard Dispatchers instance, for objects built
 * without an injected provider.
 */
private val fallbackDispatcherProvider = object : DispatcherProvider {
    override val main: MainCoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val default: CoroutineDispatcher get() = Dispatchers.Default
    override val unconfined: CoroutineDispatcher get() = Dispatchers.Unconfined
}

/**
 * A ready-made placeholder item with no data controller and no content.
 */
val defaultTordanorMediaObject = TordanorMediaObject(TordanorMediaItemUpdateHelper(-1, fallbackDispatcherProvider), false, false, false, "", "",
    -1, MediaStatisticsType.TV, "", "", StreamType.Live, "", false, "", 0, false, "", null, emptyMap(), true, null, "", fallbackDispatcherProvider)

open class TordanorMediaObject(
    private val updateHelper: TordanorMediaItemUpdateHelper?,
    isPaidContent: Boolean,
    isBlocked: Boolean,
    val isLockedByDefault: Boolean,
    val contentTitle: String,
    val contentOpenFrom: String,
    val mediaAnalyticId: Int,
    val mediaStatisticsType: MediaStatisticsType,
    val posterUrl: String,
    val posterLandscapeUrl: String = "",
    val streamType: StreamType,
    val contentDescription: String?,
    val isTrailer: Boolean,
    val subName: String,
    var latestPosition: Long,
    initialFavorite: Boolean,
    val storageKey: String,
    dataController: DataController?,
    val metadata: Map<String, String> = emptyMap(),
    isAutoSelect: Boolean,
    private val partnerAppData: PartnerAppData? = null,
    val externalId: String,
    dispatcherProvider: DispatcherProvider,
) {

    // Open so subclasses can supply their own controller. When it is null, every request, update
    // and navigation call yields null or does nothing.
    open val dataController: DataController? =
        dataController

    var isSeekActive: Boolean = false

    // scope carries the subscriber watcher, stop timer and callbacks. internalScope carries
    // collectData, URL loading and event handling.
    val scope = DefaultDomainScope(dispatcherProvider.io)
    internal val internalScope = DefaultDomainScope(dispatcherProvider.io)
    private var countsJob: Job? = null
    // Set by start() and awaited before the first URL request after activation.
    var initialDelayForRequestTime = 0L

    private val playingEventsResolver = TordanorObjectPlayingEventsResolver(
        itemId = mediaAnalyticId,
        title = provideTitle(),
        mediaType = mediaStatisticsType,
        startPosition = latestPosition
    )

    // True only for CATCHUP unless a subclass overrides it.
    open val isCanBeLive = (mediaStatisticsType == MediaStatisticsType.CATCHUP)
    open val isInternalSeekEnable: Boolean = false
    open val isInternalLiveEnable: Boolean = false

    // Reset by start() and whenever media info changes. Watching time is measured from this point.
    private var startWatchingTime: Long = System.currentTimeMillis()

    private val _isFavorite = MutableStateFlow(initialFavorite)
    val isFavorite: StateFlow<Boolean> = _isFavorite
    private var stopJob: Job? = null
    private var isStopped = true // stays true until start() is called
    var isActive: Boolean = false
        private set

    // The initial lock is taken from the pin state at construction time. An item is unlocked only
    // if the last pin entry matched its own id.
    private val _itemAccessProperties = MutableStateFlow(
        ItemAccessProperties(
            isLocked = if (isLockedByDefault) isItemLocked(PinCodeLockedUtils.lastEnabledId.value) else false,
            isPaidContent = isPaidContent,
            isBlocked = isBlocked
        )
    )
    val itemAccessProperties: StateFlow<ItemAccessProperties> = _itemAccessProperties

    // Must be declared after _itemAccessProperties, because formInitialContentState reads it while
    // the object is being built.
    val _contentState = MutableStateFlow(formInitialContentState())
    val contentState: StateFlow<ContentState> = _contentState

    // Records the user's track choices and play-when-ready preference, which are passed to the
    // events resolver on every playback update.
    var userSelections = MediaObjectSelections(null, null, null, isAutoSelect)

    init {
        // Starts watching contentState subscribers at once, so loading begins as soon as the UI
        // collects.
        subScribeCounts()
    }

    // Runs on each switch to active. For items locked by default it follows pin entries. In every
    // case it forwards helper events to handleUpdateEvents.
    internal suspend fun collectData() {
        if (isLockedByDefault) {
            SPlog.d(
                TordanorMediaObject::class.java.simpleName,
                "$contentTitle  is locked and need listening changed entered pin for item"
            )
            internalScope.launch {
                PinCodeLockedUtils.lastEnabledId.collect { pinId ->
                    SPlog.d(TordanorMediaObject::class.java.simpleName, "pin correct for id $pinId")

                    val valueLock = isItemLocked(pinId)

                    SPlog.d(
                        TordanorMediaObject::class.java.simpleName,
                        "$contentTitle  is pin correct for current ${pinId != null && mediaAnalyticId == pinId}"
                    )

                    // Acts only on a change of lock. Unlocking loads the URL; relocking drops any
                    // loaded URL back to the initial state, which is Locked unless the item is
                    // blocked or paid.
                    if (itemAccessProperties.value.isLocked != valueLock) {
                        itemAccessProperties.value.copy(isLocked = valueLock).also {
                            _itemAccessProperties.value = it
                        }

                        if (!valueLock) {
                            SPlog.d(
                                TordanorMediaObject::class.java.simpleName,
                                "$contentTitle  do request after pin success"
                            )
                            requestUrl()
                        } else {
                            _contentState.value = formInitialContentState()
                        }
                    }
                }
            }
        }
        internalScope.launch {
            updateHelper?.updateFlow?.collect { event ->
                handleUpdateEvents(event)
            }
        }
    }

    // Priority is blocked, then paid, then locked; with none set the state is NotLoad, which
    // invites a URL request.
    internal fun formInitialContentState(): ContentState {
        return if (itemAccessProperties.value.isBlocked) {
            ContentState.Blocked(contentTitle, mediaAnalyticId)
        } else if (itemAccessProperties.value.isPaidContent) {
            ContentState.Paid(contentTitle, mediaAnalyticId)
        } else if (itemAccessProperties.value.isLocked) {
            ContentState.Locked(contentTitle, mediaAnalyticId)
        } else {
            ContentState.NotLoad(contentTitle, mediaAnalyticId)
        }
    }

    // A change in paid status re-runs requestUrl. That either loads the URL or, if access is still
    // denied, shows the Paid or another restricted state. Repeated values are ignored.
    // customUpdateEvent receives any event that is neither of the two known subclasses.
    internal suspend fun handleUpdateEvents(event: TordanorMediaItemUpdateEvent) {
        when (event) {
            is TordanorMediaItemUpdateEvent.UpdatePaid -> {
                if (itemAccessProperties.value.isPaidContent != event.value) {
                    _itemAccessProperties.value = itemAccessProperties.value.copy(isPaidContent = event.value)
                    requestUrl()
                }
            }
            is TordanorMediaItemUpdateEvent.UpdateFavorite -> {
                if (isFavorite.value != event.value) {
                    _isFavorite.value = event.value
                }
            }
            else -> {
                customUpdateEvent(event)
            }
        }
    }

    open fun customUpdateEvent(event: TordanorMediaItemUpdateEvent) {}

    // Fetches the URL without touching contentState. The URL is null when there is no controller
    // or no data, paired with the current id and position.
    open suspend fun provideSimpleMediaData(): SimpleMediaData {
        val result = dataController?.requestUrl(
            RequestUrlParams(
                id = mediaAnalyticId,
                isTrailer = isTrailer
            )
        )
        return SimpleMediaData(result?.data as MediaUrl?, mediaAnalyticId, latestPosition)
    }

    // Access is checked first, so a locked, paid or blocked item never reaches the controller and
    // shows the matching restricted state instead.
    open suspend fun requestUrl() {
        if (!isAccessEnable()) {
            SPlog.d(TordanorMediaObject::class.java.simpleName, "$contentTitle  restrict url loading")
            accessingFailed()
            return
        }

        val result = dataController?.requestUrl(
            RequestUrlParams(
                id = mediaAnalyticId,
                isTrailer = isTrailer
            )
        )

        handlerUrlResult(result)
    }

    // A null result is ignored. Success and error both publish whatever URL data came back; an
    // error is first reported to the controller. Any other status leaves the state as it is.
    suspend fun handlerUrlResult(urlResult: DataResult<*>?, forceUpdate: Boolean = false) {
        if (urlResult == null) return
        when (urlResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                updateUrl(urlResult.data as MediaUrl?, forceUpdate)
            }
            is RequestStatus.ERROR -> {
                dataController?.onError(urlResult)
                updateUrl(urlResult.data as MediaUrl?, forceUpdate)
            }
            else -> {}
        }
    }

    // True only when none of locked, blocked and paid is set.
    fun isAccessEnable(): Boolean =
        !(itemAccessProperties.value.isLocked || itemAccessProperties.value.isBlocked || itemAccessProperties.value.isPaidContent)

    // Callback handed to the player through updateUrl. Watching time is measured before
    // startWatchingTime is reset, so a media info change still reports the time watched until
    // then.
    val updateResolverParams: (CurrentPlayingParams) -> Unit = {
        val watchingTime = System.currentTimeMillis() - startWatchingTime

        updateIsPaused(it.isPaused, it.streamStateDto)

        if (it.isMediaInfoChanged) {
            startWatchingTime = System.currentTimeMillis()
        }

        when {
            // Closing defers the report by 1.5 s. The deferred call re-enters this lambda with
            // onClose and isPaused cleared.
            it.onClose -> {
                isSeekActive = false
                stopWithDelay(it.copy(isPaused = false, onClose = false))
            }
            // Since && binds tighter than ||, this reports when positionDiff is null, or when
            // positionDiff is set while a seek is active. A position jump with no active seek
            // reports nothing here.
            it.positionDiff != null && isSeekActive || it.positionDiff == null -> {
                isSeekActive = false

                playingEventsResolver.updateCurrentPlayingParams(
                    params = it,
                    metadata = metadata,
                    userSelections = userSelections,
                    watchingTime,
                    subName = provideSubName(it.isMediaInfoChanged),
                    streamType = streamType,
                    condition = getMediaCondition().takeIf { condition ->
                        streamType == StreamType.Live && condition?.isRuntimeDurationAvailable == true
                    }
                )
            }
        }

        if (it.isMediaInfoChanged) {
            // A media info change also sends a second report, flagged isPlayOnChange, with the sub
            // name for an unchanged item.
            playingEventsResolver.updateCurrentPlayingParams(
                params = it,
                metadata = metadata,
                userSelections = userSelections,
                watchingTime,
                subName = provideSubName(false),
                streamType = streamType,
                condition = getMediaCondition().takeIf { condition ->
                    streamType == StreamType.Live && condition?.isRuntimeDurationAvailable == true
                },
                isPlayOnChange = true
            )
        }
    }

    open fun isPauseEnable() = true

    open fun isStreamInRewind() = false

    open fun isSeekAvailableByDefault(): StateFlow<Boolean> = MutableStateFlow(true)

    // Only a value of "true", in any letter case, makes the item vertical; a missing key means
    // false.
    open fun isVertical() = metadata["isVertical"]?.toBoolean() ?: false

    open fun getMediaObjectPositionParams(): MediaObjectPositionParams? {
        return dataController?.getMediaObjectPositionParams(MediaItemData(mediaAnalyticId, storageKey))
    }

    open fun getNextMediaObject(): TordanorMediaObject? {
        return dataController?.getNextMediaObject(MediaItemData(mediaAnalyticId, storageKey))
    }

    open fun getPreviousMediaObject(): TordanorMediaObject? {
        return dataController?.getPreviousMediaObject(MediaItemData(mediaAnalyticId, storageKey))
    }

    open fun isEnded(): Boolean = false

    open fun isStableError(): Boolean = false

    open fun setupStableError(errorCode: Int) {}

    // Cancelling the previous timer keeps only the latest close pending, and a start() within 1500
    // ms cancels it entirely.
    private fun stopWithDelay(params: CurrentPlayingParams) {
        stopJob?.cancel()
        stopJob = scope.launch {
            delay(1500)
            isStopped = true
            updateResolverParams(params)
        }
    }

    // The count is reduced to zero or non-zero with duplicates dropped, so the body runs only on
    // the switch between no subscribers and some.
    private fun subScribeCounts() {
        countsJob?.cancel()
        countsJob = scope.launch {
            _contentState.subscriptionCount.map {
                SPlog.d(
                    TordanorMediaObject::class.java.simpleName,
                    "active subscribers $it $this $contentTitle $mediaAnalyticId"
                )

                if (it == 0) false
                else true
            }.distinctUntilChanged().onEach {
                isActive = it
                internalScope.onStart()
                if (it) {
                    internalScope.launch {
                        collectData()
                        // Only NotLoad triggers a request. Blocked, Paid or Locked states, or a
                        // URL that is already loaded, skip it.
                        if (_contentState.value is ContentState.NotLoad) {
                                SPlog.d(TordanorMediaObject::class.java.simpleName, "initial load url for tordanorMediaObject with title $contentTitle")
                                delay(initialDelayForRequestTime)
                                requestUrl()
                        }
                    }
                } else {
                    // Losing all observers forgets the loaded URL, so the next observer triggers a
                    // fresh request.
                    _contentState.value = ContentState.NotLoad(contentTitle, mediaAnalyticId)
                }
            }.launchIn(scope)
        }
    }

    open fun contentProgram(): String {
        return ""
    }

    // Applies an event directly, without going through the helper's queue.
    fun directHandleEvent(event: TordanorMediaItemUpdateEvent) {
        internalScope.launch {
            handleUpdateEvents(event)
        }
    }

    open fun updateFavorite(favorite: Boolean) {
        dataController?.updateFavorite(mediaAnalyticId, favorite)
    }

    // A null id counts as locked; for example, with mediaAnalyticId 42, lockId 42 unlocks and
    // lockId 7 stays locked.
    open fun isItemLocked(lockId: Int?): Boolean {
        return if (lockId == null) true else lockId != mediaAnalyticId
    }

    open fun updateItemPlayingData(
        position: Long,
        duration: Long,
        isManual: Boolean,
        onSuccess: (suspend () -> Unit)?
    ) {
        // Progress is not saved for pin-locked items, guest mode or trailers, but onSuccess is
        // still invoked so callers can continue.
        if (isLockedByDefault || AppConfigProvider.config.isGuestMode || isTrailer) {
            scope.launch {
                onSuccess?.invoke()
            }
            return
        }

        // For a manual VOD update the local position resets to 0, while the controller still
        // receives the reported position.
        latestPosition = if ((mediaStatisticsType == MediaStatisticsType.VOD) && isManual) 0 else position
        dataController?.updateItemPlayingData(
            params = PlayingDataParams(
                id = mediaAnalyticId,
                position = position,
                duration = duration,
                isManual = isManual,
                isHistory = false,
                watchingTime = provideWatchingTime()
            ), onUpdated = onSuccess
        )
    }

    open fun isCanSeekToStart(): Boolean = false

    open fun seekTo(position: Long) {}

    open fun seekToStart() {}

    open fun seekToLive() {}

    open fun getMediaCondition(): MediaDataCondition? = null

    open fun provideMediaInfoEngine(): BaseMediaInfoEngine? {
        return null
    }

    open fun provideMediaInfoObject(): BaseMediaObject? {
        return null
    }

    open fun provideTitle(): String {
        return contentTitle
    }

    open fun provideSubName(isMediaInfoChanged: Boolean): String {
        return ""
    }

    open fun getPostfixForSharing(): String {
        return ""
    }

    fun providePartnerAppLink(): PartnerAppData? {
        // Returns partner data only when it has a redirect URL.
        return partnerAppData?.takeIf { it.redirectUrl != null }
    }

    open fun checkDeepParams(deepParams: Map<String, String>): Boolean {
        return false
    }

    open fun provideWatchingTime(): Long {
        return System.currentTimeMillis() - startWatchingTime
    }

    open var isPaused = false

    open fun resetValues() {}

    open fun updateIsPaused(isPaused: Boolean, dto: StreamStateDto?) {
        this.isPaused = isPaused
    }

    // Publishes a ready state whose player item carries provideSimpleMediaData for refetching and
    // updateResolverParams for progress reports. forceUpdate is not used here.
    open fun updateUrl(url: MediaUrl?, forceUpdate: Boolean) {
        _contentState.value = ContentState.Default(
            PlayerItemNew(
                contentTitle,
                url,
                mediaAnalyticId,
                mediaStatisticsType,
                false,
                latestPosition,
                streamType,
                ::provideSimpleMediaData,
                posterUrl,
                metadata,
                null,
                updateResolverParams
            )
        )
    }

    // Returns the same flow as itemAccessProperties.
    fun linkItemAccessProperties(): StateFlow<ItemAccessProperties> {
        return _itemAccessProperties
    }

    fun onItemStateAction(action: ItemStateAction) {
        when (action) {
            is ItemStateAction.UpdateFavorite -> {
                updateFavorite(action.newValue)
            }
        }
    }

    // A null track clears that selection. For video the choice is stored as a custom resolution
    // built from the track's width and height. Other track types are ignored.
    fun updateSelections(trackType: TrackType, track: Track?) {
        when (trackType) {
            TrackType.AUDIO -> {
                userSelections = userSelections.copy(audioLang = track?.language)
            }
            TrackType.TEXT -> {
                userSelections = userSelections.copy(subLang = track?.language)
            }
            TrackType.VIDEO -> {
                userSelections = userSelections.copy(quality = track?.let { VideoResolutions.CustomResolution(it.width, it.height) })
            }
            else -> {}
        }
    }

    fun updatePlayWhenSelection(playBack: Boolean) {
        userSelections = userSelections.copy(playWhenReady = playBack)
    }

    // Clears only playWhenReady; track choices are kept.
    fun resetSelections() {
        userSelections = userSelections.copy(playWhenReady = null)
    }

    // The first-request delay fills out the rest of RAPID_SWITCHING_DELAY. For example, 200 ms
    // since launch gives 300 ms, while 500 ms or more gives 0. Watching time and the resolver are
    // reset only when coming from a stopped state, so repeated starts keep the current session.
    fun start(elapsedLaunchTime: Long) {
        initialDelayForRequestTime = if (elapsedLaunchTime > RAPID_SWITCHING_DELAY) 0L else RAPID_SWITCHING_DELAY - elapsedLaunchTime
        stopJob?.cancel()
        isSeekActive = false
        if (isStopped) {
            isStopped = false
            startWatchingTime = System.currentTimeMillis()

            resetValues()
            resetEventsResolver()
        }
    }

    fun resetEventsResolver() {
        playingEventsResolver.reset()
    }

    // Unlike a close through updateResolverParams, this stops at once and sends no final report.
    // The next start() then begins a fresh session.
    fun stop() {
        isSeekActive = false
        isStopped = true
    }

    // Uses the same priority as formInitialContentState. If no restriction is set, the state is
    // left unchanged.
    fun accessingFailed() {
        if (itemAccessProperties.value.isBlocked) {
            _contentState.value = ContentState.Blocked(contentTitle, mediaAnalyticId)
        } else if (itemAccessProperties.value.isPaidContent) {
            _contentState.value = ContentState.Paid(contentTitle, mediaAnalyticId)
        } else if (itemAccessProperties.value.isLocked) {
            _contentState.value = ContentState.Locked(contentTitle, mediaAnalyticId)
        }
    }
}
