/*
 * Settings overlay state that holds the previous focus requester, null by default, and the
 * PlayerSettingsState it opens with; data-class equality compares both.
 */
package com.tordanor.media_ui.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

data class `PlayerExtendedState$Settings`(
    override val prevRequester: FocusRequester? = null,
    val initialState: PlayerSettingsState
) : PlayerExtendedState(prevRequester) {
    override fun toString(): String {
        return "Settings(prevRequester=$prevRequester, initialState=$initialState)"
    }
}
