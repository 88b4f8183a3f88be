package com.tordanor.media_ui.compose.stb.player_ui.items_style

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.OffSubtitlesTrack
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

class SubtitleTrackClick(
    private val playerStateHandler: StbPlayerStateHandler
) : (SettingsClickedItem) -> Unit {
    override fun invoke(item: SettingsClickedItem) {
        // The Off entry only hides subtitles and selects no track.
        if (item.track is OffSubtitlesTrack) {
            playerStateHandler.doMediaAction(MediaAction.ChangeSubtitlesVisibility(false), null)
        } else {
            // Any other track is selected, including a null one, and is saved as the default
            // subtitles.
            playerStateHandler.doMediaAction(MediaAction.SelectSubtitleTrack(item.track, true), null)
        }
    }
}
