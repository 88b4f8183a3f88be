package com.tordanor.media_ui.compose.stb.player_ui

import android.media.AudioManager
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottom
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.cancelChildren

// The parts of StbPlayerDefault and StbPlayerPreviewBoxWithBgImage.

/**
 * The default player's screen: the video, the bottom controls over it, and the info content over
 * both while an extended state is open. Keys go to onKeyEvent; a Back that finds the controls hidden leaves
 * the player through onBackPressed.
 */
@Composable
internal fun StbPlayerDefaultContent(
    playerStateHandler: StbPlayerStateHandler,
    controlsHelper: ControlsHelper,
    onKeyEvent: (KeyEvent) -> Boolean,
    progressRequester: FocusRequester,
    controller: StbPLayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable RowScope.() -> Unit,
    bottomContent: @Composable RowScope.(FocusRequester) -> Unit,
    topContent: (@Composable BoxScope.() -> Unit)?,
    settingsRequester: FocusRequester,
    infoContent: (@Composable BoxScope.() -> Unit)?,
    leftBottomContentRequester: FocusRequester,
    mainPlayerRequester: FocusRequester,
    buttonsRequester: FocusRequester,
    leftBottomContent: (@Composable BoxScope.() -> Unit)?,
    leftBottomRequester: FocusRequester,
    showNavBar: Boolean,
    onBackPressed: (Boolean) -> Unit,
) {
    val navBarController = LocalNavBarController.current
    LaunchedEffect(showNavBar) { navBarController.updateBarDefaultVisibility(showNavBar) }
    val controlsState = controlsHelper.controlsState.value
    val extendedState = controller.extendedState.value.state
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent(StbPlayerPreviewKeyHandler(playerStateHandler))
            .onKeyEvent { event ->
                val leaving = event.key == Key.Back && event.type == KeyEventType.KeyDown &&
                    extendedState == PlayerExtendedState.Disable && controlsState is StbControlsState.Gone
                if (leaving) onBackPressed(true)
                onKeyEvent(event)
            }
            .focusRequester(mainPlayerRequester)
            .focusable(),
    ) {
        VideoComponent(playerStateHandler)
        // The bottom controls show and hide themselves with the controls state: the caller's buttons
        // beside the player's own, the bottom content over the seek bar, the top content as the
        // playlist and the left-bottom content beside the controls.
        StbPlayerControlsBottom(
            Modifier.align(Alignment.BottomStart),
            playerStateHandler,
            progressRequester,
            controller,
            backButtonKeyAction,
            { Row(verticalAlignment = Alignment.CenterVertically) { additionalButtons() } },
            playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live,
            topContent?.let { content -> { modifier: Modifier -> Box(modifier) { content() } } },
            settingsRequester,
            { data ->
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) { bottomContent(settingsRequester) }
                    data.additionalContent?.invoke()
                }
            },
            remember { FocusRequester() },
            buttonsRequester,
            leftBottomContentRequester,
            leftBottomContent?.let { content -> { data -> Box(data.modifier.focusRequester(data.focusRequester)) { content() } } },
            leftBottomRequester,
            true,
        )
        if (extendedState != PlayerExtendedState.Disable) {
            Box(modifier = Modifier.fillMaxSize().onKeyEvent(backButtonKeyAction)) {
                // Settings (the track lists) and Locked (the PIN screen) come from the extended component; the other states show the info content.
                StbPlayerExternalComponent(Modifier.align(Alignment.TopEnd), controller, { _, _ -> infoContent?.invoke(this) }, playerStateHandler, {})
            }
        }
    }
}

/**
 * The preview box's content: the video with the preview's sound level once it plays, else the
 * image, which a tap reports through onImageClick. The preview stops when it ends, fails or is a short clip, and the image shows again.
 */
@Composable
internal fun MobilePreviewVideoBoxContent(
    mediaObject: TordanorMediaObject?,
    mediaEngineProvider: MediaEngineProvider,
    player: ExoPlayerMedia3,
    audioManager: AudioManager,
    playerStateHandler: StbPlayerStateHandler,
    onImageClick: (MediaAction?) -> Unit,
    imageContent: (@Composable BoxScope.() -> Unit)?,
    startForeground: MutableState<Boolean>,
    isPlaying: Boolean,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        if (isPlaying) {
            LaunchedEffect(mediaObject) { setPreviewSoundLevel(mediaEngineProvider, player, audioManager, startForeground) }
            VideoComponent(playerStateHandler)
        } else {
            // A tap on the image goes to onImageClick; it takes no D-pad focus.
            Box(modifier = Modifier.fillMaxSize().pointerInput(onImageClick) { detectTapGestures { onImageClick(null) } }) {
                imageContent?.invoke(this)
            }
        }
    }
    LaunchedEffect(playerStateHandler.playerState.value, playerStateHandler.errorState.value) {
        finishPreviewIfNeeded(playerStateHandler, player, { startForeground.value = false }, mediaObject)
    }
}

/** The preview stops with the screen: its jobs end and the player is reset. */
internal fun StbPlayerLifecycleEvent(
    owner: LifecycleOwner,
    event: Lifecycle.Event,
    playerStateHandler: StbPlayerStateHandler,
    player: ExoPlayerMedia3,
) {
    if (event == Lifecycle.Event.ON_STOP) {
        playerStateHandler.scope.coroutineContext.cancelChildren()
        player.reset()
    }
}
