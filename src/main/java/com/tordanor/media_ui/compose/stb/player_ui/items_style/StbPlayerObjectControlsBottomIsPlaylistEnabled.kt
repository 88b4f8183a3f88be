/*
 * Decides whether the playlist may be shown by reading the current media object, the error state
 * and the controls state afresh on every call.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.State
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class StbPlayerObjectControlsBottomIsPlaylistEnabled(
    private val playerStateHandler: StbPlayerStateHandler,
    private val controlsState: State<StbControlsState>
) : () -> Boolean {

    override fun invoke(): Boolean {
        // Being in Playlist state always returns true. Otherwise the media must be non-Live or a
        // LIVE_EVENT, the controls must be neither Gone nor Rewind, and a Locked error blocks only
        // CATCHUP media. For example, Locked catch-up media returns false unless the controls are
        // already in Playlist.
        return ((playerStateHandler.currentTordanorMediaObject.streamType != StreamType.Live ||
                playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.LIVE_EVENT) &&
                controlsState.value !is StbControlsState.Gone &&
                controlsState.value != StbControlsState.Rewind &&
                (playerStateHandler.errorState.value !is ErrorState.Locked || playerStateHandler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.CATCHUP)) ||
                controlsState.value is StbControlsState.Playlist
    }
}
