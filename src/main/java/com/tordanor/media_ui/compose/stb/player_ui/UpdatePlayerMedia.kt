/*
 * Swaps the handler's media: the current object leaves the engine's storage without stopping
 * playback, a new one is built from the selected resolver params, and the handler runs it, or runs
 * null when no params are given.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.android.MediaEngineImpl

internal suspend fun updatePlayerMedia(
    mediaEngine: MediaEngineImpl,
    playerStateHandler: StbPlayerStateHandler,
    selectedMediaResolver: TordanorMediaResolverParams?
) {
    mediaEngine.removeFromStorage(playerStateHandler.currentTordanorMediaObject, stop = false)
    if (selectedMediaResolver != null) {
        // May return null; the handler then runs with null as well.
        val oldObject = mediaEngine.generateTordanorMediaObject(params = selectedMediaResolver, hasBackup = true)
        if (oldObject == null || oldObject.mediaAnalyticId != playerStateHandler.currentTordanorMediaObject.mediaAnalyticId) {
            mediaEngine.removeFromStorage(playerStateHandler.currentTordanorMediaObject, stop = false)
        }
        playerStateHandler.run(tordanorMediaObject = oldObject)
    } else {
        playerStateHandler.run(null)
    }
}
