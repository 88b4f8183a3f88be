package com.tordanor.media_ui.compose.stb.player_ui

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.MediaEngine

internal suspend fun updatePlayerMedia(
    mediaEngine: MediaEngine,
    playerStateHandler: StbPlayerStateHandler,
    selectedMediaResolver: TordanorMediaResolverParams?
) {
    // Drops the current object's storage entry, by its analytic key, before the replacement is
    // generated.
    mediaEngine.removeFromStorage(playerStateHandler.currentTordanorMediaObject, byANalyticKey = true)
    if (selectedMediaResolver != null) {
        val oldObject = mediaEngine.generateTordanorMediaObject(tordanorMediaResolverParams = selectedMediaResolver, updateStorage = true)
        // Removes it again if generation returned null or an object with a different analytic id.
        if (oldObject == null || oldObject.mediaAnalyticId != playerStateHandler.currentTordanorMediaObject.mediaAnalyticId) {
            mediaEngine.removeFromStorage(playerStateHandler.currentTordanorMediaObject, byANalyticKey = true)
        }
        // The handler is run even when generation returned null.
        playerStateHandler.run(tordanorMediaObject = oldObject)
    } else {
        playerStateHandler.run(null)
    }
}
