/*
 * Keeps the observable state of one Media3 player and turns player callbacks, track changes and
 * errors into PlayerModel updates on a StateFlow. Playback callbacks go through updatePlayerState.
 * It rewrites an IDLE report from the VideoRestarterMedia3 this helper owns: a running restart
 * shows as preparing, and a recorded error shows as an error state. onError either asks that
 * restarter to restart or records the error on it. The restarter calls back here to re-prepare the
 * owner player or to fetch a fresh link and reload the item. A collector on the flow's subscriber
 * count restarts a connection watcher on each change of activity, and when the last subscriber
 * leaves it stops a one-time player.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.tordanor.android.base_core.domain.ConnectionType
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.analytics.BufferState
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.media.CdnData
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.CurrentPlayingParams
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamStateDto
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_core.utils.isNetworkEnable
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_ui.players.VideoRestarterMedia3
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * One shared model that every player starts from; it is copied, never handed out.
 */
val defaultPlayerModel = PlayerModel(null, false)

/**
 * playerListener gives access to the owning player, which is cast to ExoPlayerMedia3 here, and
 * receives stopStream and handleNewInternalItem calls. defaultMediaParams is a var and is read on
 * every connection emission, so the cellular-only rule follows its current value.
 */
class PlayerStateHelper(
    val playerListener: PlayerListener,
    val isOneTimePlayer: Boolean,
    var defaultMediaParams: DefaultMediaParams,
    connectionProvider: ConnectionProvider,
) {
    // Cancelled on every later change of subscriber activity, so a pending stop that has not
    // started yet is dropped if a subscriber returns first.
    private var destroyJob: Job? = null
    // Replaced on every change of subscriber activity, and cancelled by a destroy job.
    private var connectionJob: Job? = null

    // Nothing in this class sets it to true. onError, reset and every PLAYING state clear it.
    var isPreviousPause = false
    // True after an emission with subscribers. It makes a drop to zero stop the player only after
    // it had been active, not on the first zero emitted at start. It is cleared inside the destroy
    // job, so a destroy cancelled before it runs leaves it true.
    private var isPrevActive = false
    // Set by updateItem and cleared by reset.
    internal var selections: MediaObjectSelections? = null

    private val scope = DefaultDomainScope()
    internal val _playerStateFlow: MutableStateFlow<PlayerModel> =
        MutableStateFlow(defaultPlayerModel.copy())
    val playerStateFlow: StateFlow<PlayerModel> = _playerStateFlow

    // Its job, restartCount and error fields feed onError's restart rules and validateIdleState.
    private val videoRestarterMedia3: VideoRestarterMedia3 =
        VideoRestarterMedia3(scope, object : VideoRestarterMedia3.Listener {
            // The cast assumes the listener's owner is an ExoPlayerMedia3. Re-preparing runs on
            // the main thread.
            override suspend fun onRestart() {
                withContext(Dispatchers.Main) {
                    (playerListener.owner as ExoPlayerMedia3).rePrepare()
                }
            }

            // Fetches a fresh link for the current item instead of re-preparing the old one.
            override suspend fun onReload() {
                loadNewMediaItemInternal()
            }
        })

    init {
        // Mapping the count to a Boolean and using distinctUntilChanged makes the block run once
        // for the initial zero, then only when the first collector arrives or the last one leaves.
        _playerStateFlow.subscriptionCount
            .map { count ->
                SPlog.d("Exo", "active subscribers $count $this")
                count != 0
            }
            .distinctUntilChanged()
            .onEach { isActive ->

                connectionJob?.cancel()
                // Launched on every emission, including the initial false one, so the connection
                // rule applies even before anyone collects.
                connectionJob = scope.launch {
                    // Emissions with null params are ignored.
                    connectionProvider.listenState().collect { params ->
                        if (params != null) {

                            // Cellular-only playback stops as soon as the cellular network is gone
                            if (defaultMediaParams.isOnlyCellular && params.isNetworkEnable(ConnectionType.CELLULAR).not()) {
                                // Trace: onError takes the immediate path, records error code
                                // -118754 and publishes IDLE. Because the restart job was just
                                // cancelled, validateIdleState turns that into ERROR(-118754,
                                // null, …).
                                withContext(Dispatchers.Main) {
                                    playerListener.stopStream()
                                    onError(
                                        "",
                                        errorCode = -118754,
                                        isForced = true,
                                        isImmediateError = true
                                    )
                                }

                                // Skips the reload check for this emission, so no reload happens
                                // while cellular is still missing.
                                return@collect
                            }


                            // Reload the item once the cellular network is back
                            val playerState = _playerStateFlow.value.playerState
                            // ERROR with code -118754 is the state the branch above leaves behind,
                            // so an emission that passes that check reloads the item.
                            if (playerState is PlayerModel.PlayerState.ERROR) {
                                val errorCode = playerState.errorCode
                                if (errorCode != null) {
                                    if (errorCode == -118754) {
                                        withContext(Dispatchers.Main) {
                                            loadNewMediaItemInternal()
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                SPlog.d("Exo", "is active $isActive ")
                // A new activity change supersedes any stop that has not run yet.
                destroyJob?.cancel()
                if (!isActive) {
                    if (isPrevActive) {
                        // The stop is scheduled only on a true-to-false change, never on the
                        // initial false.
                        destroyJob = scope.launch {
                            // This cancels the watcher launched a few lines above for this same
                            // emission, for every player kind, so an uncollected helper stops
                            // reacting to connection changes.
                            connectionJob?.cancel()
                            isPrevActive = false
                            withContext(Dispatchers.Main) {
                                // Players that are not one-time keep running without subscribers.
                                if (isOneTimePlayer) {
                                    SPlog.d("Exo", "reset by no subscribers")
                                    videoRestarterMedia3.onReset()

                                    (playerListener.owner as ExoPlayerMedia3).run {
                                        SPlog.d(
                                            "Exo",
                                            "stop by state holder $this"
                                        )
                                        stop()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Marks activity so the next drop to zero can schedule a stop.
                    if (isPrevActive.not()) {
                        isPrevActive = true
                        SPlog.d("Exo", "collect active ${playerListener.owner}")
                    }
                }
            }.launchIn(scope)
    }

    // Asks the current item's linkProvider for link data and writes its mediaUrl and startPosition
    // into the item. If linkProvider is absent, both become null. With no item, the model is
    // rewritten with a null item.
    private suspend fun loadNewMediaItemInternal() {
        val data = playerStateFlow.value.playerItem?.linkProvider?.invoke()
        val playerModel =
            _playerStateFlow.value.copy(playerItem = playerStateFlow.value.playerItem?.copy(mediaUrl = data?.mediaUrl, startPosition = data?.startPosition))
        // Published before the listener runs, so collectors and onError's DRM check read the new
        // URL.
        _playerStateFlow.value = playerModel
        withContext(Dispatchers.Main) {
            try {
                playerListener.handleNewInternalItem(data)
            } catch (e: Exception) {
                // Failures while handling the new item are logged and reported as an error state.
                SPlog.d("Exo", " Restarter error ${e.printStackTrace()}")
                // isImmediateError skips every restart rule and publishes an error state at once.
                onError(e.message, isImmediateError = true)
            }
        }
    }


    // Non-immediate errors either start a restart or only record the error on the restarter. A
    // recorded error becomes visible when the player next reports IDLE through validateIdleState.
    fun onError(
        errorString: String?,
        isDrmError: Boolean = false,
        isDrmSecurityLevelError: Boolean = false,
        errorCode: Int? = null,
        isSingleRestartAllowed: Boolean = false,
        isForced: Boolean = false,
        isImmediateError: Boolean = false,
    ) {
        isPreviousPause = false

        // The stream counts as DRM when the current item's mediaUrl carries a drm value.
        val isDrmStream = playerStateFlow.value.playerItem?.mediaUrl?.drm != null
        SPlog.d("Exo", "on error")

        val isError2004 = errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS

        // Every code except ERROR_CODE_FAILED_RUNTIME_CHECK passes, null included. isForced then
        // disables all three restart paths.
        val isDefaultError = errorCode != PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK
        val shouldCheckRestart = isDefaultError && (isForced.not())

        // Cancelling the pending restart means validateIdleState sees no active job, and a new
        // restart never overlaps an old one.
        videoRestarterMedia3.job?.cancel()

        SPlog.d(
            "ExoRestart",
            "restartVideo validate restartCount=${videoRestarterMedia3.restartCount}"
        )

        if (isImmediateError) {
            videoRestarterMedia3.isError = true
            videoRestarterMedia3.errorCode = errorCode
            videoRestarterMedia3.errorString = errorString
            videoRestarterMedia3.isDrmError = isDrmError
            videoRestarterMedia3.isDrmSecurityLevelError = isDrmSecurityLevelError

            // Code -118757 also stops the stream before the state is published.
            if (errorCode == -118757) playerListener.stopStream()
            // With the job cancelled, IDLE resolves to DRM_ERROR when isDrmError is set, otherwise
            // to ERROR.
            updatePlayerState(validateIdleState(PlayerModel.PlayerState.IDLE))

            return
        }

        val errorValidation = shouldCheckRestart
        val isDrmRestartNeedCheck = (isDrmStream || isDrmError)
        // Example: a DRM error at restartCount 3 fails this check, and the two checks below need a
        // non-DRM case, so the error is only recorded.
        val drmRestartValidation =
            errorValidation && isDrmRestartNeedCheck && videoRestarterMedia3.restartCount <= 2
        // Covers ERROR_CODE_IO_BAD_HTTP_STATUS on a non-DRM stream, only when no restart has
        // happened yet and the caller allows a single restart.
        val error2004Validation =
            errorValidation && isDrmRestartNeedCheck.not() && isError2004 && isSingleRestartAllowed && videoRestarterMedia3.restartCount == 0
        // Non-DRM errors restart while restartCount is at most 4. Example: restartCount 5 falls to
        // the else branch.
        val nonDrmRestartValidation =
            errorValidation && isDrmRestartNeedCheck.not() && videoRestarterMedia3.restartCount <= 4

        if (drmRestartValidation || error2004Validation || nonDrmRestartValidation) {
            SPlog.d(
                "ExoRestart",
                "restartVideo restart enable with restartCount=${videoRestarterMedia3.restartCount}"
            )
            // The state is not changed here. While the restarter's job is active, an IDLE report
            // shows as PREPEARING.
            videoRestarterMedia3.tryRestart()
        } else {
            SPlog.d("DRM", " errorString $errorString ")
            // Only recorded here. The next IDLE report turns these fields into an error state.
            videoRestarterMedia3.isError = true
            videoRestarterMedia3.errorCode = errorCode
            videoRestarterMedia3.errorString = errorString
            videoRestarterMedia3.isDrmError = isDrmError
            videoRestarterMedia3.isDrmSecurityLevelError = isDrmSecurityLevelError
        }
    }

    // Packs the analytics values into CurrentPlayingParams by position. It adds only two values of
    // its own: the first argument, true for PLAYING or STOPPED, and the playback URL of the
    // current item. Several arguments share a type, so reordering them silently moves values
    // between fields.
    fun provideCurrentPlayingParams(
        isPlaying: Boolean,
        bufferCurrentPosition: Long?,
        bufferDuration: Long?,
        selectedTrackData: SelectedTrackData,
        errorCode: String,
        httpErrorCode: String,
        playerState: PlayerModel.PlayerState,
        androidVersionCode: Int,
        isDeviceYandexBox: Boolean,
        selectedBitrate: Long?,
        isBoundLimits: Boolean,
        isFrameLoosing: Boolean,
        isDeviceInternetRestricted: Boolean,
        isStreamWillRestrictedByRestArea: Boolean = false,
        providedErrorStringMessage: String?,
        providedErrorCode: String?,
        reason: ContentStopReason?,
        reasonPlay: ContentPlayReason?,
        orientationProviderResult: CdnData?,
        cdnReconnectResult: String? = null,
        watchDurationAnalytix: String,
        bufferState: BufferState,
        startSecond: String,
        streamStateDto: StreamStateDto?,
    ): CurrentPlayingParams {
        return CurrentPlayingParams(
            playerState is PlayerModel.PlayerState.PLAYING || playerState is PlayerModel.PlayerState.STOPPED,
            errorCode,
            httpErrorCode,
            bufferCurrentPosition,
            bufferDuration,
            isDeviceInternetRestricted,
            selectedTrackData.selectedAudio,
            selectedTrackData.selectedSubtitle,
            playerStateFlow.value.playerItem?.mediaUrl?.playbackUrl,
            isPlaying,
            isFrameLoosing,
            androidVersionCode,
            isDeviceYandexBox,
            selectedBitrate,
            isBoundLimits,
            isStreamWillRestrictedByRestArea,
            providedErrorStringMessage,
            providedErrorCode,
            selectedTrackData.selectedBitrate,
            reason,
            reasonPlay,
            orientationProviderResult,
            cdnReconnectResult,
            watchDurationAnalytix,
            bufferState,
            startSecond,
            streamStateDto,
        )
    }

    // Rebuilds the audio, video and subtitle lists, keeping each old list while its selected track
    // is unchanged, and stores isMuted. PLAYING or STOPPED sets isBuffering and resets the
    // restarter, as updatePlayerState does.
    fun onTracksChanged(tracks: HashMap<TrackType, List<Track>>, isMuted: Boolean) {
        val newState = _playerStateFlow.value.playerState
        val bufferingIdle = newState == PlayerModel.PlayerState.PLAYING || newState == PlayerModel.PlayerState.STOPPED
        if (newState == PlayerModel.PlayerState.PLAYING) {
            isPreviousPause = false
        }
        if (bufferingIdle) videoRestarterMedia3.onReset()

        // A missing key gives a null list, and formNewTrackList then returns null for that type.
        val listDto = PlayerStateHelper.formNewTrackList(
            tracks[TrackType.AUDIO] as List<Track>?,
            _playerStateFlow.value.audioList
        )
        val listDto1 = PlayerStateHelper.formNewTrackList(
            tracks[TrackType.VIDEO] as List<Track>?,
            _playerStateFlow.value.videoList
        )
        val listDto2 = PlayerStateHelper.formNewTrackList(
            tracks[TrackType.TEXT] as List<Track>?,
            _playerStateFlow.value.subList
        )
        // The copy keeps playerState, the item and ads data as they are.
        _playerStateFlow.value = _playerStateFlow.value.copy(
            audioList = listDto,
            subList = listDto2,
            videoList = listDto1,
            isBuffering = bufferingIdle,
            isMuted = isMuted
        )
    }

    /**
     * The CDN headers of the last item, read from the playback URL's response.
     */
    var cdnData: CdnData? = null

    /**
     * Buffering shows as PREPEARING, a ready player as PLAYING or STOPPED by playWhenReady, an
     * ended one as ENDED; IDLE goes through validateIdleState, so a pending error shows.
     */
    fun onPlaybackStateChanged(
        playbackState: Int,
        playWhenReady: Boolean?,
        currentPosition: Long?,
        manifest: Any?,
        duration: Long?,
        player: Player?,
        owner: ExoPlayerMedia3,
    ) {
        updatePlayerState(
            when (playbackState) {
                Player.STATE_BUFFERING -> PlayerModel.PlayerState.PREPEARING
                // A null playWhenReady counts as not playing, so READY becomes STOPPED.
                Player.STATE_READY -> if (playWhenReady == true) PlayerModel.PlayerState.PLAYING else PlayerModel.PlayerState.STOPPED
                Player.STATE_ENDED -> PlayerModel.PlayerState.ENDED
                else -> PlayerModel.PlayerState.IDLE
            }
        )
    }

    fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int?) {
        // In any other state the change is ignored. onPlaybackStateChanged picks up playWhenReady
        // once the player reaches READY.
        if (playbackState == Player.STATE_READY) {
            updatePlayerState(if (playWhenReady) PlayerModel.PlayerState.PLAYING else PlayerModel.PlayerState.STOPPED)
        }
    }

    /**
     * A playback error goes through onError, whose restarter re-prepares the item while restarts
     * are left.
     */
    fun onPlayerErrorRetry(error: PlaybackException, mediaItem: MediaItem?, isDrmError: Boolean) {
        SPlog.d("Exo", "player error ${error.errorCodeName} on ${mediaItem?.mediaId}")
        // Not immediate and not forced, so the restart rules apply. isSingleRestartAllowed lets a
        // bad HTTP status qualify on the first restart.
        onError(error.message, isDrmError = isDrmError, errorCode = error.errorCode, isSingleRestartAllowed = true)
    }

    // Returns the selections, the pause flag, the whole model and the restarter to their starting
    // values.
    fun reset() {
        selections = null
        isPreviousPause = false
        _playerStateFlow.value = defaultPlayerModel.copy()
        videoRestarterMedia3.onReset()
    }

    fun updateCurrentAdsData(adsData: AdsData?) {
        _playerStateFlow.value = _playerStateFlow.value.copy(adsData = adsData)
    }

    // Replaces the whole model, so track lists, ads data and player state of the previous item are
    // dropped. isPrimaryUpdate is stored as isMuted, and the other fields take PlayerModel's
    // defaults.
    fun updateItem(item: PlayerItemNew?, newSelections: MediaObjectSelections?, isPrimaryUpdate: Boolean) {
        videoRestarterMedia3.onReset()
        selections = newSelections
        _playerStateFlow.value = PlayerModel(item, isMuted = isPrimaryUpdate)
    }

    fun updatePlayerState(playerState: PlayerModel.PlayerState) {
        // Both flags are derived from the state before validation. Example: an IDLE report with an
        // active restart job publishes PREPEARING with isPlaying and isBuffering both false.
        val bufferingIdle = playerState == PlayerModel.PlayerState.PLAYING || playerState == PlayerModel.PlayerState.STOPPED
        if (playerState == PlayerModel.PlayerState.PLAYING) {
            isPreviousPause = false
        }
        // A ready player, PLAYING or STOPPED, clears the restarter.
        if (bufferingIdle) videoRestarterMedia3.onReset()

        _playerStateFlow.value = _playerStateFlow.value.copy(
            playerState = validateIdleState(playerState),
            isPlaying = playerState == PlayerModel.PlayerState.PLAYING,
            isBuffering = bufferingIdle
        )
    }

    // Only IDLE is rewritten. An active restart job wins over any recorded error, a DRM error wins
    // over a plain one, and with nothing recorded IDLE stays IDLE.
    private fun validateIdleState(playerState: PlayerModel.PlayerState): PlayerModel.PlayerState {
        var state: PlayerModel.PlayerState = playerState
        if (playerState == PlayerModel.PlayerState.IDLE) {
            state = if (videoRestarterMedia3.job?.isActive == true) {
                PlayerModel.PlayerState.PREPEARING
            } else if (videoRestarterMedia3.isError && videoRestarterMedia3.isDrmError) {
                PlayerModel.PlayerState.DRM_ERROR(videoRestarterMedia3.errorCode, videoRestarterMedia3.errorString, videoRestarterMedia3.isDrmSecurityLevelError)
            } else if (videoRestarterMedia3.isError) {
                // Only these error codes keep their message
                val translatedErrorString =
                    if ((videoRestarterMedia3.errorCode == -118753) || videoRestarterMedia3.errorCode == -118752) videoRestarterMedia3.errorString else null
                // Example: recorded code -118754 gives ERROR(-118754, null, flag), because only
                // the two codes above keep their message.
                PlayerModel.PlayerState.ERROR(videoRestarterMedia3.errorCode, translatedErrorString, videoRestarterMedia3.isDrmSecurityLevelError)
            } else {
                playerState
            }
        }

        SPlog.d("Exo", "new player state $state")
        return state
    }

    companion object {
        /**
         * Compares the uniqueIndex of the selected track in the new and old lists. With an old
         * list that has no data or no selected track, the old uid stays null and the new list is
         * returned.
         */
        fun formNewTrackList(
            listNew: List<Track>?,
            listDto: ListDto<Track>?,
        ): ListDto<Track>? {
            // This runs before the emptiness test, so an empty new list with no old list gives an
            // empty ListDto rather than null.
            if (listNew != null && listDto == null) {
                return ListDto(listNew)
            }

            if (listNew.isNullOrEmpty()) {
                return null
            } else {
                val uid = listNew.find { it.isSelected }?.uniqueIndex
                var uid_old: String? = null
                if (listDto == null) {
                    uid_old = null
                } else {
                    val data = listDto.data
                    if (data != null) {
                        val find = data.find { it.isSelected }
                        if (find != null) {
                            uid_old = find.uniqueIndex
                        } else {
                            uid_old = null
                        }
                    }
                }

                // Keep the old list while the same track stays selected
                if (!uid_old.isNullOrEmpty() && uid == uid_old) {
                    // The same instance is returned, so collectors keep the old track objects even
                    // if other entries in the new list differ.
                    return listDto
                } else {
                    return ListDto(listNew)
                }
            }
        }
    }
}
