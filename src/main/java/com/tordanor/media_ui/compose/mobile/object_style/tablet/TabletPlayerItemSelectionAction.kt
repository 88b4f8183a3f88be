/*
 * Applies a tablet player item's change of selection one frame after it is requested. A selected
 * item is reset and becomes the engine's last playing object, held weakly, and is announced to its
 * handler. It is published to the shared PlayerItemsCurrentParams when its id differs from the
 * entry there, and played if its user selections allow. An unselected item keeps the player's
 * current params and seeks to the start.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.lang.ref.WeakReference
import kotlinx.coroutines.android.awaitFrame

class TabletPlayerItemSelectionAction(
    private val isSelected: Boolean,
    private val mediaObject: TordanorMediaObject,
    private val mediaEngineProvider: MediaEngineProvider,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val itemHelper: PlayerItemsCurrentParams,
    private val player: ExoPlayerMedia3,
) {
    suspend fun run() {
        // Suspends until the next display frame before changing anything.
        awaitFrame()
        if (isSelected) {
            mediaObject.resetSelections()
            (mediaEngineProvider.provideMediaEngine() as MediaEngineImpl).lastPlayingObject = WeakReference(mediaObject)
            playerStateHandler.doMediaAction(MediaAction.MediaSelect(mediaObject.mediaAnalyticId), null)
            val value = itemHelper.params.value
            // The shared params change only when the analytic id differs, so selecting the same
            // object again keeps the existing PlayerItemsParams and its handler.
            if (value == null || mediaObject.mediaAnalyticId != value.mediaObject.mediaAnalyticId) {
                itemHelper._params.value = PlayerItemsParams(mediaObject, playerStateHandler)
            }
            if (mediaObject.userSelections.providePlayWhenReady(true)) {
                playerStateHandler.doMediaAction(MediaAction.Play, null)
            }
        } else {
            // When deselected, the player's current params are saved into the object before the
            // handler seeks back to the start.
            mediaObject.updateResolverParams(
                player.provideCurrentPlayingParams(true, false),
            )
            playerStateHandler.seekToStart()
        }
    }
}
