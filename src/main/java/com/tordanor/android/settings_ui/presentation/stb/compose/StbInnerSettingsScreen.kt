/*
 * Builds the global settings list and keeps a local copy of each toggle's value next to the text
 * shown for it. Starting values come from the shared preferences of the view model's data source
 * and from the app config. A click on a toggle first flips the local value, then sends it on
 * through StbSettingsValueHandler or a remembered lambda, then refreshes its text. Any other entry
 * is passed to the view model as an UpdateModelAction carrying the item's state.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.TimeFormatState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import java.util.Locale

/**
 * The global settings list. An entry with a screen of its own opens it; the time format, auto-play
 * content PIN and profile lock entries switch their value in place. Each entry shows its current value.
 */
@Composable
internal fun StbInnerSettingsScreen(viewModel: StbSettingsViewModel, settings: StbSettingsUiState.InnerSettings) {
    // Built once, on first composition. A later settings value does not rebuild the list while
    // this screen stays composed.
    val items = remember { getItemsListByUiState(settings, false) }
    val engine = LocalAppLocalizator.current.engine
    val onText = engine.translateById(R.string.button_on)
    val offText = engine.translateById(R.string.off)
    val defaultText = engine.translateById(R.string.default_)
    // Every value read from here is taken once, at first composition, because each read sits
    // inside a remember.
    val prefs = viewModel.useCase.repository.dataSource.sharedPreferencesGet

    // Holds a TimeFormatState ordinal. Any stored value other than DATE_FORMAT_24 counts as "not
    // 24-hour" when clicked.
    val selectedTimeFormat = remember { mutableIntStateOf(prefs.getTimeFormat()) }
    val timeFormatState = remember { mutableStateOf("") }
    // Runs on every composition with the current format and the three labels.
    updateTimeFormatText(defaultText, onText, offText, selectedTimeFormat, timeFormatState)
    val isAutoPlay = remember { mutableStateOf(prefs.getIsAutoPlayLastChannelActive()) }
    val autoPlayState = remember { mutableStateOf(if (isAutoPlay.value) onText else offText) }
    // The on/off text is worked out from the flag once. After that, the click lambdas keep the
    // flag and its text in step.
    val isContentPin = remember { mutableStateOf(prefs.getIsLockAvaliableForContent()) }
    val contentPinState = remember { mutableStateOf(if (isContentPin.value) onText else offText) }
    val isProfilesPin = remember { mutableStateOf(AppConfigProvider.config.profilePinProtectionEnabled) }
    val profilesPinState = remember { mutableStateOf(if (isProfilesPin.value) onText else offText) }
    // Remembered without keys, so these lambdas keep the first view model action, the first labels
    // and the first state holders.
    val onProfilesPin = remember { StbInnerSettingsScreenProfilePinLambda(viewModel::onAction, onText, offText, isProfilesPin, profilesPinState) }
    val onShowLocked = remember { StbInnerSettingsScreenShowLockedLambda(viewModel::onAction, onText, offText, isContentPin, contentPinState) }

    // Gives the value text at the end of each row. A null default audio language, and any entry
    // not listed, show an empty string.
    val getEndText: (StbSettingsScreenItems) -> String = { item ->
        when (item) {
            is StbSettingsScreenItems.TimeFormat -> timeFormatState.value
            is StbSettingsScreenItems.AutoPlayChannel -> autoPlayState.value
            is StbSettingsScreenItems.PinLock -> contentPinState.value
            is StbSettingsScreenItems.ProfilesPinLock -> profilesPinState.value
            is StbSettingsScreenItems.AudioLanguage -> AppConfigProvider.config.defaultAudioLang?.let { getLangDisplayName(Locale(it)) } ?: ""
            is StbSettingsScreenItems.InterfaceLanguage -> getLangDisplayName(AppConfigProvider.config.selectedLanguageLocale)
            is StbSettingsScreenItems.MainMenuOrientation -> engine.translateById(
                if (AppConfigProvider.config.isVerticalNavBar) R.string.panel_view_vertical else R.string.panel_view_horizontal,
            )
            else -> ""
        }
    }

    // The PIN entries pass the negated current value. Their lambdas send the action and update the
    // text.
    val onItemClick: (StbSettingsScreenItems) -> Unit = { item ->
        when (item) {
            // 24-hour time is on or off; from the default it turns on.
            is StbSettingsScreenItems.TimeFormat -> {
                // 24 becomes 12. 12, or any other stored value, becomes 24.
                selectedTimeFormat.intValue =
                    if (selectedTimeFormat.intValue == TimeFormatState.DATE_FORMAT_24.ordinal) TimeFormatState.DATE_FORMAT_12.ordinal
                    else TimeFormatState.DATE_FORMAT_24.ordinal
                // The new value is stored before the text is refreshed, so the handler gets the
                // flipped value.
                StbSettingsValueHandler(viewModel, StbSettingsValueHandler.TIME_FORMAT)(selectedTimeFormat.intValue)
                updateTimeFormatText(defaultText, onText, offText, selectedTimeFormat, timeFormatState)
            }

            is StbSettingsScreenItems.AutoPlayChannel -> {
                // Flipped first so the handler and the label both see the new value.
                isAutoPlay.value = !isAutoPlay.value
                StbSettingsValueHandler(viewModel, StbSettingsValueHandler.AUTO_PLAY_LAST_CHANNEL)(isAutoPlay.value)
                autoPlayState.value = if (isAutoPlay.value) onText else offText
            }

            is StbSettingsScreenItems.PinLock -> onShowLocked(!isContentPin.value)
            is StbSettingsScreenItems.ProfilesPinLock -> onProfilesPin(!isProfilesPin.value)

            else -> viewModel.onAction(SettingsAction.UpdateModelAction(6, item.state))
        }
    }

    Box {
        // focusGroup groups the rows for remote-key focus movement. The state holders are handed
        // to the item builder so rows can read the current text.
        LazyColumn(
            modifier = Modifier
                .align(Alignment.Center)
                .wrapContentSize()
                .focusGroup(),
            contentPadding = PaddingValues(getAppDimens().value6dp),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
            content = StbInnerSettingsScreenItemsLambda(
                items,
                settings,
                getEndText,
                timeFormatState,
                autoPlayState,
                contentPinState,
                profilesPinState,
                onItemClick,
            ),
        )
    }
}
