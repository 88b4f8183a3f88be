/*
 * Builds the set-top-box player screen in Compose by combining a media player, a player state
 * handler, a ControlsHelper and several focus requesters. StbPlayerDefault resolves the player,
 * creates and remembers the helpers, and builds one key handler that it stores on the
 * ControlsHelper. It then provides the focus helper and the hint controller as composition locals
 * and passes everything to StbPlayerDefaultContent. That function lays out StbPlayerAllControls in
 * a full-size column. StbPlayerControlsBottomPlaylist is a separate slot that pins a playlist to
 * the bottom-start corner.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LocalStbLanguageController
import com.tordanor.android.login_ui.presentation.stb.compose.StbLanguageController
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.android.utils.device.rememberedStbPlayerHandler
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.LocalPlayerScreenHint
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerScreenHintController
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

/**
 * Passed as the third constructor argument of the ControlsHelper that StbPlayerDefault creates.
 */
const val DEBOUNCE_TIME = 5000L

/**
 * Wraps the caller's playlist slot in a Box so that, whatever size the modifier gives, the slot
 * sits at the bottom-start corner and receives the same state handler as the rest of the player.
 */
@Composable
fun StbPlayerControlsBottomPlaylist(
    modifier: Modifier,
    playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
    playerStateHandler: StbPlayerStateHandler,
) {
    Box(modifier = modifier, contentAlignment = Alignment.BottomStart) {
        playlistContent.invoke(playerStateHandler)
    }
}

/**
 * Only playerMediaObjectFlow, onMediaAction and mainPlayerRequester are forwarded to other
 * components. Any slots or defaults left unset fall back to empty content or a live, engine-owned
 * player.
 */
@Composable
fun StbPlayerDefault(
    additionalButtons: @Composable (StbPlayerStateHandler) -> Unit,
    infoContent: @Composable (StbPlayerStateHandler, Any?) -> Unit,
    playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
    controlsContent: @Composable (StbPlayerStateHandler, Any?) -> Unit = { _, _ -> },
    extendedStateController: StbPLayerExtendedStateController = rememberStbPLayerExtendedStateController(),
    playerMediaObjectFlow: KFunction<*>,
    onMediaAction: (Any) -> Unit,
    mainPlayerRequester: FocusRequester,
    onBackAction: (Any) -> Unit = {},
    media: ExoPlayerMedia3? = null,
    mediaObject: TordanorMediaObject? = null,
    isLive: Boolean = true,
) {
    val navVbarController = LocalNavBarController.current
    // The application object must implement MediaEngineProvider, or this cast throws a
    // ClassCastException on first composition.
    val mediaProvider = LocalContext.current.applicationContext as MediaEngineProvider
    val coroutineScope = rememberCoroutineScope()
    val manager = LocalKeyEventManager.current

    // A caller-supplied player takes priority; with null, the engine's oneTimePlayer is used
    // instead.
    val defaultPlayer = media ?: mediaProvider.provideMediaEngine().oneTimePlayer
    // Remembered without keys, so the helper is built once and keeps the first coroutine scope and
    // key manager even if later compositions supply different ones.
    val controlsHelper = remember { ControlsHelper(coroutineScope, manager, DEBOUNCE_TIME, false) }

    val playerStateHandler = defaultPlayer.rememberedStbPlayerHandler(
        playerObjectFlow = playerMediaObjectFlow,
        onMediaAction = onMediaAction,
        mediaEngine = mediaProvider.provideMediaEngine(),
        controlsHelper = controlsHelper,
        mediaObject = mediaObject,
    )

    val focusRequesterTopControls = remember { FocusRequester() }
    val focusHelper = remember { StbFocusHelper() }

    val epgField = remember { FocusRequester() }
    val actionStbHintController = remember { StbPlayerScreenHintController() }

    // Also remembered without keys, so it stays bound to the first playerStateHandler.
    val backButtonAction = remember { controlsHelper.backButtonKeyAction(playerStateHandler) }
    // The key handler captures every requester and controller at first composition. Because the
    // hint controller and epgField are the same remembered instances handed to the content and
    // composition locals, key handling and UI act on shared objects.
    val onKeyEvent =
        remember {
            controlsHelper.onKeyEvent(
                extendedStateController,
                onBackAction,
                playerStateHandler,
                focusRequesterTopControls,
                mainPlayerRequester,
                backButtonAction,
                navVbarController,
                epgField,
                actionStbHintController
            )
        }
    // Assigned on every composition, but always with the same remembered lambda. This keeps the
    // helper's handler set before StbPlayerDefaultContent runs.
    controlsHelper.onKeyEvent = onKeyEvent

    // Descendants read these two instances through LocalFocusHelper and LocalPlayerScreenHint
    // rather than parameters, so they must be composed inside this block.
    CompositionLocalProvider(
        LocalFocusHelper provides focusHelper,
        LocalPlayerScreenHint provides actionStbHintController
    ) {

        StbPlayerDefaultContent(
            mainPlayerRequester,
            onKeyEvent,
            controlsHelper,
            playerStateHandler,
            focusRequesterTopControls,
            extendedStateController,
            backButtonAction,
            additionalButtons,
            controlsContent,
            infoContent,
            playlistContent,
            epgField,
            isLive
        )
    }
}

