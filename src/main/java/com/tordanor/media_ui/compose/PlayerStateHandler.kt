package com.tordanor.media_ui.compose

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.media3.ui.AspectRatioFrameLayout
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.media.MediaDataCondition
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.defaultTordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.stb.google_tv.updateWatchedData
import com.tordanor.media_ui.compose.doMediaAction as handleMediaAction
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import com.tordanor.media_ui.players.exo_media3.PlayerSeekType
import com.tordanor.media_ui.players.exo_media3.defaultPlayerModel
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val LOG_TAG = "PlayerStateHandler"

abstract class PlayerStateHandler(
    val player: ExoPlayerMedia3,
    val playerMediaObjectFlow: KFunction0<Flow<TordanorMediaObject?>>?,
    val onMediaAction: (MediaAction) -> Unit,
    val scope: CoroutineScope,
    val mediaEngine: MediaEngine,
    tordanorMediaObject: TordanorMediaObject?,
    val isSavePositionEnabled: Boolean = true,
    val blockAutoSound: Boolean = false,
    val isTrailerAutoPlay: Boolean = false
) {
    private var collectPlayerStateJob: Job? = null
    private var envJob: Job? = null
    private var propertyJob: Job? = null

    internal var videoStateJob: Deferred<*>? = null

    internal var playReason: ContentPlayReason? = null
    internal var stopReason: ContentStopReason? = null

    internal var lastItemChangedTime: Long = 0L

    internal var startDelay: Long = 0L

    var lastStartTimeMs: Long = 0

    internal val _currentTordanorMediaObject: MutableState<TordanorMediaObject> = mutableStateOf(
        tordanorMediaObject ?: defaultTordanorMediaObject
    )
    val currentTordanorMediaObject: TordanorMediaObject
        get() = _currentTordanorMediaObject.value

    internal val _playerState = mutableStateOf<PlayerModel>(defaultPlayerModel)
    val playerState: State<PlayerModel> = _playerState

    internal val _errorState = mutableStateOf<ErrorState>(ErrorState.NoError)
    val errorState: State<ErrorState> = _errorState

    /**
     * With no replay, collectors that subscribe late miss earlier previews.
     */
    internal val _subsPreviewState = MutableSharedFlow<Boolean>(replay = 0)
    val subsPreviewState: SharedFlow<Boolean> = _subsPreviewState

    internal val _playerRuntimeSettings = mutableStateOf(
        PlayerRuntimeSettings(
            scaleMode = if (AppConfigProvider.config.isTvBox) AspectRatioFrameLayout.RESIZE_MODE_FILL
            else AspectRatioFrameLayout.RESIZE_MODE_FIT,
            subsSettings = AppConfigProvider.config.subtitlesSettings
        )
    )
    val playerRuntimeSettings: State<PlayerRuntimeSettings> = _playerRuntimeSettings

    internal val mediaCondition: MediaDataCondition
        get() = currentTordanorMediaObject.getMediaCondition() ?: player.getCurrentMediaCondition()

    val totalWatchTime: Long
        get() {
            // Zero until lastStartTimeMs is set; e.g. a start 90 000 ms ago gives 90 000, reported
            // as "90" seconds.
            return if (lastStartTimeMs > 0) System.currentTimeMillis() - lastStartTimeMs else 0L
        }

    abstract val seekStateController: SeekStateController

    abstract fun handleVideoState()

    abstract fun updateSeekStateController(streamType: StreamType?)

    open fun onEnvironmentsChanged(
        environmentsScope: CoroutineScope,
        tordanorMediaObject: TordanorMediaObject
    ) {}

    /**
     * Cycles the scale mode: any non-zoom mode goes to ZOOM, and ZOOM goes back to FILL on a TV
     * with a horizontal item, else FIT.
     */
    fun isMuted(): Boolean = player.exo2PlayerFlow.value?.volume == 0f

    fun setMuted(muted: Boolean) = player.updateVolumeLevel(if (muted) 0f else 1f)

    fun swapResizeMode() {
        val currentMode = playerRuntimeSettings.value.scaleMode
        val modeToSet = if (currentMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            val isTv = AppConfigProvider.config.isTvBox
            val isVertical = currentTordanorMediaObject.isVertical()
            if (isTv && !isVertical) AspectRatioFrameLayout.RESIZE_MODE_FILL else AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(scaleMode = modeToSet)
    }

    /**
     * Cancels the previous environment and property collectors of the handler
     * and launches new ones for [tordanorMediaObject].
     */
    fun reLinkEnvironments(tordanorMediaObject: TordanorMediaObject) {
        SPlog.d(LOG_TAG, " relink $this  $player $tordanorMediaObject")

        val scope = this.scope

        // Runs before the old collectors are cancelled, so a subclass still sees them active.
        onEnvironmentsChanged(scope, tordanorMediaObject)

        envJob?.cancel()
        propertyJob?.cancel()

        // Default and Rewind play the item on the player; any other content state resets the
        // player to idle and shows its error.
        envJob = scope.launch(Dispatchers.Main) { ReLinkEnvironmentsJob(tordanorMediaObject, this@PlayerStateHandler)() }
        // Returning to Default clears any shown error.
        propertyJob = scope.launch(Dispatchers.Main) {
            tordanorMediaObject.contentState.collect { contentState ->
                if (contentState is ContentState.Default) {
                    updateErrorState(ErrorState.NoError)
                }
            }
        }
    }

    fun start() {
        SPlog.d(LOG_TAG, "start action")

        collectPlayerData()
        collectPlayerItems()
        RequestPolicyProvider.engine.setIsPlayerActive(true)
    }

    private fun collectPlayerData() {
        scope.launch { collectPlayerState() }
    }

    private fun collectPlayerItems() {
        scope.launch(Dispatchers.IO) {
            playerMediaObjectFlow?.invoke()?.collect { submitItem(it) }
        }
    }

    internal suspend fun collectPlayerState() {
        SPlog.d("Exo", "start collecting player events $this $player")
        player.playerStateProvider.playerStateFlow.collectLatest(CollectPlayerStateJob(this)::invoke)
    }

    internal suspend fun setupIdlePlayerState() {
        seekStateController.updateVideoState(defaultVideoState)
        // Compose state is written on Main; the seek controller is updated on the calling
        // dispatcher.
        withContext(Dispatchers.Main) {
            resetIdlePlayer()
            _playerState.value = defaultPlayerModel
            _errorState.value = ErrorState.NoError
        }
    }

    /**
     * A null item clears the handler back to the default object and stops its content-state
     * collectors; a non-null item with the same mediaAnalyticId as the current one is ignored, so
     * re-emitting the same item never restarts it.
     */
    internal suspend fun submitItem(tordanorMediaObject: TordanorMediaObject?) {
        SPlog.d(
            LOG_TAG,
            "come media object $tordanorMediaObject ${tordanorMediaObject?.contentTitle} ${tordanorMediaObject?.streamType}"
        )
        if (tordanorMediaObject == null) {
            envJob?.cancel()
            propertyJob?.cancel()
            updateSeekStateController(null)
            seekStateController.updateVideoState(defaultVideoState)
            _errorState.value = ErrorState.NoError
            _currentTordanorMediaObject.value = defaultTordanorMediaObject
            return
        }
        if (tordanorMediaObject.mediaAnalyticId == currentTordanorMediaObject.mediaAnalyticId) {
            return
        }
        // A mediaAnalyticId of -1 marks no real previous item, so there is no position to save;
        // otherwise the old item's position is saved on Main before it is stopped and replaced.
        if (currentTordanorMediaObject.mediaAnalyticId != -1) {
            withContext(Dispatchers.Main) {
                updateLastPlayingPosition(false)
            }
        }
        if (!isTrailerAutoPlay) {
            val title = tordanorMediaObject.provideTitle()
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveLastWatchedMediaTitle(title)
        }
        currentTordanorMediaObject.stop()
        // The argument is the time since the previous item change; on the first item
        // lastItemChangedTime is still 0, so it equals the current epoch time in ms.
        tordanorMediaObject.start(System.currentTimeMillis() - lastItemChangedTime)
        updateSeekStateController(tordanorMediaObject.streamType)
        // Each new item resets the scale mode, dropping any manual zoom.
        _playerRuntimeSettings.value = playerRuntimeSettings.value.copy(
            scaleMode = if (AppConfigProvider.config.isTvBox && !tordanorMediaObject.isVertical()) {
                AspectRatioFrameLayout.RESIZE_MODE_FILL
            } else AspectRatioFrameLayout.RESIZE_MODE_FIT
        )
        _currentTordanorMediaObject.value = tordanorMediaObject
        // Set only after the swap, so the next item measures its interval from this change.
        lastItemChangedTime = System.currentTimeMillis()
        (mediaEngine as MediaEngineImpl).lastPlayingObject = WeakReference(tordanorMediaObject)
        reLinkEnvironments(tordanorMediaObject)
    }

    internal fun updateErrorState(state: ErrorState) {
        _errorState.value = state
    }

    fun formErrorState(
        playerModel: PlayerModel,
        message: String?,
        errorCode: Int?,
        isRetryAvailable: Boolean
    ) {
        val watchTime = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()
        currentTordanorMediaObject.updateResolverParams(
            player.provideCurrentPlayingParams(true, isPlayRequested = false, watchDurationAnalytix = watchTime)
        )
        val currentError = errorState.value
        // This code always wins over the checks below; the button's flag is true only while the
        // item has not ended.
        if (errorCode == -118757) {
            currentTordanorMediaObject.setupStableError(errorCode)
            _errorState.value = ErrorState.ErrorWithButton(!currentTordanorMediaObject.isEnded(), errorCode)
            return
        }
        if (errorCode == -118754) {
            _errorState.value = ErrorState.SpecialError(errorCode)
            return
        }
        // && binds tighter than ||: skip when the content is not Default or Rewind, or when a
        // Default error is already shown and the message is null or unchanged.
        if (currentTordanorMediaObject.contentState.value !is ContentState.Default &&
            currentTordanorMediaObject.contentState.value !is ContentState.Rewind ||
            currentError is ErrorState.Default && (message == null || currentError.string == message)
        ) {
            return
        }
        val playerItem = playerModel.playerItem
        // A rewinding item gets a RewindError for every code except -118753, which falls through
        // to the Default error.
        if (playerItem != null && playerItem.isRewind && errorCode != -118753) {
            _errorState.value = ErrorState.RewindError(
                errorCode,
                playerItem.contentTitle,
                currentTordanorMediaObject.isEnded()
            )
            return
        }
        _errorState.value = ErrorState.Default(
            message ?: "",
            playerItem?.contentTitle ?: "",
            isRetryAvailable,
            errorCode
        )
    }

    fun doMediaAction(it: MediaAction, onResult: ((MediaAction) -> Unit)?) {
        scope.launch(Dispatchers.Main) {
            when (it) {
                is MediaAction.SeekTo -> seekTo(it.position)

                MediaAction.SeekStart -> seekToStart()

                MediaAction.Live -> seekToLive()

                // Every other action goes to the player or the screen (DoMediaAction.kt), which
                // reports back through onResult.
                else -> handleMediaAction(it, onResult)
            }
        }
    }

    fun run(tordanorMediaObject: TordanorMediaObject?) {
        scope.launch(Dispatchers.IO) {
            submitItem(tordanorMediaObject)
        }
    }

    internal fun startHandleVideoState(): Deferred<*> {
        // Cancels the previous loop so at most one periodic video-state job is kept.
        videoStateJob?.cancel()
        return scope.launchPeriodicAsync(1000L, { handleVideoState() }, 0L)
            .also { videoStateJob = it }
    }

    fun changeAnalytixData(action: AnalytixAction.SetPlayReasonAction) {
        if (action is AnalytixAction.SetPlayReasonAction) {
            playReason = action.playReason
        }
    }

    fun dispose() {
        // Watch time is reported before the children are cancelled; cancelChildren leaves the
        // scope itself usable.
        val watchTime = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()

        player.updatePlayingParams(true, null, watchDurationAnalytix = watchTime)
        scope.coroutineContext.cancelChildren()
        RequestPolicyProvider.engine.setIsPlayerActive(false)
    }

    fun onBack() {
        stopReason = ContentStopReason.UserBack
        val watchTime = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()
        player.updatePlayingParams(true, null, false, watchDurationAnalytix = watchTime, stopReason = stopReason)
        // The position is saved with isStopping true, so the item is stopped after its data is
        // written.
        updateLastPlayingPosition(true)
        RequestPolicyProvider.engine.setIsPlayerActive(false)
    }

    fun seekTo(position: Int) {
        // The stop reason records the position before the seek is applied.
        stopReason = ContentStopReason.UserMove(player.getCurrentPosition())
        playReason = ContentPlayReason.UserMove

        currentTordanorMediaObject.isSeekActive = true
        // Items with internal seek handle it themselves; others seek the player directly.
        if (!currentTordanorMediaObject.isInternalSeekEnable) {
            player.seekToPosition(PlayerSeekType.SeekToPosition(position))
        } else {
            currentTordanorMediaObject.seekTo(position.toLong())
        }
    }

    // A skippable ad is skipped by moving playback to the end of the ad that plays.
    fun skipAds(skippableAdsData: AdsSkipType.Skippable) {
        playerState.value.adsData?.let { player.seekToPosition(PlayerSeekType.SeekToPosition(it.endPosition.toInt())) }
    }

    fun seekToLive() {
        // Without internal live support the Live request is passed to onMediaAction.
        if (currentTordanorMediaObject.isInternalLiveEnable) {
            currentTordanorMediaObject.isSeekActive = true
            val watchTime = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()
            currentTordanorMediaObject.updateResolverParams(
                player.provideCurrentPlayingParams(false, isPlayRequested = true, watchDurationAnalytix = watchTime)
            )
            currentTordanorMediaObject.seekToLive()
        } else {
            onMediaAction(MediaAction.Live)
        }
    }

    fun seekToStart() {
        currentTordanorMediaObject.isSeekActive = true
        when (currentTordanorMediaObject.streamType) {
            // Only Vod seeks the player to 0; other stream types delegate to the item.
            StreamType.Vod -> {
                player.seekToPosition(PlayerSeekType.SeekToPosition(0))
            }

            else -> {
                currentTordanorMediaObject.seekToStart()
            }
        }
    }

    fun startNew() {
        // Unlike start(), this keeps the job so a repeated call replaces the collector instead of
        // adding a second one.
        collectPlayerStateJob?.cancel()
        collectPlayerStateJob = scope.launch {
            collectPlayerState()
        }
    }

    /**
     * Saves the playing position of the current item and, when enabled, passes it to Google TV.
     *
     * @param isStopping true when the user is leaving the current playback
     */
    internal fun updateLastPlayingPosition(isStopping: Boolean) {
        val currentMediaCondition = player.getCurrentMediaCondition()
        val isEnded = playerState.value.playerState == PlayerModel.PlayerState.ENDED

        // A reset player that has not ended has no position worth saving, so only the stop is
        // sent, and only when leaving.
        if (player.playerStateProvider.playerStateFlow.value.isReset && !isEnded) {
            if (isStopping) {
                scope.launch {
                    currentTordanorMediaObject.stop()
                }
            }
        } else {
            // After ENDED without leaving, the video state is refreshed once the data is written,
            // on the main thread, where the player is used; when leaving, the item is stopped once
            // the data is written.
            val onDataUpdated: (suspend () -> Unit)? = when {
                isEnded && !isStopping -> suspend { withContext(Dispatchers.Main) { handleVideoState() } }
                isStopping -> suspend { currentTordanorMediaObject.stop() }
                else -> null
            }
            // An ended item is saved at its full duration so it reads as fully watched.
            currentTordanorMediaObject.updateItemPlayingData(
                if (isEnded) currentMediaCondition.duration else currentMediaCondition.currentPosition,
                currentMediaCondition.duration,
                isEnded,
                onDataUpdated
            )
        }

        // Google TV watch data is sent only on API 26 and above, and never for items locked by
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isSavePositionEnabled && !currentTordanorMediaObject.isLockedByDefault) {
            (mediaEngine as MediaEngineImpl).googleTvManager.updateWatchedData(
                currentTordanorMediaObject,
                currentMediaCondition,
                isEnded
            )
        }
    }
}
