/*
 * Two composables build the button rows of the mobile player's bottom panel. The first wraps its
 * row in a key on the current media object and shows a partners button. The second keeps a
 * remembered SettingsValues holder that is refreshed on each player state change. It then shows
 * each button only when its config flag, feature param or settings data allows it. Every button
 * there shares one remembered updateExtendedState reference and one key-event modifier.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.semantics.semantics
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.media_ui.cast.MobilePlayerButton
import com.tordanor.media_ui.cast.MobilePlayerFavoriteButton
import com.tordanor.media_ui.cast.MobilePlayerSubtitlesButton
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.settings.SettingsValues
import kotlin.reflect.KFunction

// Top-right row of the mobile player's bottom panel, rebuilt for every media object.
@Composable
fun MobilePlayerBottomExtraTopButtonsRight(modifier: Modifier, handler: PlayerStateHandler) {

    // Keying on the media object discards this subtree and its remembered state whenever the
    // handler returns a different object, so the row composes fresh.
    key(handler.getCurrentTordanorMediaObject()) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            GoToPartnersButton(Modifier, handler.getCurrentTordanorMediaObject(), handler)
        }
    }
}

@Composable
fun MobilePlayerBottomHorizontalButtonsComponent(
    handler: MobilePlayerStateHandler,
    modifier: Modifier,
    controller: StbPLayerExtendedStateController,
    params: PlayerButtonsFeatureParams,
    isFullScreen: Boolean
) {
    // Remembered per controller, so every button gets the same function reference across
    // recompositions; a new controller yields a new reference.
    val updateExtendedState: KFunction<Unit> = remember(controller) { controller::updateExtendedState }

    // All three lists start null, so the subtitles and settings conditions below stay false until
    // playerSettingsUpdate has run with this holder.
    val playerOptions = remember { mutableStateOf(SettingsValues(null, null, null)) }

    // The effect restarts, cancelling any earlier run, each time the player state value changes.
    LaunchedEffect(handler.playerState.value) {
        playerSettingsUpdate(handler, playerOptions)
    }

    // derivedStateOf tells readers only when the boolean result changes, not on every state read
    // inside needDisableContentButtons.
    val needDisableContentButtons by remember {
        derivedStateOf { needDisableContentButtons(handler) }
    }
    val settingsOnclick = remember(controller) { { settingsOnClick(controller) } }
    // A null list or null data counts as empty; for example, subList null but audio data with two
    // entries still makes this true.
    val needShowSettingsButton = playerOptions.value.subList?.data?.isNotEmpty() == true || playerOptions.value.audio?.data?.isNotEmpty() == true || playerOptions.value.videoList?.data?.isNotEmpty() == true

    // Built once and reused by every button below; most of them add their own semantics on top of
    // it.
    val sharingControlNode = remember { Modifier.onKeyEvent(keyEventHandler) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val configuration = AppConfigProvider.config
        // Sharing needs the config flag and also hides itself for catch-up media.
        if (configuration.isSharingContentEnabled() && handler.getCurrentTordanorMediaObject().mediaStatisticsType != MediaStatisticsType.CATCHUP) {
            MobilePlayerButton(
                sharingControlNode.semantics(mergeDescendants = false, properties = sharingSemantics),
                R.drawable.ic_sharing,
                remember { { shareClick(handler) } },
                null,
                updateExtendedState,
                "Info",
                isEnabled = !needDisableContentButtons,
                false
            )
        }
        // The subtitles button always appears and is only told whether any subtitle entries exist.
        MobilePlayerSubtitlesButton(handler, playerOptions.value.subList?.data?.isNotEmpty() == true)
        // Guest mode hides the favorite button even when params enable it.
        if (!AppConfigProvider.config.isGuestMode() && params.isFavoriteEnabled) {
            MobilePlayerFavoriteButton(handler.getCurrentTordanorMediaObject().mediaAnalyticId, isInFavorite = handler.getCurrentTordanorMediaObject().isFavorite, favoriteClick = remember(handler) { favoriteClick(handler) })
        }
        if (params.isInfoEnabled) {
            // Info and Items pass a PlayerExtendedState value to the button, while Settings passes
            // null and uses its own click lambda.
            MobilePlayerButton(sharingControlNode.semantics(mergeDescendants = false, properties = infoSemantics), R.drawable.ic_redesign_info, remember { chromeCastInfoClick }, PlayerExtendedState.InfoExtended(null), updateExtendedState, "Info", isEnabled = !needDisableContentButtons, false)
        }
        if (params.isItemsEnabling) {
            MobilePlayerButton(sharingControlNode, R.drawable.ic_redesign_serious_outlined, remember { chromeCastItemsClick }, PlayerExtendedState.Items(null), updateExtendedState, "Items", isEnabled = !needDisableContentButtons, false)
        }
        if (needShowSettingsButton) {
            MobilePlayerButton(sharingControlNode.semantics(mergeDescendants = false, properties = settingsSemantics), R.drawable.ic_redesign_settings_outlined, settingsOnclick, null, updateExtendedState, "Settings", isEnabled = !needDisableContentButtons, false)
        }
        if (params.isMinimizeEnabled) {
            // The minimize button receives the current fullscreen flag.
            MobilePlayerFullScreenButton(updateExtendedState, sharingControlNode.semantics(mergeDescendants = false, properties = minimizeSemantics), handler, isFullScreen)
        }
    }
}
