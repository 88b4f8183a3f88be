/*
 * Runs as a suspend effect for one player item and switches it between playing and idle by the
 * captured isSelected flag, after waiting one frame. A selected item restarts its media from zero,
 * registers itself with the media engine and may send Play. An unselected item saves its playback
 * params before stopping, then disables the extended state, hides controls and seeks back to the
 * start.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame

/**
 * After the next frame starts playback of the selected item, or stops and resets an item
 * that is no longer selected.
 */
public class MobilePlayerItemKtMobilePlayerItem2_1(
    private val isSelected: Boolean,
    private val mediaObject: TordanorMediaObject,
    private val mediaEngineProvider: MediaEngineProvider,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val player: ExoPlayerMedia3,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val visibilityController: MobilePlayerVisibilityController,
    private val isShowExternal: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this wait, none of the steps below run.
        awaitFrame()
        isShowExternal.value = isSelected
        if (isSelected) {
            // Selections are cleared before start(0L), so playback begins at position zero without
            // earlier selections.
            mediaObject.resetSelections()
            mediaObject.start(0L)
            // The casts assume the provider is ApplicationTordanor and the engine is
            // MediaEngineImpl; any other type throws ClassCastException.
            val engine = (mediaEngineProvider as ApplicationTordanor).provideMediaEngine()
            val playingObject = mediaObject
            val engineImpl = engine as MediaEngineImpl
            // A WeakReference lets the engine remember the last playing object without keeping it
            // from being garbage collected.
            engineImpl.lastPlayingObject = WeakReference(playingObject)
            if (mediaObject.userSelections.providePlayWhenReady(true)) {
                playerStateHandler.doMediaAction(MediaAction.Play, null)
            }
        } else {
            // Params are read from the player before stop is called, so they reflect the playback
            // being left rather than a stopped state.
            mediaObject.updateResolverParams.invoke(
                ExoPlayerMedia3.`provideCurrentPlayingParams$default`(player, true, false, false, null, null, null, false, 8172)
            )
            mediaObject.stop()
            extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
            visibilityController.hideImmediately()
            // Seeking to start comes last, after the extended state is disabled and controls are
            // hidden.
            playerStateHandler.seekToStart()
        }
    }
}
