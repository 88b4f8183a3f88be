package com.tordanor.android.base_ui.compose

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.push.NotificationUtils
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool

@Composable
fun MobilePlayerItemsComponent(
    modifier: Modifier,
    onMediaAction: (Any) -> Unit,
    playerStateController: StbPLayerExtendedStateController = NotificationUtils.rememberStbPLayerExtendedStateController(),
    content: @Composable (StbPLayerExtendedStateController, PlayerDataParams) -> Unit = { _, _ -> },
    playerInfoContent: @Composable (PlayerDataParams) -> Unit,
    playerParams: PlayerDataParams,
    needToShowFullscreenPlayer: Boolean,
    playerUXParameters: PlayerUXParameters,
) {
    // The hosting context must implement FullScreenController, or this cast throws.
    val fullScreenController = (LocalContext.current as FullScreenController)
    val isTablet = isTablet()

    val mediaController = LocalMediaController.current
    if (needToShowFullscreenPlayer) {
        //TODO_TV remove casting to MobileSingleActivity after start developing tv;
        (fullScreenController as MobileSingleActivity).setupFullScreen(false)
        // Keyed on Unit, so it is registered once while needToShowFullscreenPlayer stays true. On
        // dispose, either when the flag turns false or when the component leaves composition,
        // playback stops and full screen is restored to !isTablet.
        DisposableEffect(Unit) {
            onDispose {
                mediaController.stopMedia()
                fullScreenController.setupFullScreen(!isTablet)
            }
        }
    }
    val onScreenCoordinatesHelper = remember { MobilePlayerOnScreenCoordinatesHelper() }
    val context = LocalContext.current
    // The application object must implement MediaEngineProvider. The engine is requested only
    // once, inside remember below.
    val mediaEngineProvider = context.applicationContext as MediaEngineProvider
    // Remembered so the same pool survives recompositions instead of creating a new engine each
    // time.
    val playerViewPlayer = remember { ExoPlayerPool(mediaEngineProvider.provideMediaEngine()) }

    // Makes the coordinates helper visible to StbPlayer, content and playerInfoContent below.
    CompositionLocalProvider(LocalOnScreenCoordinatesHelper provides onScreenCoordinatesHelper) {
        Column(modifier = modifier) {
            StbPlayer(
                modifier = Modifier.fillMaxWidth(),
                dataSource = playerStateController.mediaModelFlow.collectAsState().value,
                uxParameters = playerUXParameters,
                mediaPlayerSize = playerStateController.playerSizeFlow,
                mediaItemModel = playerStateController.mediaItemFlow,
                mediaErrorFlow = playerStateController.mediaErrorFlow,
                playerStateController = playerStateController,
                needToShowFullScreenMode = !isTablet,
                playerPool = playerViewPlayer,
                onMediaAction = onMediaAction,
            )
            // Slots are stacked in this order under the player: extra content first, then the info
            // block.
            content(playerStateController, playerParams)
            playerInfoContent(playerParams)
        }
    }
}

@Composable
fun MobilePlayerLockedMinimizeTypeScreen(
    playerStateHandler: MobilePlayerStateHandler,
    playerMediaItemModel: () -> Unit,
) {
    // Recomposes only when errorState itself changes, not on other handler updates.
    val error: ErrorState by remember { derivedStateOf { playerStateHandler.errorState } }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // This screen may only be shown while errorState is ErrorState.Locked. Any other state
        // makes this cast throw.
        Crossfade(
            targetState = error as ErrorState.Locked,
            modifier = Modifier.fillMaxSize(),
            label = "",
        ) { targetState ->
            MobileFullScreenButtonsColumn(
                isShort = false,
                hasEpgForChannel = false,
                isMinimizeType = true,
                mediaItemPlayName = targetState.mediaModel.playingMediaItem?.model()?.localizedName,
                actionLock = {
                    playerStateHandler.unLockPlayer()
                },
                actionAudioSettings = {},
                actionSubtitlesSettings = {},
                actionEpgShow = {},
                actionMinimize = {
                    playerStateHandler.setMinimizeType()
                    playerMediaItemModel()
                },
                actionFullScreen = { },
                actionClose = {
                    playerStateHandler.unLockPlayer()
                },
            )
        }
    }
}

@Composable
fun MobileSettingsAbout(
    model: SettingsUiModel,
    changeScreen: (SettingsUiModel) -> Unit,
) {
    MobileScreenColumnLayout {
        MobileSettingsLogo()
        MobileSettingsAboutBlock(model, changeScreen)
    }
}

@Composable
fun MobileSettingsAboutBlock(
    model: SettingsUiModel,
    changeScreen: (SettingsUiModel) -> Unit,
) {
    // This flag is read from the global config on every recomposition, not remembered.
    val toaEnable = AppConfigProvider.config.isToaEnable
    MobileComponentsBlock {
        MobileSettingsAboutContent(model = model, isToaEnable = toaEnable, changeScreen = changeScreen)
    }
}

@Composable
fun MobileSettingsLogo() {
    val config = AppConfigProvider.config
    // The logo only depends on the theme selected when the screen is first composed
    val logoId = remember { config.getBackgroundAppLogoId(config.selectedAppTheme) }
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .data(logoId)
            .build()
    )
    // ContentScale.Inside only shrinks the logo to fit the 112dp height and never enlarges it.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.height(getAppDimens().value112dp).fillMaxWidth(),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.Inside,
    )
}
