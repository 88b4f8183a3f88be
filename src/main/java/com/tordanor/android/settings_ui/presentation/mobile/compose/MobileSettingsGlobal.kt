/*
 * Builds two phone settings pages: the language picker and the global settings list.
 * MobileSettingsLanguages reads the selected language and the app's language codes from the
 * config, sorts the codes and passes them, with a held selection state, to
 * MobileSettingsLanguagesContent inside the screen column layout. The overload that takes the UI
 * state first only wraps the other overload in that layout. The other overload seeds switch states
 * from the config and the shared preferences and writes time-format changes back through a
 * snapshot flow. It then draws a header, the ActivityScreenLambda5 rows and the playback block.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.TimeFormatState
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileGlobalSettingsItems
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.ui_stb.mainframe.compose.ActivityScreenLambda5
import kotlinx.coroutines.flow.drop
import java.util.Locale

@Composable
fun MobileSettingsLanguages(changeScreen: (SettingsDomainState) -> Unit, onAction: (EpgAction) -> Unit) {
    val changeScreenLocal = remember(changeScreen) { MobileSettingsLanguagesOnBack(changeScreen) }
    // Taken once from config; later selections are held in this state, not reread.
    val selectedLanguage = remember { mutableStateOf(AppConfigProvider.config.selectedLanguageLocale.language) }
    // Sorts language codes ignoring case, so "de", "EN", "fr" keep that order.
    val localesList = AppConfigProvider.config.appLangsList.map { it.language }.sortedWith { first: String, second: String ->
        first.compareTo(second, ignoreCase = true)
    }
    MobileScreenColumnLayout {
        // The content object is built with the sorted codes and the shared selection state, then
        // invoked with this column scope as its argument.
        MobileSettingsLanguagesContent(changeScreenLocal, localesList, selectedLanguage, onAction)(this)
    }
}

@Composable
fun MobileSettingsSettings(state: MobileSettingsUiState.Global, viewModel: MobileSettingsViewModel, changeScreen: (SettingsDomainState) -> Unit, onAction: (Action) -> Unit, videoPreviewParamsDTO: VideoPreviewParamsDTO?) {
    MobileScreenColumnLayout {
        // Overload resolution picks the other MobileSettingsSettings here, because the argument
        // types match its order: callbacks, state, preview params, view model.
        MobileSettingsSettings(changeScreen, onAction, state, videoPreviewParamsDTO, viewModel)
    }
}

/**
 * The global settings list: its rows are the mobile branch of ActivityScreenLambda5. The time format
 * switch only flips its state, so the change is stored here; the PIN switches send their value.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MobileSettingsSettings(changeScreen: (SettingsDomainState) -> Unit, onAction: (Action) -> Unit, state: MobileSettingsUiState.Global, videoPreviewParamsDTO: VideoPreviewParamsDTO?, viewModel: MobileSettingsViewModel) {
    val config = AppConfigProvider.config
    val context = LocalContext.current
    val prefs = viewModel.useCase.repository.dataSource.sharedPreferencesGet
    val profilePin = remember { mutableStateOf(config.profilePinProtectionEnabled) }
    // The time format is stored as a TimeFormatState ordinal, and any stored value other than
    // DATE_FORMAT_24's reads as 12-hour. Like the two states beside it, it is seeded only on first
    // composition.
    val is24h = remember { mutableStateOf(prefs.getTimeFormat() == TimeFormatState.DATE_FORMAT_24.ordinal) }
    val pinLock = remember { mutableStateOf(prefs.getIsLockAvaliableForContent()) }
    LaunchedEffect(Unit) {
        // snapshotFlow emits the current value at once and after that only on change. drop(1)
        // skips that first emission, so opening the page writes nothing and only a toggle stores a
        // value.
        snapshotFlow { is24h.value }.drop(1).collect {
            // For example, switching to 24-hour stores DATE_FORMAT_24.ordinal, and switching back
            // stores DATE_FORMAT_12.ordinal.
            prefs.setTimeFormat(if (it) TimeFormatState.DATE_FORMAT_24.ordinal else TimeFormatState.DATE_FORMAT_12.ordinal)
        }
    }
    val language = getLangDisplayName(config.selectedLanguageLocale)
    MobileBaseHeaderPart(
        title = LocalAppLocalizator.current.engine.translateById(R.string.settings),
        backClick = remember(changeScreen) { OpenMainScreen(changeScreen) },
    )
    // The callbacks handed over take an untyped value and cast it: to Boolean for the profile PIN
    // action and to SettingsDomainState for a screen change. The result is cast to a column-scoped
    // composable, which the unchecked-cast suppression covers.
    MobileComponentsBlock(
        ActivityScreenLambda5(
            config, state, { onAction(SettingsAction.SetProfilePinProtectionAction(it as Boolean)) }, profilePin,
            { changeScreen(it as SettingsDomainState) }, language, videoPreviewParamsDTO, viewModel, context, is24h, pinLock,
        ) as @Composable ColumnScope.() -> Unit,
    )
    // The playback entries (audio language, video and audio quality, background play) below.
    val bgPlay = remember { mutableStateOf(config.isPlayingInBgModeOn) }
    MobileComponentsBlock {
        // The default audio language is shown only when the config has one, by turning its code
        // into a Locale. The toggle listener is remembered without keys, so it keeps the first
        // onAction and context it captured.
        MobileGlobalSettingsItems(
            config, changeScreen, config.defaultAudioLang?.let { getLangDisplayName(Locale(it)) }, prefs.getMediaPackageParams().allowDolbyAtmosBySubscription,
            remember { MobileSettingsToggleListener({ onAction(it as Action) }, bgPlay, context) }, context, bgPlay,
        )
    }
}
