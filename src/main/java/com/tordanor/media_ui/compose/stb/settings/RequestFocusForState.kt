/*
 * Picks which of four focus requesters gets saveRequest, based on the settings state being left,
 * and calls it right away without waiting for a frame.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

internal suspend fun requestFocusForState(
    prevState: PlayerSettingsState,
    subRequester: FocusRequester,
    audioRequester: FocusRequester,
    videoRequester: FocusRequester,
    requester: FocusRequester,
) {
    // Subs and Common are matched by type and Audio and Video by equality; a state that matches
    // none of the branches requests nothing.
    when (prevState) {
        is PlayerSettingsState.Subs -> {
            subRequester.saveRequest()
        }

        PlayerSettingsState.Audio -> {
            audioRequester.saveRequest()
        }

        PlayerSettingsState.Video -> {
            videoRequester.saveRequest()
        }

        is PlayerSettingsState.Common -> {
            requester.saveRequest()
        }
    }
}
