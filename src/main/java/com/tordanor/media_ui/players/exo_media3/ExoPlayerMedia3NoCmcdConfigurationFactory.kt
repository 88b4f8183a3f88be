/*
 * Returns null for every media item, so no CMCD configuration is applied to any request made
 * through this factory.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.upstream.CmcdConfiguration

class ExoPlayerMedia3NoCmcdConfigurationFactory : CmcdConfiguration.Factory {

    override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration? {
        return null
    }
}