/**
 * Passes its arguments through to StbPlayerAllControls and adds the layout modifiers and the
 * collected UI state.
 */
@Composable
fun StbPlayerDefaultContent(
    mainPlayerRequester: FocusRequester,
    onKeyEvent: (KeyEvent) -> Boolean,
    controlsHelper: ControlsHelper,
    playerStateHandler: StbPlayerStateHandler,
    focusRequesterTopControls: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    backButtonAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable (StbPlayerStateHandler) -> Unit,
    controlsContent: @Composable (StbPlayerStateHandler, Any?) -> Unit,
    infoContent: @Composable (StbPlayerStateHandler, Any?) -> Unit,
    playlistContent: @Composable (StbPlayerStateHandler) -> Unit,
    epgField: FocusRequester,
    isLive: Boolean,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The player's mediaPlayer must be a TouchableVideoPlayer, or the cast throws. weight(1f,
        // false) lets the player container take the remaining height without forcing it to fill.
        // The controls area takes the video ratio, or 16/9 (about 1.78) when the ratio is null, so
        // a 1600-pixel width gives a 900-pixel height before fillMaxWidthWithFullRatio applies the
        // screen metrics. The ratio is read from the flow's value directly. It still refreshes
        // because collectAsState in this same scope triggers recomposition when the state changes.
        StbPlayerAllControls(
            controlsContent = controlsContent,
            infoContent = infoContent,
            topAdditionalButtonContent = additionalButtons,
            playerStateHandler = playerStateHandler,
            onScreenView = playerStateHandler.mediaPlayer as TouchableVideoPlayer,
            playerContainerModifier = Modifier
                .fillMaxWidth()
                .weight(1f, false)
                .background(color = getAppColors().background.dfBackground)
                .focusRequester(FocusRequester.Default)
                .focusTarget(),
            onKeyAction = onKeyEvent,
            timeBarModifier = Modifier.wrapContentSize(),
            controlsContainerModifier = Modifier
                .aspectRatio(playerStateHandler.playerUiState.value.videoRatio ?: (16f / 9f))
                .wrapContentSize(Alignment.Center)
                .fillMaxWidthWithFullRatio(LocalScreenMetrics.current),
            uiState = playerStateHandler.playerUiState.collectAsState().value,
            playerContainerFocusRequester = focusRequesterTopControls,
            mainPlayerRequester = mainPlayerRequester,
            extendedStateController = extendedStateController,
            backAction = backButtonAction,
            focusRequesterPlaylistController = epgField,
            playlistContent = playlistContent,
            isLive = isLive,
        )
    }
}
