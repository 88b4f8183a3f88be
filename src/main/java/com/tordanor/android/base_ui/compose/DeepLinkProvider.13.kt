package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.StbPlayerFullDescription
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventManager
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.utils.device.rememberedStbPlayerHandler
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.LocalFocusHelper
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.player_ui.LocalPlayerScreenHint
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerScreenHintController
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

@Composable
fun StbPlayerItemsStyle(
    playerParams: PlayerDataParams,
    additionalButtons: @Composable (ControlsHelper) -> Unit,
    infoContent: @Composable (ControlsHelper) -> Unit,
    playlistContent: @Composable (ControlsHelper) -> Unit,
    playerOverlay: @Composable (ControlsHelper, TordanorMediaObject?) -> Unit = { _, _ -> },
    controller: StbPLayerExtendedStateController = NotificationUtils.rememberStbPLayerExtendedStateController(),
    onMediaAction: (Any?) -> Unit,
    mainPlayerRequester: FocusRequester,
    onBackPressed: (Any?) -> Unit = {},
    media: ExoPlayerMedia3? = null,
    playerUXParameters: PlayerUXParameters,
    defaultFocus: Boolean = true
) {
    val navBarController = LocalNavBarController.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current.applicationContext
    // The application context must implement MediaEngineProvider; any other Application class
    // makes this cast throw at first composition.
    val mediaItemsViewModeProvider = context as MediaEngineProvider
    val mediaEngine = mediaItemsViewModeProvider.provideMediaEngine()
    val keyEventsManager = LocalKeyEventManager.current
    // Created once per composition, capturing the first scope and key event manager.
    val controlsHelper = remember { ControlsHelper(scope, keyEventsManager, 3000, true) }
    // Falls back to the engine's one-time player when no player is passed in
    val viewModelState = rememberedStbPlayerHandler(
        media ?: (mediaEngine as MediaEngineImpl).oneTimePlayer,
        null,
        onMediaAction,
        mediaEngine,
        controlsHelper,
        null
    )
    // Null when items is null or no item's mediaAnalyticId equals selectedId. Remembered without
    // keys, so only the first playerParams seeds it.
    val selectedItem = remember {
        mutableStateOf(playerParams.items?.firstOrNull { item -> item.mediaAnalyticId == playerParams.selectedId })
    }

    // Keyed on playerParams, so the sync effect is disposed and rerun whenever a new params object
    // arrives.
    DisposableEffect(playerParams) {
        stbPlayerSyncEffect(playerParams, controller, viewModelState, selectedItem)
    }

    val playerScreenHintController = remember {
        StbPlayerScreenHintController()
    }

    // Keyed on the selected item, so the state effect restarts on each selection change.
    DisposableEffect(selectedItem.value) {
        stbPlayerStateEffect(playerUXParameters, controlsHelper, viewModelState, selectedItem)
    }

    val infoBlockFocused = remember { FocusRequester() }
    val focusHelper = remember { StbFocusHelper() }
    val playListFocusRequester = remember { FocusRequester() }
    // Remembered without keys, so it stays bound to the first controlsHelper and viewModelState.
    val backKeyAction = remember { stbPlayerBackButtonKeyAction(controlsHelper, viewModelState) }

    // Remembered without keys, so the handler keeps the onBackPressed, controller and focus
    // requesters from the first composition; later argument changes are not picked up.
    val tempKeyEventAction = remember {
        stbPlayerOnKeyEvent(
            controller,
            onBackPressed,
            viewModelState,
            controlsHelper,
            infoBlockFocused,
            mainPlayerRequester,
            backKeyAction,
            navBarController,
            playListFocusRequester,
            playerScreenHintController
        )
    }

    // Reassigned on every recomposition; the remembered lambda means the same instance each time.
    controlsHelper.onKeyEvent = tempKeyEventAction


    CompositionLocalProvider(
        LocalFocusHelper provides focusHelper,
        LocalPlayerScreenHint provides playerScreenHintController,
    ) {
        StbPlayerItemsStyleContent(
            mainPlayerRequester,
            tempKeyEventAction,
            controlsHelper,
            playerUXParameters,
            viewModelState,
            infoBlockFocused,
            controller,
            backKeyAction,
            additionalButtons,
            playerOverlay,
            infoContent,
            playlistContent,
            playListFocusRequester,
            playerParams,
            defaultFocus
        )
    }
}

@Composable
fun StbProgramPlayerInfoExtended(
    description: String?,
    name: String,
    label: String
) {
    // The box itself takes focus and groups its children, so the description can be focused even
    // without focusable content.
    Box(
        modifier = Modifier
            .focusable(true)
            .focusGroup()
            .fillMaxSize()
        , contentAlignment = Alignment.TopStart
    ) {
        // A null description is passed as an empty string.
        StbPlayerFullDescription(
            Modifier,
            name,
            label,
            description ?: "",
            "",
            "",
            Alignment.Center
        )
    }
}
