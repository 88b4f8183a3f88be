/*
 * Turns each state from the media object's info engine into player updates. Pause errors are
 * reported, shifts update the playback offset and may seek, and changes mark the media item as
 * changed. The call suspends until the state flow ends or is cancelled.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_core.domain.media_info.MediaInfoState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import com.tordanor.media_ui.players.exo_media3.PlayerSeekType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.withContext

internal suspend fun PlayerStateHandler.collectMediaInfoStates(tordanorMediaObject: TordanorMediaObject) {
    val mediaInfo: BaseMediaInfoEngine? = tordanorMediaObject.provideMediaInfoEngine()

    // If there is no engine or no state flow, nothing is collected and the call returns at once. A
    // newer state cancels the handling of the previous one.
    mediaInfo?.mediaInfoState?.drop(0)?.collectLatest { mediaInfoState: MediaInfoState ->
        // Only pause errors are reported to the player; other errors are ignored
        if (mediaInfoState is MediaInfoState.Error) {
            if (mediaInfoState.isPauseError) {
                player.playerStateProvider.onError("", false, false, -118757, false, true)
            }
            // Error states never reach the branches below, whether they were reported or not.
            return@collectLatest
        }

        // playerState must hold a PlayerModel. A Shifted state goes to the final else when the
        // item is null or its rewind flag does not match isNeedSeek.
        if (mediaInfoState is MediaInfoState.Shifted && !mediaInfoState.isNeedSeek && (playerState.value as PlayerModel).playerItem?.isRewind == false) {
            val diffValue: Long = mediaInfoState.diffValue
            // totalWatchTime is turned into whole seconds as text, so 95400 gives "95".
            player.updatePlayingParams(
                isMediaInfoShifted = false, mediaItem = null,
                shift = diffValue,
                progressPlayedMillisecond = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()
            )
        } else if (mediaInfoState is MediaInfoState.Shifted && mediaInfoState.isNeedSeek && (playerState.value as PlayerModel).playerItem?.isRewind == true) {
            // The player update and the seek both run on the main dispatcher.
            withContext(Dispatchers.Main) {
                val diffValue = mediaInfoState.diffValue
                player.updatePlayingParams(
                    isMediaInfoShifted = false, mediaItem = null,
                    shift = diffValue,
                    progressPlayedMillisecond = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()
                )
                // The shift value is also used as the seek target.
                player.seekToPosition(PlayerSeekType.SeekToPosition(diffValue.toInt()))
            }
        } else if (mediaInfoState is MediaInfoState.Default) {
            withContext(Dispatchers.Main) {
                if (mediaInfoState.isChanged) {
                    player.updatePlayingParams(
                        isMediaInfoShifted = false, mediaItem = null,
                        isMediaItemChanged = true
                    )
                }
            }

            // This runs whether or not isChanged held: playback restarts at the default position
            // and plays.
            if (mediaInfoState.isNeedInternalLive) {
                player.exo2PlayerFlow.value?.seekToDefaultPosition()
                doMediaAction(MediaAction.Play, null)
            }
        } else {
            // States that reach this branch unchanged cause no update.
            if (!mediaInfoState.isChanged) return@collectLatest
            withContext(Dispatchers.Main) {
                player.updatePlayingParams(
                    isMediaInfoShifted = false, mediaItem = null,
                    isMediaItemChanged = true,
                    progressPlayedMillisecond = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()
                )
            }
        }
    }
}
