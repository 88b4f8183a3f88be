/*
 * Feeds Media3 player callbacks into the shared state of the owning ExoPlayerMedia3. Each override
 * reads the current player from owner.exo2PlayerFlow and writes what it derives into
 * owner.playerStateProvider, the owner's bufferState and the debug event provider. Playback states
 * become PlayerModel.PlayerState and BufferState values. Player errors are sorted by
 * PlaybackException code into onError calls with DRM, license and 451 flags. Track changes rebuild
 * the track map, reapply the subtitle and video-quality choices, and can stop the stream. The
 * listener keeps no state of its own, so it depends on the owner keeping exo2PlayerFlow pointed at
 * the player it listens to.
 */
package com.tordanor.media_ui.players.exo_media3

import android.graphics.Color
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.analytics.BufferState
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.VideoResolutions
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_core.WidevineSecurityLevel
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack
import com.tordanor.media_ui.compose.entity.AutoVideoTrack
import com.tordanor.media_ui.compose.selectActualSubtitlesTrack

/**
 * Holds only its owner, and every read and write goes through that owner, so it must be built with
 * the same ExoPlayerMedia3 whose player it is registered on.
 */
internal class ExoPlayerMedia3Listener(
    private val owner: ExoPlayerMedia3,
) : Player.Listener {

    /**
     * Reacts to the same transitions as onPlaybackStateChanged, so PLAYING or STOPPED can reach
     * updatePlayerState from both callbacks with the same value.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        SPlog.d("ExoPlayer", "is playing changed $isPlaying")
        if (isPlaying) {
            // The start of playback and a pause of a ready player are pushed here. Other loss of
            // playing is left to onPlaybackStateChanged, which tells buffering and end apart.
            owner.playerStateProvider.updatePlayerState(PlayerModel.PlayerState.PLAYING)
        } else {
            // The cast gives null when the flow holds something other than a Player, and then no
            // state is pushed.
            val player = owner.exo2PlayerFlow.value as? Player
            // Only a ready player whose playWhenReady is false counts as paused here. For example,
            // dropping to STATE_BUFFERING with playWhenReady true pushes nothing from this
            // callback.
            if (player?.playbackState == Player.STATE_READY && !player.playWhenReady) {
                owner.playerStateProvider.updatePlayerState(PlayerModel.PlayerState.STOPPED)
            }
        }
    }

    /**
     * Turns the Media3 playback state into a PlayerModel.PlayerState and a BufferState and reports
     * it. For ended or paused states it also closes the streaming session.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        with(owner) {
            SPlog.d("ExoPlayer", "onPlayerStateChanged: $playbackState")
            // This label is used only in the debug event, and unknown codes give an empty label.
            val stateString = when (playbackState) {
                ExoPlayer.STATE_IDLE -> "STATE_IDLE"
                ExoPlayer.STATE_BUFFERING -> "STATE_BUFFERING"
                ExoPlayer.STATE_READY -> "STATE_READY"
                ExoPlayer.STATE_ENDED -> "STATE_ENDED"
                else -> ""
            }
            debugEventProvider.sendDebugEvent(
                null,
                "STATE_CHANGED -> $stateString",
            )

            // The result is null for any code outside the four Media3 states, and a null leaves
            // every piece of state untouched.
            val newStateByExoState = when (playbackState) {
                Player.STATE_BUFFERING -> {
                    PlayerModel.PlayerState.PREPEARING
                }

                Player.STATE_READY -> {
                    SPlog.d(
                        "Exo",
                        "is play when ready ${(exo2PlayerFlow.value as? Player)?.playWhenReady}",
                    )
                    // Ready and meant to play becomes PLAYING, while ready but paused becomes
                    // STOPPED. A missing player also gives STOPPED.
                    if ((exo2PlayerFlow.value as? Player)?.playWhenReady == true) {
                        PlayerModel.PlayerState.PLAYING
                    } else {
                        PlayerModel.PlayerState.STOPPED
                    }
                }

                Player.STATE_IDLE -> {
                    PlayerModel.PlayerState.IDLE
                }

                Player.STATE_ENDED -> {
                    SPlog.d("Exo", "stream ended")
                    PlayerModel.PlayerState.ENDED
                }

                else -> null
            }

            // The branches differ in order and side effects. Buffering and idle push the state
            // before emptying the buffer. Ended and stopped empty the buffer first, then push the
            // state and stop the smartLib session, so a plain pause also ends that session.
            newStateByExoState?.let {
                if (it == PlayerModel.PlayerState.PREPEARING || it == PlayerModel.PlayerState.IDLE) {
                    playerStateProvider.updatePlayerState(newStateByExoState)
                    bufferState = BufferState.BufferEmpty
                } else if (it == PlayerModel.PlayerState.ENDED || it == PlayerModel.PlayerState.STOPPED) {
                    bufferState = BufferState.BufferEmpty
                    SPlog.d(
                        "MoEngage",
                        "PlayerModel.PlayerState.ENDED, PlayerModel.PlayerState.STOPPED",
                    )
                    playerStateProvider.updatePlayerState(newStateByExoState)
                    smartLibStreamingSession?.stopStreamingSession()
                } else if (it == PlayerModel.PlayerState.PLAYING) {
                    // Only the PLAYING state marks the buffer full.
                    bufferState = BufferState.BufferFull
                    playerStateProvider.updatePlayerState(newStateByExoState)
                } else if (it is PlayerModel.PlayerState.ERROR) {
                    bufferState = BufferState.BufferEmpty
                    smartLibStreamingSession?.stopStreamingSession()
                    playerStateProvider.onError(
                        throwableMessage = (exo2PlayerFlow.value as? Player)?.playerError?.message,
                        isDrmError = false,
                        isLicenseError = false,
                        playbackExceptionErrorCode = (exo2PlayerFlow.value as? Player)?.playerError?.errorCode,
                        hasUrl = false,
                        is451 = false,
                    )
                }
            }
        }
    }

    /**
     * Stores the HTTP status when the cause carries one and optionally sends the error to the
     * crash logger. It then makes one onError call chosen by the error code family.
     */
    override fun onPlayerError(error: PlaybackException) {
        with(owner) {
            SPlog.e("ExoPlayer", " player error ${error.stackTrace}")
            // httpErrorCode on the owner is set only for InvalidResponseCodeException. For
            // example, a 404 response stores "404", while other HTTP data source failures leave
            // the earlier value in place.
            if (error.cause is HttpDataSource.HttpDataSourceException) {
                val httpError = error.cause as HttpDataSource.HttpDataSourceException
                if (httpError is HttpDataSource.InvalidResponseCodeException) {
                    val responseCodeException =
                        httpError as HttpDataSource.InvalidResponseCodeException
                    httpErrorCode = responseCodeException.responseCode.toString()
                }
            }
            // Remote config decides whether every player error is crash-logged here. The else
            // branch further down logs on its own regardless of this setting.
            if (AppConfigProvider.config.isDiagnosticOnPlayerCrashlyticEnabled) {
                QAUtils.CrashLoggerUtils.log(error)
            }

            when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                    debugEventProvider.sendDebugEvent(
                        Color.RED,
                        "ExoPlayer Error --->  ${error.errorCodeName} \n ${error.errorCode} \n " +
                            "${error.message} \n ${error.cause} \n ${error.localizedMessage}",
                    )
                    // hasUrl mirrors whether the state flow last reported playing, so a network
                    // drop during playback is reported with hasUrl true.
                    playerStateProvider.onError(
                        throwableMessage = error.message,
                        isDrmError = false,
                        isLicenseError = false,
                        playbackExceptionErrorCode = error.errorCode,
                        hasUrl = playerStateProvider.playerStateFlow.value.isPlaying,
                        is451 = false,
                    )
                }

                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                    debugEventProvider.sendDebugEvent(
                        Color.RED,
                        "ExoPlayer Error --->  ${error.errorCodeName} \n ${error.errorCode} \n " +
                            "${error.message} \n ${error.cause} \n ${error.localizedMessage}",
                    )
                    // isPreviousPause is read and cleared in one step, so the flag affects only
                    // the first behind-live-window error after it was set.
                    playerStateProvider.apply {
                        val lastPauseState = isPreviousPause
                        isPreviousPause = false

                        // After a pause, the error goes out with the fixed code -118757, an empty
                        // message and is451 true instead of the player's own code. Otherwise the
                        // player's message and code are passed through.
                        if (lastPauseState) {
                            onError(
                                throwableMessage = "",
                                isDrmError = false,
                                isLicenseError = false,
                                playbackExceptionErrorCode = -118757,
                                hasUrl = false,
                                is451 = true,
                            )
                        } else {
                            onError(
                                throwableMessage = error.message,
                                isDrmError = false,
                                isLicenseError = false,
                                playbackExceptionErrorCode = error.errorCode,
                                hasUrl = false,
                                is451 = false,
                            )
                        }
                    }
                }

                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                    debugEventProvider.sendDebugEvent(
                        Color.RED,
                        "DRM Error ---> ${error.errorCodeName} \n ${error.errorCode} \n " +
                            "${error.message} \n ${error.cause} \n ${error.localizedMessage}",
                    )
                    // A 451 status is recognised only by the exact cause message text. A cause
                    // message "Response code: 451" reports code 451 with is451 true, while any
                    // other status keeps the Media3 code with is451 false.
                    val dataErrorCode =
                        if (error.cause?.message == "Response code: 451") 451 else error.errorCode
                    playerStateProvider.onError(
                        throwableMessage = error.message,
                        isDrmError = false,
                        isLicenseError = false,
                        playbackExceptionErrorCode = dataErrorCode,
                        hasUrl = playerStateProvider.playerStateFlow.value.isPlaying,
                        is451 = (dataErrorCode == 451),
                    )
                }

                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> {
                    // The last PSSH key id goes through QAUtils.shuffleQaString before it appears
                    // in the debug text.
                    val qaString = QAUtils.shuffleQaString(drmEngine.lastDrmPsshKid)
                    debugEventProvider.sendDebugEvent(
                        Color.RED,
                        "DRM Error ---> isStoredLicenseError $qaString \$${error.errorCodeName} \n ${error.errorCode} \n " +
                            "${error.message} \n ${error.cause} \n ${error.localizedMessage} ",
                    )
                    // An expired license is flagged as a DRM error but not as a license error.
                    playerStateProvider.onError(
                        throwableMessage = error.message,
                        isDrmError = true,
                        isLicenseError = false,
                        playbackExceptionErrorCode = error.errorCode,
                        hasUrl = false,
                        is451 = false,
                    )
                }

                // Generic and DRM system errors are checked against the device's Widevine level,
                // to tell whether the selected video track's resolution is too high for it.
                PlaybackException.ERROR_CODE_UNSPECIFIED,
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
                -> {
                    val player = exo2PlayerFlow.value as? Player
                    // Format of the selected track in the selected video group
                    var selectedVideoFormat: Format? = null
                    // Takes the first selected video group and, inside it, the first selected
                    // track. With no selected video group, the format stays null.
                    val videoGroup = player?.currentTracks?.groups
                        ?.firstOrNull { it.type == C.TRACK_TYPE_VIDEO && it.isSelected }
                    if (videoGroup != null) {
                        for (index in 0 until videoGroup.length) {
                            if (videoGroup.isTrackSelected(index)) {
                                selectedVideoFormat = videoGroup.getTrackFormat(index)
                                break
                            }
                        }
                    }
                    val drmConfiguration = player?.currentMediaItem?.localConfiguration?.drmConfiguration
                    // Only items with a DRM configuration and a known selected format are checked.
                    // On L3, a height above VideoResolutions.SD.height sets both flags to true; on
                    // L2 the limit is VideoResolutions.HD.height; any other level gives false.
                    if (selectedVideoFormat != null && drmConfiguration != null) {
                        val height = selectedVideoFormat.height
                        // Protected content above the resolution allowed by the device's Widevine level
                        val isSecurityLevelTooLow =
                            (drmEngine.widevineSecurityLevel == WidevineSecurityLevel.L3 && height > VideoResolutions.SD.height) ||
                                (drmEngine.widevineSecurityLevel == WidevineSecurityLevel.L2 && height > VideoResolutions.HD.height)
                        playerStateProvider.onError(
                            throwableMessage = error.message,
                            isDrmError = isSecurityLevelTooLow,
                            isLicenseError = isSecurityLevelTooLow,
                            playbackExceptionErrorCode = error.errorCode,
                            hasUrl = false,
                            is451 = false,
                        )
                    } else {
                        // Without a DRM configuration or a selected video format, the error is
                        // reported as neither a DRM nor a license error.
                        playerStateProvider.onError(
                            throwableMessage = error.message,
                            isDrmError = false,
                            isLicenseError = false,
                            playbackExceptionErrorCode = error.errorCode,
                            hasUrl = false,
                            is451 = false,
                        )
                    }
                }

                // These DRM failures are also recorded with Firebase when an engine is present,
                // and they are always flagged as DRM errors, never as license errors.
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR,
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
                -> {
                    (FirebaseEngineProvider.firebaseEngine)?.recordException(error)
                    debugEventProvider.sendDebugEvent(
                        Color.RED,
                        "DRM Error ---> ${error.errorCodeName} \n ${error.errorCode} \n " +
                            "${error.message} \n ${error.cause} \n ${error.localizedMessage}",
                    )
                    playerStateProvider.onError(
                        throwableMessage = error.message,
                        isDrmError = true,
                        isLicenseError = false,
                        playbackExceptionErrorCode = error.errorCode,
                        hasUrl = false,
                        is451 = false,
                    )
                }

                else -> {
                    // Any other code is crash-logged through a string resource, whether or not the
                    // config gate above is enabled, and is then reported with no flags set.
                    debugEventProvider.sendDebugEvent(
                        Color.RED,
                        "ERROR ---> ${error.errorCodeName} \n ${error.errorCode} \n " +
                            "${error.message} \n ${error.cause} \n ${error.localizedMessage}",
                    )
                    QAUtils.CrashLoggerUtils.log(
                        context.resources.getString(
                            R.string.exceprion_text,
                            "",
                            error.message,
                        ),
                    )
                    playerStateProvider.onError(
                        throwableMessage = error.message,
                        isDrmError = false,
                        isLicenseError = false,
                        playbackExceptionErrorCode = error.errorCode,
                        hasUrl = false,
                        is451 = false,
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the track map and then, in order, publishes it, reapplies subtitles, checks the
     * video quality limit and checks the Dolby audio case. The last two checks can each stop the
     * stream and report an error.
     */
    override fun onTracksChanged(tracks: Tracks) {
        with(owner) {
            SPlog.d("ExoPlayer", "onTracksInfoChanged")
            // The callback does nothing when no Player is available.
            val player = exo2PlayerFlow.value as? Player ?: return
            playerStateProvider.apply {
                val allTracks =
                    buildTrackMap(
                        tracks,
                        exo2PlayerFlow.value as? Player,
                        mediaPackageParams,
                        selections,
                        isDolbySupportedByDevice,
                    )
                // The muted flag comes from the volume being exactly 0f.
                onTracksChanged(
                    tracksInfo = allTracks,
                    isMuted = player.volume == 0f,
                )
                // A track is picked from the text track list, and the result is null when the map
                // has no text tracks.
                val indexOfActualLanguageTrack = allTracks[TrackType.TEXT]?.let {
                    selectActualSubtitlesTrack(
                        ListDto(it),
                    )
                }
                // Subtitles are reselected only while they are visible. When the picked track's
                // language matches the last chosen one, selection is skipped if selections already
                // holds that language. Any other pick is always reselected.
                if (mediaDb.dataSource.mediaPackageParams.isSubtitlesVisible) {
                    if (indexOfActualLanguageTrack?.language == mediaPackageParams.lastSubtitleLang) {
                        if (selections?.subLang != indexOfActualLanguageTrack?.language) {
                            selectSubtitleTrack(indexOfActualLanguageTrack, selections)
                        }
                    } else {
                        selectSubtitleTrack(indexOfActualLanguageTrack, selections)
                    }
                }

                // Holds the earlier quality choice, whose width and height are matched against the
                // new video tracks further down.
                val isAutoQualitySelected = selections?.quality
                val audioDolbyTrackList = allTracks[TrackType.AUDIO] as? List<Track>
                // The result is false only when the audio list is exactly one disabled
                // AudioDolbyTrack. A missing, empty or any other list gives true.
                val isDolbyAudioHasError = audioDolbyTrackList?.let { trackList ->
                    if (trackList.isNotEmpty() && trackList.size == 1 && trackList.first() is AudioDolbyTrack && trackList.first().isDisabled) {
                        return@let false
                    }
                    return@let true
                } ?: run {
                    return@run true
                }

                // Video tracks without the automatic entry, copied into an ArrayList. The value is
                // null when the map has no video list.
                val tracks =
                    (allTracks[TrackType.VIDEO] as? List<Track>)?.filter { it !is AutoVideoTrack }
                        ?.let { ArrayList(it) }
                // The stream counts as too high when quality limiting is on and every real video
                // track is taller than maxQualityParam. With a limit of 720, tracks of 1080 and
                // 2160 stop playback, while tracks of 480 and 1080 do not.
                val isTooHighQualityStream = tracks != null && tracks.isNotEmpty() &&
                    AppConfigProvider.config.isVideoQualityEnable &&
                    (tracks.isEmpty() || tracks.all { it.height > mediaPackageParams.maxQualityParam.height })
                if (isTooHighQualityStream) {
                    // The stream is stopped and the owner is set idle and not playing before the
                    // error is sent. The message is the lowest available height and the code is
                    // -118753.
                    this@with.stopStream()
                    this@with.updatePlayingParams(
                        playWhenReady = false,
                        playerState = PlayerModel.PlayerState.IDLE,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                    )
                    playerStateProvider.onError(
                        throwableMessage = tracks?.minByOrNull { it.height }?.height.toString(),
                        isDrmError = false,
                        isLicenseError = false,
                        playbackExceptionErrorCode = -118753,
                        hasUrl = false,
                        is451 = true,
                    )
                } else {
                    val allTracksWithAuto = allTracks[TrackType.VIDEO]
                    // Overrides are read only from a DefaultTrackSelector on an ExoPlayer. Any
                    // other player gives a null map, which is treated as empty.
                    val trackSelector = player
                        .takeIf { it is ExoPlayer }
                        ?.let {
                            (it as ExoPlayer).trackSelector
                        } as? DefaultTrackSelector
                    val videoOverrideMap = trackSelector?.parameters?.overrides?.filter {
                        it.key.type == C.TRACK_TYPE_VIDEO
                    }
                    // A saved quality is reapplied only when no video override is set yet, so an
                    // override already in place is kept. The match needs equal width and height
                    // and can also hit the automatic entry, since this list still includes it.
                    if (videoOverrideMap.isNullOrEmpty() && isAutoQualitySelected != null) {
                        allTracksWithAuto?.firstOrNull {
                            isAutoQualitySelected.height == it.height && isAutoQualitySelected.width == it.width
                        }?.let {
                            selectVideoTrack(
                                it,
                                playerStateProvider.selections,
                                isNeedBlockTrack = true,
                            )
                        }
                    }
                }
                // Runs after the quality check, so both checks can stop the stream in one
                // callback. Here the code is -118752, and the message is the lowest video height,
                // or "null" when there are no video tracks.
                if (!isDolbyAudioHasError) {
                    this@with.stopStream()
                    this@with.updatePlayingParams(
                        playWhenReady = false,
                        playerState = PlayerModel.PlayerState.IDLE,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                    )
                    playerStateProvider.onError(
                        throwableMessage = tracks?.minByOrNull { it.height }?.height.toString(),
                        isDrmError = false,
                        isLicenseError = false,
                        playbackExceptionErrorCode = -118752,
                        hasUrl = false,
                        is451 = true,
                    )
                }
            }
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    /**
     * Only seeks are handled, and only for VOD items. The jump is the new position minus the old
     * one: seeking from 30000 ms to 90000 ms gives 60000, and seeking back gives a negative value.
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        @Player.DiscontinuityReason reason: Int,
    ) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            with(owner) {
                if (playerStateProvider.playerStateFlow.value.playerItem?.streamType == StreamType.Vod) {
                    updatePlayingParams(
                        playWhenReady = false,
                        playerState = null,
                        isPositionDiscontinuity = false,
                        playingDiscontinuity = newPosition.positionMs - oldPosition.positionMs,
                        bufferPercentage = null,
                        subtitlesPlaying = null,
                        audioTrackPlaying = null,
                        exoVideoQualityPlaying = null,
                    )
                }
            }
        }
    }

    /**
     * Writes the muted flag straight into the provider's backing flow and copies the rest of the
     * current state unchanged.
     */
    override fun onVolumeChanged(volume: Float) {
        owner.playerStateProvider.apply {
            _playerStateFlow.value = playerStateFlow.value.copy(isMuted = volume == 0f)
        }
    }

    /**
     * Rebuilds the track map from the player's current tracks and republishes it with the muted
     * flag. It then calls updatePlayingParams with playWhenReady false, isPositionDiscontinuity
     * false and every other field null.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        with(owner) {
            SPlog.d("ExoPlayer", "video changed ${videoSize.width} ${videoSize.height}")
            playerStateProvider.apply {
                (exo2PlayerFlow.value as? Player)?.also { player ->
                    val allTracks = buildTrackMap(
                        player.currentTracks,
                        player,
                        mediaPackageParams,
                        selections,
                        isDolbySupportedByDevice,
                    )
                    onTracksChanged(
                        allTracks,
                        player.volume == 0f,
                    )
                    updatePlayingParams(
                        playWhenReady = false,
                        playerState = null,
                        isPositionDiscontinuity = false,
                        playingDiscontinuity = null,
                        bufferPercentage = null,
                        subtitlesPlaying = null,
                        audioTrackPlaying = null,
                        exoVideoQualityPlaying = null,
                    )
                }
            }
        }
    }

    /**
     * Republishes the track map built from the current tracks and selections. Unlike
     * onTracksChanged, it runs no subtitle, quality or Dolby checks and cannot stop the stream.
     */
    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        with(owner) {
            playerStateProvider.apply {
                (exo2PlayerFlow.value as? Player)?.also { player ->
                    onTracksChanged(
                        buildTrackMap(
                            player.currentTracks,
                            player,
                            mediaPackageParams,
                            selections,
                            isDolbySupportedByDevice,
                        ),
                        player.volume == 0f,
                    )
                }
            }
        }
    }
}
