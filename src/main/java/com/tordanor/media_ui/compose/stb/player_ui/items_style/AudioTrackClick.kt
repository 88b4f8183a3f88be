/*
 * Turns a click on an audio track item into a track selection or, for a disabled track, into a
 * popup by storing the item in the shared popup state.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

class AudioTrackClick(
    private val playerStateHandler: StbPlayerStateHandler,
    private val popupTrackState: MutableState<SettingsClickedItem?>
) : (SettingsClickedItem) -> Unit {
    override fun invoke(item: SettingsClickedItem) {
        // A null track, or one whose unique index is null or empty, selects no audio track, even
        // if that track is disabled.
        if (item.track?.uniqueIndex.isNullOrEmpty()) {
            playerStateHandler.doMediaAction(MediaAction.SelectAudioTrack(null), null)
        } else {
            if (item.track != null && item.track.isDisabled) {
                popupTrackState.value = item
            } else {
                playerStateHandler.doMediaAction(MediaAction.SelectAudioTrack(item.track), null)
            }
        }
    }
}
