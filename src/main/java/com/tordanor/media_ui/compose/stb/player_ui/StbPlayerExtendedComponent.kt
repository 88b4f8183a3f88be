/*
 * Renders the player's extended overlay from the controller's current extended state: nothing when
 * disabled, a PIN screen when locked, the track settings screen in settings, and the caller's
 * extendedStateContent for any other state. A launched effect keyed on the state data pushes the
 * player-focused flag into the controls helper whenever that data changes. In settings, clicking
 * an item stores it in remembered state, which brings up an upgrade-required payment dialog; the
 * dialog's callback restores focus and clears the item.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedComponent
import com.tordanor.android.base_ui.compose.stb.popups.StbPaymentMessageDialogTypeDialogNew
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSettingsScreen
import com.tordanor.media_ui.players.exo_media3.PlayerModel

@Composable
fun StbPlayerExternalComponent(
    modifier: Modifier,
    extendedStateController: StbPLayerExtendedStateController,
    extendedStateContent: @Composable (PlayerExtendedState, StbPlayerStateHandler) -> Unit,
    playerStateHandler: StbPlayerStateHandler,
    setSpamTimeAction: (Long) -> Unit,
) {
    // The effect below restarts each time this value is not equal to the one from the previous
    // composition.
    val extendedState: PlayerExtendedStateData = extendedStateController.extendedState.value
    LaunchedEffect(extendedState) {
        // With no controls helper attached, the focused flag is simply not updated.
        val controlsHelper = playerStateHandler.controlsHelper
        if (controlsHelper != null) {
            // The player counts as focused if any holds: an overlay state other than Disable,
            // controls not Gone, or lastViewFocusedValue set; e.g. Disable with Gone controls and
            // the flag false gives false.
            controlsHelper.updatePlayerFocused(
                extendedState.state != PlayerExtendedState.Disable ||
                        controlsHelper.controlsState.value !is StbControlsState.Gone ||
                        controlsHelper.lastViewFocusedValue,
            )
        }
    }

    when (val currentState = extendedState.state) {
        PlayerExtendedState.Disable -> {}
        is PlayerExtendedState.Locked -> {
            // Collected as state so a change of the current media object recomposes this branch
            // with the new id, which the PIN screen unlocks and hands to playerSeekTo.
            val mediaObject = playerStateHandler.currentTordanorMediaObject.contentState.collectAsState()
            StbPlayerLockedScreen(
                mediaObject.value.id,
                playerStateHandler::playerSeekTo,
                setSpamTimeAction,
                extendedStateController::onBack,
            )
        }

        is PlayerExtendedState.Settings -> {
            // Remembered across recompositions; null means no dialog, while a clicked item shows
            // the upgrade dialog below for that item.
            val settingsItemClicked: MutableState<SettingsClickedItem?> = remember { mutableStateOf(null) }
            // Created here so the settings screen and the dialog share one requester and focus can
            // be sent back to the screen.
            val settingsFocusRequester = remember { FocusRequester() }

            StbPlayerSettingsScreen(
                modifier = modifier,
                subtitles = (playerStateHandler.playerState.value as PlayerModel).subList,
                audioTrack = (playerStateHandler.playerState.value as PlayerModel).audioList,
                videoTrack = (playerStateHandler.playerState.value as PlayerModel).videoList,
                playerStateHandler = playerStateHandler,
                initialState = currentState.initialState,
                mainPopUpFocusRequester = settingsFocusRequester,
                selectTrack = playerStateHandler::onTrackSelected,
                setSubtitlesTrack = playerStateHandler::setSubtitlesSize,
                onSettingsClick = {
                    settingsItemClicked.value = it
                },
                onAction = playerStateHandler::onAction,
            )

            if (settingsItemClicked.value != null) {
                val description = LocalAppLocalizator.current.engine.translateById(R.string.subscription_upgrade_required_title)
                // The clicked item's track caption is put into the text; a missing item or track
                // gives an empty caption.
                val text = LocalAppLocalizator.current.translateStringRes(
                    R.string.subscription_upgrade_required_text,
                    settingsItemClicked.value?.track?.caption ?: "",
                )
                // When updatePaidPopup is called, focus is requested first and the clicked item is
                // cleared afterwards, which drops the dialog on the next recomposition.
                StbPaymentMessageDialogTypeDialogNew(
                    updatePaidPopup = {
                        // Falls back to the settings screen when the clicked item can't take focus back
                        settingsItemClicked.value?.requester?.saveRequest { settingsFocusRequester.saveRequest() }
                            ?: settingsFocusRequester.saveRequest()

                        settingsItemClicked.value = null
                    },
                    dtoResult = PopupDto(name = description, id = 0, subtitle = text, okStringRes = R.string.cancel),
                )
            }
        }

        else -> {
            // Every other state is drawn by the caller-supplied content, which gets the same state
            // handler.
            extendedStateContent(extendedState.state, playerStateHandler)
        }
    }
}

/**
 * The player's PIN screen for a locked item: a right PIN unlocks the item's id, hands it to onSuccessLockedAction
 * and closes the screen; Back (the player's back key action around it) closes it and the item stays locked.
 */
@Composable
fun StbPlayerLockedScreen(
    itemId: Int,
    onSuccessLockedAction: (Int) -> Unit,
    setSpamTimeAction: (Long) -> Unit,
    onCancel: () -> Unit,
) {
    val title = LocalAppLocalizator.current.engine.translateById(R.string.locked_content_with_name)
    // On success the item's action runs before onCancel, so it happens before the screen is
    // closed.
    StbBaseLockedComponent(itemId, { onSuccessLockedAction(it); onCancel() }, setSpamTimeAction, onCancel, title)
}
