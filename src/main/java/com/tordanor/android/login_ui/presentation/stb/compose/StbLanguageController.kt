/*
 * Holds the language selector state for the set-top-box login screen, seeded once from the app
 * config. Later changes replace it with copies, so Compose readers of the value see each update.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow

class StbLanguageController() {

    val languageControllerState: MutableState<StbLanguageState>

    /** Whole states asked for, such as the language button's opening of the panel; the login screen applies each one. */
    val languageControllerMutableState = MutableSharedFlow<StbLanguageState>(extraBufferCapacity = 1)

    init {
        // Keeps just the language code of each configured locale, for example en for en-US.
        val langList = AppConfigProvider.config.appLangsList.map { it.language }
        val appLangList = ListDto(langList)
        val defAppLang = AppConfigProvider.config.selectedLanguageLocale.language

        var displayableLanguage = getLangDisplayName(AppConfigProvider.config.selectedLanguageLocale)
        // Upper-cases only the first character when it is lower case, so english becomes English;
        // a null or empty name passes through unchanged.
        if (!displayableLanguage.isNullOrEmpty()) {
            displayableLanguage = (displayableLanguage[0].let {
                if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
            }) + displayableLanguage.substring(1)

        }

        // Starts with the button and the panel hidden and default focus requested.
        languageControllerState = mutableStateOf(
            StbLanguageState(
                false,
                false,
                appLangList,
                defAppLang,
                displayableLanguage,
                true
            )
        )
    }

    /**
     * isNeedDefaultFocus goes back to true unless the caller passes false.
     */
    fun updateLanguageButtonVisibility(isVisible: Boolean, isNeedDefaultFocus: Boolean = true) {
        languageControllerState.value =  languageControllerState.value.copy(isLangButtonVisible = isVisible, isNeedDefaultFocus = isNeedDefaultFocus)
    }

    fun updateLanguagePanelVisibility(isVisible: Boolean) {
        languageControllerState.value =  languageControllerState.value.copy(isLangPanelVisible = isVisible)
    }
}
