/*
 * Click handler for one row of the app-language list. It marks the row's index as selected, then
 * reports the language at that index as a language-change action.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordanor.android.settings_core.entity.SettingsAction

class AppLangChangedAction(
    private val index: Int,
    private val onActionFunc: (SettingsAction) -> Unit,
    private val selectedLang: MutableIntState,
    private val appLangList: MutableState<List<String>>
) : () -> Unit {

    override fun invoke() {
        selectedLang.intValue = index
        // The list is read when the row is clicked, so the action uses whatever list is current
        // then. An index outside that list throws.
        onActionFunc(SettingsAction.OnLanguageChanged(appLangList.value[index]))
    }
}
