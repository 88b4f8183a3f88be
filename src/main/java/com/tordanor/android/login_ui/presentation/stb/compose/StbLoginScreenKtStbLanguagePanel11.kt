/*
 * Runs as a coroutine each time it is invoked and does nothing while the language panel is hidden.
 * When the panel is shown, it writes the language codes, the current code and its index into the
 * held Compose states, then scrolls and requests focus.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame

// Fills the language list when the panel is shown, scrolls to the selected language and focuses the first item.
class StbLoginScreenKtStbLanguagePanel11(
    val listState: LazyListState,
    val firstItemRequester: FocusRequester,
    val languagePanelVisibleState: State<Boolean>,
    val appLangList: MutableState<List<String>>,
    val defAppLang: MutableState<String>,
    val selectedLang: MutableIntState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!languagePanelVisibleState.value) {
            return
        }
        // Codes are sorted as plain strings, so fr, de, en becomes de, en, fr.
        appLangList.value = AppConfigProvider.config.appLangsList.map { it.language }.sortedBy { it }
        defAppLang.value = AppConfigProvider.config.selectedLanguageLocale.language
        // indexOf gives -1 when the current language is missing from the list, and then no scroll
        // is done.
        selectedLang.intValue = appLangList.value.indexOf(defAppLang.value)
        if (selectedLang.intValue != -1) {
            listState.scrollToItem(selectedLang.intValue)
        }
        // Waits one frame so the list is laid out after the scroll before focus is requested.
        awaitFrame()
        firstItemRequester.saveRequest()
    }
}
