/*
 * Reverses a tablet player item's playback setup when its DisposableEffect leaves composition.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import androidx.compose.runtime.DisposableEffectResult
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.cancelChildren

class TabletPlayerItemDisposable(
    private val position: Int,
    private val mediaEngineProvider: ApplicationTordanor,
    private val mediaObject: TordanorMediaObject,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val player: ExoPlayerMedia3,
    private val onRelease: (Int) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        // The playing position and the player's current params are written into the media object
        // before the release callback gets the item position.
        playerStateHandler.updateLastPlayingPosition(false)
        mediaObject.updateResolverParams(
            player.provideCurrentPlayingParams(true, false),
        )
        onRelease(position)
        // Then the handler scope's child coroutines are cancelled, leaving the scope itself
        // active. Last, the object is removed from engine storage; the cast requires the provider
        // to return MediaEngineImpl.
        playerStateHandler.scope.coroutineContext.cancelChildren()
        (mediaEngineProvider.provideMediaEngine() as MediaEngineImpl).removeFromStorage(mediaObject, false)
    }
}
