/*
 * Closes the track popup: focus returns to the item that opened it or to the fallback requester,
 * then the shared popup state is cleared.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

class PaidPopupUpdater(
    private val focusRequester: FocusRequester,
    private val popupTrackState: MutableState<SettingsClickedItem?>
) : (PopupDto) -> Unit {
    override fun invoke(dto: PopupDto) {
        // Return focus to the item that opened the popup, or to the fallback requester
        popupTrackState.value?.requester?.let {
            it.saveRequest { }
        } ?: focusRequester.saveRequest()
        // Cleared only after the focus step, because that step reads the item's requester from
        // this state.
        popupTrackState.value = null
    }
}
