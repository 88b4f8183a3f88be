/*
 * Builds a CMCD configuration for each media item with a new random session id, also stored on the
 * player as playbackSessionId. The current player item's mediaAnalyticId serves as content id.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import com.tordanor.android.base_core.qa.SPlog
import java.util.UUID

class ExoPlayerMedia3CmcdConfigurationFactory(val media: ExoPlayerMedia3) : CmcdConfiguration.Factory {

    override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration? {
        // Every created configuration starts a new playback session
        val sessionId = UUID.randomUUID().toString()
        media.playbackSessionId = sessionId
        // The state value must be a PlayerModel or this cast throws. A null playerItem gives a
        // null content id.
        val playerItem = (media.playerStateProvider.playerStateFlow.value as PlayerModel).playerItem
        val cmcdRequestConfig = CmcdConfiguration(
            sessionId,
            playerItem?.mediaAnalyticId?.toString(),
            object : CmcdConfiguration.RequestConfig {}
        )
        SPlog.d("cmcd", " cmcdRequestConfig $cmcdRequestConfig ")
        return cmcdRequestConfig
    }
}
