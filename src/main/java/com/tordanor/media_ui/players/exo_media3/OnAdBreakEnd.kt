/*
 * When an ad break ends, clears the published ads data on the main dispatcher.
 */
package com.tordanor.media_ui.players.exo_media3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ExoPlayerMedia3.onAdBreakEnd() {
    withContext(Dispatchers.Main) {
        playerStateProvider.updateCurrentAdsData(null)
    }
}
