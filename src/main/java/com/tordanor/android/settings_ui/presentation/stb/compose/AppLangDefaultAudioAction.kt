/*
 * Click handler for one row of the default-audio-language list. It stores the row's index as the
 * selection, then sends the language at that index as a set-default-audio action.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableIntState
import com.tordanor.android.settings_core.entity.SettingsAction

class AppLangDefaultAudioAction(
    private val index: Int,
    private val onActionFunc: (SettingsAction) -> Unit,
    private val appLangList: List<String>,
    private val selectedLang: MutableIntState
) : () -> Unit {

    override fun invoke() {
        selectedLang.intValue = index
        // The list is fixed when the handler is built, so later changes to the list are not seen
        // here.
        onActionFunc(SettingsAction.OnSetDefaultAudioLang(appLangList[index]))
    }
}
