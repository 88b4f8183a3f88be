/*
 * Builds the mobile player settings screen by handing MobilePlayerSettingsScreen callbacks that
 * turn subtitle, audio, video and subtitle-style choices into MediaAction calls on
 * playerStateHandler, plus one that switches the extended state to Disable. Audio and video
 * choices go through MobilePlayerTrackSelectLambda, which can raise a popup through
 * updateInternalPopup instead of selecting.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.stb.player_ui.onSubsSettingChanged
import kotlin.reflect.KFunction1

@Composable
fun MobilePlayerSettingsExtended(playerStateHandler: MobilePlayerStateHandler, updateExtendedState: KFunction1<PlayerExtendedState, Unit>, updateInternalPopup: (PopupDto?) -> Unit) {
    val localizator = LocalAppLocalizator.current

    // Each remember has no keys, so its lambda is built once and the same instance is passed on
    // every recomposition, holding the arguments seen first.
    MobilePlayerSettingsScreen(
        playerStateHandler,
        remember { { track: Track? -> playerStateHandler.doMediaAction(MediaAction.SelectSubtitleTrack(track, true), null) } },
        remember {
            MobilePlayerTrackSelectLambda(updateInternalPopup, localizator, playerStateHandler, isAudioTrack = true)
        },
        remember { { updateExtendedState(PlayerExtendedState.Disable) } },
        remember {
            MobilePlayerTrackSelectLambda(updateInternalPopup, localizator, playerStateHandler, isAudioTrack = false)
        },
        remember { { settings -> onSubsSettingChanged(settings, playerStateHandler) } },
        remember { { playerStateHandler.doMediaAction(MediaAction.ResetSubtitlesSettings, null) } },
        playerStateHandler.playerRuntimeSettings.value.subsSettings
    )
}
