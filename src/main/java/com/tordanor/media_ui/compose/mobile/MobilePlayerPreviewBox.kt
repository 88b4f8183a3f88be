/*
 * Plays a media preview in a box and fades between a description and the video. The LaunchedEffect
 * starts the handler on mediaObject whenever play is enabled, and pauses the player otherwise. The
 * Crossfade shows the video once the handler reports playing, or preparing after the video has
 * shown once, and only when the media lasts at least 3000 ms. While the video shows,
 * MobilePlayerPreviewButtons adds a mute toggle that also mutes the system music stream, and a
 * volume key press clears that mute.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.Context
import android.media.AudioManager
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import android.view.KeyEvent
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.ComposeTordanorVideo
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.rememberedMobilePlayerHandler
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.player_ui.provideStreamVolumeLevel
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import unnamed.MobilePlayerButtonNew

@Composable
fun MobilePlayerPreviewBoxWithBgImage(
    player: ExoPlayerMedia3,
    modifier: Modifier,
    mediaObject: TordanorMediaObject?,
    playerOverlay: @Composable () -> Unit,
    isPlayEnabled: Boolean,
    description: (@Composable BoxScope.() -> Unit)?,
    maxModifier: Modifier,
    onBackAction: (Boolean) -> Unit = {},
    playerStateController: StbPLayerExtendedStateController = rememberStbPLayerExtendedStateController(),
) {
    // The application context must implement MediaEngineProvider, or this cast throws
    // ClassCastException.
    val mediaEngineProvider = LocalContext.current.applicationContext as MediaEngineProvider
    val handler = rememberedMobilePlayerHandler(player, null, {}, mediaEngineProvider.provideMediaEngine())
    val isPreviewReady = remember { mutableStateOf(false) }
    // Keyed on both inputs, so a new item or a change of isPlayEnabled cancels the running effect
    // and starts it again. A null mediaObject pauses the player even while play is enabled.
    LaunchedEffect(mediaObject, isPlayEnabled) {
        if (isPlayEnabled && mediaObject != null) {
            handler.startNew()
            handler.run(mediaObject)
            player.continuePlaying(null)
        } else {
            player.pause(null)
        }
    }
    val playerModel = handler.playerState.value
    // Example: playing with a duration of 2500 ms gives false and keeps the description, while
    // playing at 60000 ms gives true. After a first true, a return to PREPEARING still gives true,
    // because isPreviewReady stays set.
    Crossfade(
        targetState = (playerModel.isPlaying ||
            isPreviewReady.value && playerModel.playerState is PlayerModel.PlayerState.PREPEARING) &&
            handler.player.getCurrentMediaCondition().duration >= 3000L,
        modifier = modifier,
    ) { isVideoShown ->
        Box(modifier = maxModifier) {
            // Latches isPreviewReady once the video has shown. Nothing here resets it, so it stays
            // true for as long as this composition lives.
            LaunchedEffect(isVideoShown) {
                if (isVideoShown) isPreviewReady.value = true
            }
            if (isVideoShown) {
                ComposeTordanorVideo(playerStateHandler = handler)
                MobilePlayerPreviewButtons(handler, playerStateController)
            } else {
                description?.invoke(this)
            }
            // The overlay is drawn last in both branches, so it sits above the video or the
            // description.
            playerOverlay()
        }
    }
}

@Composable
fun MobilePlayerPreviewButtons(
    handler: PlayerStateHandler,
    controller: StbPLayerExtendedStateController
) {
    Box(modifier = Modifier.fillMaxSize()) {
        val onExtendedStateChange = controller::updateExtendedState
        val context = LocalContext.current
        // as? gives null when the service is not an AudioManager. A volume click then still mutes
        // the handler but leaves the system stream alone.
        val audioManager = remember { context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager }
        // rememberSaveable keeps the user's mute choice across configuration changes.
        val isMutedByUser = rememberSaveable { mutableStateOf(false) }
        // Counts as muted if either the user muted here or the handler reports muted.
        val isMuted = remember { derivedStateOf { isMutedByUser.value || handler.isMuted() } }
        // Any volume up or down key clears the mute both here and in the handler. The key's
        // direction and the level are not used.
        rememberVolumeKeyHandler { _, _ ->
            isMutedByUser.value = false
            handler.setMuted(false)
        }
        // Flips the shown state: when muted from either source it unmutes, otherwise it mutes. The
        // same choice goes to the handler and to the system music stream, with flags 0.
        val onVolumeClick: () -> Unit = {
            val mute = !isMuted.value
            isMutedByUser.value = mute
            handler.setMuted(mute)
            audioManager?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                if (mute) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE,
                0,
            )
        }
        val icon = if (!isMuted.value) R.drawable.mobile_volume_on else R.drawable.mobile_volume_off
        MobilePlayerButtonNew(
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = appDimens.value16dp),
            icon,
            onVolumeClick,
            onExtendedStateChange,
            "Items",
        )
    }
}

/**
 * Calls onVolumeKey with true for volume up, false for volume down, and the music stream's level,
 * on each key press the root view receives; the key still changes the system volume.
 */
@Composable
internal fun rememberVolumeKeyHandler(onVolumeKey: (Boolean, Float) -> Unit) {
    val view = LocalView.current
    val context = LocalContext.current
    val currentOnVolumeKey = rememberUpdatedState(onVolumeKey)
    // Keyed on the view, so the listener is installed once per view and removed on dispose.
    DisposableEffect(view) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        view.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
            ) {
                currentOnVolumeKey.value(keyCode == KeyEvent.KEYCODE_VOLUME_UP, audioManager.provideStreamVolumeLevel())
            }
            // Returning false leaves the event unconsumed, so it goes on to the system.
            false
        }
        // Key events reach the listener only while the view has focus.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        onDispose { view.setOnKeyListener(null) }
    }
}
