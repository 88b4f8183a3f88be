/*
 * Turns one user MediaAction into player calls, state updates and saved settings for the current
 * media object. Play, pause and seek actions first update the media object's play-when selection,
 * then drive the player, and some then push fresh playing params through updateResolverParams.
 * Track and navigation actions set the handler's stopReason and playReason fields. Subtitle style
 * actions swap a copied value into _playerRuntimeSettings and store the same value in shared
 * preferences. Anything not handled here, including Live on a non-live stream, goes to
 * onMediaAction.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.CustomSubsCharacterEdgeStyle
import com.tordanor.android.base_core.domain.CustomSubsFontFamily
import com.tordanor.android.base_core.domain.CustomSubsFontSize
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.SubsOpacitySettings
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import java.util.concurrent.TimeUnit

/**
 * postAction is called only from the Pause, Play, PlayPause and Rewind branches. For PlayPause it
 * gets Pause or Play, the step that was actually taken, and it is not called at all when the
 * player is in neither state.
 */
internal suspend fun PlayerStateHandler.doMediaAction(action: MediaAction, postAction: ((MediaAction) -> Unit)? = null) {
    when (action) {
        is MediaAction.VolumeLevel -> {
            player.updateVolumeLevel(action.value)
        }

        MediaAction.Live -> {
            // Only a live stream can seek to its live edge; for any other stream type, Live is
            // passed to onMediaAction.
            if (currentTordanorMediaObject.streamType == StreamType.Live) {
                seekToLive()
            } else {
                onMediaAction(action)
            }
        }

        MediaAction.Pause -> {
            // When pausing is not enabled, the action is dropped with no player call and no
            // postAction.
            if (currentTordanorMediaObject.isPauseEnable()) {
                // The selection is updated before the pause so that player.pause receives
                // userSelections with the play-when flag already false.
                currentTordanorMediaObject.updatePlayWhenSelection(false)
                player.pause(currentTordanorMediaObject.userSelections)
                // Watch time is kept in milliseconds and reported as whole seconds, truncated, so
                // 90500 ms becomes "90".
                currentTordanorMediaObject.updateResolverParams.invoke(
                    player.provideCurrentPlayingParams(
                        true,
                        stopReason = ContentStopReason.UserPause,
                        playReason = null,
                        watchDurationAnalytix = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString(), withStreamState = true,
                    ),
                )
                postAction?.invoke(MediaAction.Pause)
            }
        }

        MediaAction.Play -> {
            // Play is guarded by the same isPauseEnable check as Pause and mirrors it, with a
            // UserPlay reason instead of UserPause.
            if (currentTordanorMediaObject.isPauseEnable()) {
                currentTordanorMediaObject.updatePlayWhenSelection(true)
                player.continuePlaying(currentTordanorMediaObject.userSelections)
                currentTordanorMediaObject.updateResolverParams.invoke(
                    player.provideCurrentPlayingParams(
                        false,
                        stopReason = null,
                        playReason = ContentPlayReason.UserPlay,
                        watchDurationAnalytix = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString(), withStreamState = true,
                    ),
                )
                postAction?.invoke(MediaAction.Play)
            }
        }

        MediaAction.Next, MediaAction.Prev -> {
            // Both reasons are stored on the handler before delegating, so they are already set
            // when onMediaAction runs.
            stopReason = ContentStopReason.UserClick
            playReason = ContentPlayReason.UserClick
            onMediaAction(action)
        }

        is MediaAction.Rewind -> {
            // Rewind always seeks to position 0, whatever the action carries.
            seekTo(0)
            postAction?.invoke(action)
        }

        is MediaAction.Stop -> {
            // Stop pauses the player rather than releasing it. It sets only stopReason and sends
            // neither resolver params nor postAction.
            stopReason = ContentStopReason.UserClick
            currentTordanorMediaObject.updatePlayWhenSelection(false)
            player.pause(currentTordanorMediaObject.userSelections)
        }

        is MediaAction.PlayPause -> {
            if (currentTordanorMediaObject.isPauseEnable()) {
                // The choice rests on the current player state: PLAYING pauses and STOPPED
                // resumes. Any other state changes nothing but still reaches the resolver update
                // below.
                if (playerState.value.playerState == PlayerModel.PlayerState.PLAYING) {
                    currentTordanorMediaObject.updatePlayWhenSelection(false)
                    stopReason = ContentStopReason.UserPause
                    player.pause(currentTordanorMediaObject.userSelections)
                    postAction?.invoke(MediaAction.Pause)
                } else if (playerState.value.playerState == PlayerModel.PlayerState.STOPPED) {
                    currentTordanorMediaObject.updatePlayWhenSelection(true)
                    playReason = ContentPlayReason.UserPlay
                    player.continuePlaying(currentTordanorMediaObject.userSelections)
                    postAction?.invoke(MediaAction.Play)
                }
                // Both reasons are passed as null and no watch duration is sent here; the chosen
                // reason is held in the handler's stopReason or playReason instead.
                currentTordanorMediaObject.updateResolverParams.invoke(
                    player.provideCurrentPlayingParams(
                        playerState.value.playerState == PlayerModel.PlayerState.PLAYING,
                        stopReason = null, playReason = null,
                        withStreamState = true,
                    ),
                )
            }
        }

        is MediaAction.SelectSubtitleTrack -> {
            // The selection is recorded even for a null track, which means subtitles off. Saving
            // as default and the player's track switch happen only for a non-null track.
            currentTordanorMediaObject.updateSelections(TrackType.TEXT, action.track)
            action.track?.let { track ->
                if (action.saveAsDefault) {
                    (mediaEngine as MediaEngineImpl).mediaDb.dataSource.saveSubtitleTrackInfo(track)
                }
                player.selectSubtitleTrack(track, currentTordanorMediaObject.userSelections)
            }

            // Visibility follows whether a track was chosen, so a null track hides subtitles in
            // runtime state, in preferences and in the player alike.
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    isSubtitlesVisible = action.track != null,
                ),
            )

            (mediaEngine as MediaEngineImpl).sharedPreferences.setSubtitlesVisibility(action.track != null)
            player.manageSubtitlesEnabled(action.track != null)
        }

        is MediaAction.SelectAudioTrack -> {
            // A null track stores a null language as the default audio language.
            currentTordanorMediaObject.updateSelections(TrackType.AUDIO, action.track)

            (mediaEngine as MediaEngineImpl).mediaDb.dataSource.setDefaultAudioLang(action.track?.language)
            player.selectAudioTrack(action.track, currentTordanorMediaObject.userSelections)
            stopReason = ContentStopReason.ChangeAudio
            playReason = ContentPlayReason.ChangeAudio
        }

        is MediaAction.SelectVideoTrack -> {
            // The reported value is a frame height as text, so a 1080-high track gives "1080".
            // With no track, the current quality's height is used; if that quality is null,
            // toString on null gives "null".
            val bitrate = action.track?.let { it.height.toString() } ?: currentTordanorMediaObject.userSelections.quality?.height.toString()
            // The reasons are built before updateSelections, so the fallback above reads the
            // quality that was selected before this change.
            stopReason = ContentStopReason.ChangeBitrate(bitrate)
            playReason = ContentPlayReason.ChangeBitrate(bitrate)
            currentTordanorMediaObject.updateSelections(TrackType.VIDEO, action.track)
            player.selectVideoTrack(action.track, currentTordanorMediaObject.userSelections, fromUserSelection = true)
        }

        is MediaAction.ChangeSubtitlesFontColor -> {
            // Each style branch follows one pattern: it replaces the runtime settings with a copy
            // changing one field, then stores that field's plain value (color, size, name, alpha
            // or style) in shared preferences.
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    fontColor = action.color,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesFontColor(action.color.color)
        }

        is MediaAction.ChangeSubtitlesFontSize -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    fontSize = action.size,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesFontSize(action.size.size)
        }

        is MediaAction.ChangeSubtitlesFontFamily -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    fontFamily = action.fontFamily,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesFontFamily(action.fontFamily.name)
        }

        is MediaAction.ChangeSubtitlesFontOpacity -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    fontOpacity = action.opacity,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesFontOpacity(action.opacity.alpha)
        }

        is MediaAction.ChangeSubtitlesWindowColor -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    windowColor = action.color,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesWindowColor(action.color.color)
        }

        is MediaAction.ChangeSubtitlesWindowOpacity -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    windowOpacity = action.opacity,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesWindowOpacity(action.opacity.alpha)
        }

        is MediaAction.ChangeSubtitlesTextBackgroundColor -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    textBackgroundColor = action.color,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesTextBackgroundColor(action.color.color)
        }

        is MediaAction.ChangeSubtitlesTextBackgroundOpacity -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    textBackgroundOpacity = action.opacity,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesTextBackgroundOpacity(action.opacity.alpha)
        }

        is MediaAction.ChangeSubtitlesCharacterEdgeStyle -> {
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(
                    characterEdgeStyle = action.style,
                ),
            )
            (mediaEngine as MediaEngineImpl).sharedPreferences.saveSubtitlesCharacterEdgeStyle(action.style.style)
        }

        is MediaAction.ChangeSubtitlesVisibility -> {
            // Visibility is published to runtime state before any track is chosen for it.
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = _playerRuntimeSettings.value.subsSettings.copy(isSubtitlesVisible = action.visible),
            )

            // A track is picked automatically only when subtitles are being turned on and no
            // subtitle language is selected yet.
            if (currentTordanorMediaObject.userSelections.subLang == null &&
                action.visible
            ) {
                val subsTrack = selectActualSubtitlesTrack(
                    ListDto(
                        playerState.value.subList
                            ?.data
                            ?.filter {
                                // Off entries are removed so the automatic pick is a real track; a
                                // missing list becomes an empty one.
                                it !is OffSubtitlesTrack
                            } ?: emptyList(),
                    ),
                )
                currentTordanorMediaObject.updateSelections(TrackType.TEXT, subsTrack)
                // The picked track is recorded in the selections first, so the player receives
                // userSelections that already include it.
                player.selectSubtitleTrack(subsTrack, currentTordanorMediaObject.userSelections)
            }

            (mediaEngine as MediaEngineImpl).sharedPreferences.setSubtitlesVisibility(action.visible)
            player.manageSubtitlesEnabled(action.visible)
        }

        is MediaAction.ChangeSubtitlesPreviewVisibility -> {
            // Preview visibility is only emitted to its flow; it is neither stored in preferences
            // nor sent to the player.
            _subsPreviewState.emit(action.visible)
        }

        is MediaAction.ResetSubtitlesSettings -> {
            // Every style field goes back to the CustomSubsSetting defaults except visibility,
            // which keeps its current value; the stored preferences are reset on the next line.
            _playerRuntimeSettings.value = _playerRuntimeSettings.value.copy(
                subsSettings = CustomSubsSetting(
                    isSubtitlesVisible = _playerRuntimeSettings.value.subsSettings.isSubtitlesVisible,
                ),
            )

            (mediaEngine as MediaEngineImpl).sharedPreferences.resetSubtitlesSettings()
        }

        else -> {
            // Every action type not matched above is handled by onMediaAction.
            onMediaAction(action)
        }
    }
}
