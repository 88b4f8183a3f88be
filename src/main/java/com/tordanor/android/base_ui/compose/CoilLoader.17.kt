/*
 * Decides what the player shows over its video and draws a "see all" card.
 * StbPlayerObjectExternalComponent reads the controller's extended state and reruns a side effect
 * when it changes. It shows the locked screen for Locked, the settings screen for Settings and the
 * caller's content for any other state except Disable. The Settings branch keeps a nullable
 * selected item that opens a paid-upgrade dialog while it is set. StbSeeAllCardHorizontal stacks a
 * tinted background image under a centred, localized label.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.popups.StbPaymentMessageDialogTypeDialogFullscreen
import com.tordanor.android.base_ui.compose.stb.popups.StbPaymentMessageDialogTypeDialogNew
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.epg_ui.presentation.StbPlayerLockedScreen
import com.tordanor.android.my_list_ui.StbPlayerSettingsScreen
import com.tordanor.media_ui.cast.StbTextTitle2Bold
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.AudioDolbyTrack
import com.tordanor.media_ui.compose.entity.PlayerExtendedStateParams
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

// Shows the player's extended state: the locked screen, the settings screen with its
// paid-content popups, or the caller-provided content for any other state.
@Composable
fun StbPlayerObjectExternalComponent(
    extendedStateController: StbPLayerExtendedStateController,
    extendedStateContent: @Composable (params: PlayerExtendedStateParams, stateHandler: StbPlayerStateHandler) -> Unit,
    playerStateHandler: StbPlayerStateHandler,
    internalFeatureParams: InternalFeatureParams,
) {
    // This value is read during composition. The LaunchedEffect keyed on it restarts
    // handlePlayerStateDependFeatures whenever a different value arrives, and Compose cancels the
    // previous run.
    val dataState = extendedStateController.extendedState.value
    LaunchedEffect(dataState) {
        handlePlayerStateDependFeatures(playerStateHandler, dataState)
    }

    val state = dataState.state
    // Disable renders nothing at all, so the when below covers only the other states.
    if (state != PlayerExtendedState.Disable) {
        when (state) {
            is PlayerExtendedState.Locked -> {
                // The callback is remembered without keys. It is built once per entry into the
                // Locked branch and keeps the controller and handler it first saw.
                val onSuccessLockedActionResult = remember { playerStateHandler.onSuccessLockedActionResult(extendedStateController) }
                // collectAsState subscribes to the media object's content state, so the locked
                // screen recomposes with the current object's id.
                val mediaObject by playerStateHandler.currentTordanorMediaObject.contentState.collectAsState()
                StbPlayerLockedScreen(mediaObject.id, onSuccessLockedActionResult)
            }

            is PlayerExtendedState.Settings -> {
                // A null value means no popup is shown. The audio and video click handlers receive
                // this holder, and a non-null value shows a paid dialog below.
                val selectedItemPopup = remember { mutableStateOf<SettingsClickedItem?>(null) }
                val requesterSettings = remember { FocusRequester() }
                val localizator = LocalAppLocalizator.current

                // The argument is ignored. Clearing the selection removes the dialog on the next
                // composition, and requestFocus returns focus to the settings screen. Remembering
                // the lambda hands both dialogs the same instance across recompositions.
                val updatePaidPopup: (Any?) -> Unit = remember {
                    { _ ->
                        selectedItemPopup.value = null
                        requesterSettings.requestFocus()
                    }
                }
                // Each click handler is built once while Settings stays in composition, so later
                // recompositions reuse the same lambdas.
                val subClick = remember { playerStateHandler.subClick() }
                val audioClick = remember { playerStateHandler.audioClick(selectedItemPopup) }
                val videoClick = remember { playerStateHandler.videoClick(selectedItemPopup) }
                val subtitlesSettingsClick = remember { playerStateHandler.subtitlesSettingsClick() }
                val resetSettingsClick = remember { playerStateHandler.resetSettingsClick() }
                // The lists are read through playerState.value in the arguments, so the settings
                // screen recomposes when the player's track lists change.
                val playerState = playerStateHandler.playerState

                StbPlayerSettingsScreen(
                    captionsState = playerState.value.subList,
                    audioState = playerState.value.audioList,
                    onCaptionClick = subClick,
                    onAudioClick = audioClick,
                    onVideoClick = videoClick,
                    videoState = playerState.value.videoList,
                    subSettings = state.initialState,
                    requester = requesterSettings,
                    onClickSubSettings = subtitlesSettingsClick,
                    resetSettingsClick = resetSettingsClick,
                    stateHandler = playerStateHandler,
                )

                if (selectedItemPopup.value != null) {
                    // The value is copied into a local, so the null check and the track access
                    // below use the same object.
                    val paidPopup = selectedItemPopup.value
                    if (paidPopup != null) {
                        // Dolby audio tracks get the fullscreen dialog with only the Dolby upgrade
                        // message. Any other track gets the other dialog, with a title and a text
                        // formatted from the track caption. For a track captioned "English", the
                        // text is subscription_upgrade_required_text filled with "English". A
                        // missing track or caption falls back to an empty string.
                        if (paidPopup.track is AudioDolbyTrack) {
                            val popUpDto = PopupDto(
                                localizator.translateStringRes(R.string.subscription_dolby_upgrade_message_stb),
                                null,
                                false,
                                -1,
                                null,
                                null,
                                "",
                                R.string.cancel,
                            )
                            StbPaymentMessageDialogTypeDialogFullscreen(updatePaid = updatePaidPopup, popUpDto = popUpDto)
                        } else {
                            val popUpDto = PopupDto(
                                localizator.translateStringRes(R.string.subscription_upgrade_required_title),
                                null,
                                false,
                                -1,
                                null,
                                null,
                                localizator.translateStringRes(
                                    R.string.subscription_upgrade_required_text,
                                    paidPopup.track?.caption ?: ""
                                ),
                                R.string.cancel,
                            )
                            StbPaymentMessageDialogTypeDialogNew(updatePaid = updatePaidPopup, popUpDto = popUpDto)
                        }
                    }
                }
            }

            else -> extendedStateContent.invoke(
                PlayerExtendedStateParams(dataState.state, internalFeatureParams, playerStateHandler.currentTordanorMediaObject),
                playerStateHandler,
            )
        }
    }
}

/**
 * Box children draw in order, so the label composed after the image appears on top of it. The
 * card's size comes only from the size argument applied to the Box.
 */
@Composable
fun StbSeeAllCardHorizontal(modifier: Modifier = Modifier, size: DpSize) {
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.TopStart,
    ) {
        // ColorFilter.tint with BlendMode.Overlay blends the theme's primary accent start colour
        // into the drawable rather than painting over it, and Crop fills the box by trimming the
        // image edges.
        ImageGlideComponentNoOptimizing(
            logoUrlDto = LogoUrlDto(R.drawable.stb_see_all_bg_9),
            modifier = Modifier,
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(getAppColors().accent.primary.startColor, BlendMode.Overlay),
        )
        val localizator = LocalAppLocalizator.current
        // Modifier.align(Alignment.Center) overrides the Box's TopStart alignment for the label
        // only, so the label sits in the middle while the image keeps the top-left anchor.
        StbTextTitle2Bold(
            text = localizator.translateStringRes(R.string.see_all),
            modifier = Modifier.align(Alignment.Center),
            textAlign = TextAlign.Center,
            color = getAppColors().textAndIcons.primary,
        )
    }
}
