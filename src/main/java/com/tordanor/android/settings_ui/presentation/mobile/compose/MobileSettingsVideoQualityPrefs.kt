/*
 * Builds three mobile settings screens: default audio language, video quality per network type,
 * and video preview. Each entry point copies its incoming settings into remembered local state and
 * wraps changeScreen in OnBackNavigate. The same wrapper serves the header's back action and, on
 * two screens, the system back button. It then passes the state and callbacks to a layout
 * composable inside MobileScreenColumnLayout. A choice updates local state and sends a
 * SettingsAction through onAction. Because the remember calls have no keys, settings that arrive
 * later do not reset the local state.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsVideoQualityItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import com.tordanor.android.settings_core.entity.SettingsAction

@Composable
fun MobileSettingsAudio(changeScreen: (SettingsDomainState) -> Unit, onAction: (SettingsAction) -> Unit) {
    // A null configured language is stored as an empty string, so this state never holds null.
    val defaultAudioLang = remember { mutableStateOf(AppConfigProvider.config.defaultAudioLang ?: "") }
    val supportedAudio = remember { AppConfigProvider.config.systemProvider.availableLanguages }
    // changeScreen is a remember key here, so a new callback rebuilds the wrapper. The other two
    // screens remember it without a key and keep the first callback they were given.
    val changeScreenLocal = remember(changeScreen) { OnBackNavigate(changeScreen) }

    MobileScreenColumnLayout {
        // MobileSettingsScreenContent returns a function that is invoked with this column's scope.
        // The selected value reaches the lambda untyped and is cast to String before dispatch.
        MobileSettingsScreenContent(changeScreenLocal, supportedAudio, { onAction(SettingsAction.OnSetDefaultAudioLang(it as String)) }, defaultAudioLang, 0)(this)
    }
}

@Composable
fun MobileSettingsVideoQualityPrefs(settings: MobileVideoQualitySettings?, onAction: (SettingsAction) -> Unit, changeScreen: (SettingsDomainState) -> Unit) {
    val isPortrait = isPortrait()
    val context = LocalContext.current

    val changeScreenLocal = remember { OnBackNavigate(changeScreen) }
    // These are read only on first composition. Null settings leave both values null, which is the
    // qualityValue of the Auto entry in getQualityList.
    val cellValue = remember { mutableStateOf(settings?.videoQualityCell) }
    val wifiValue = remember { mutableStateOf(settings?.videoQualityWifi) }
    val expCell = remember { mutableStateOf(false) }

    // Local state is updated before dispatching, so the new choice shows without waiting for the
    // model.
    val cellQuality = remember {
        { op: String? ->
            cellValue.value = op
            onAction(SettingsAction.OnSetCellularVideoQuality(op))
        }
    }
    val wifiQuality = remember {
        { op: String? ->
            wifiValue.value = op
            onAction(SettingsAction.OnSetWifiVideoQuality(op))
        }
    }

    // System back runs the same wrapper as the header, so both paths navigate the same way.
    BackHandler { changeScreenLocal() }

    // Built once while the screen stays in composition, from the four fixed entries: Auto, then
    // low, medium and high.
    val quality = remember { ListDto(getQualityList()) }

    MobileScreenColumnLayout {
        MobileSettingsVideoQualityColumn(expCell, changeScreenLocal, isPortrait, quality, context, cellValue, cellQuality, wifiValue, wifiQuality)
    }
}

@Composable
fun MobileSettingsVideoPreviewScreen(videoPreviewParamsDTO: VideoPreviewParamsDTO?, onAction: (SettingsAction) -> Unit, changeScreen: (SettingsDomainState) -> Unit) {
    val isPortrait = isPortrait()
    // These states live above the key block, so they survive the orientation rebuild; only state
    // inside the block is reset.
    val cell = remember { mutableStateOf(videoPreviewParamsDTO?.isEnable == true) }
    val wifi = remember { mutableStateOf(videoPreviewParamsDTO?.isEnableForWifi == true) }

    // Not remembered, so the title is translated again on every recomposition.
    val backButtonTxt = LocalAppLocalizator.current.engine.translateById(R.string.video_previews)
    val changeScreenLocal = remember { OnBackNavigate(changeScreen) }
    val videoPlayExp = remember { mutableStateOf(false) }

    BackHandler { changeScreenLocal() }

    // Rebuilt on orientation change
    key(isPortrait.value) {
        MobileScreenColumnLayout {
            MobileSettingsVideoPreviewScreen(backButtonTxt, videoPlayExp, changeScreenLocal, cell, wifi, onAction)
        }
    }
}

/**
 * The video preview choice: off, on, or on Wi-Fi only. cell and wifi mirror the stored options,
 * which exclude each other, and each choice sets them before the model answers.
 */
@Composable
fun ColumnScope.MobileSettingsVideoPreviewScreen(title: String, barState: MutableState<Boolean>, onBack: () -> Unit, cell: MutableState<Boolean>, wifi: MutableState<Boolean>, onAction: (SettingsAction) -> Unit) {
    MobileBaseHeaderPart(title, onBack, barState, true, 0.dp)
    MobileComponentsBlock {
        val localizator = LocalAppLocalizator.current.engine
        // Off counts as active only while both flags are false. Each click below sets both flags,
        // so after any click exactly one row shows the radio icon.
        MobileSettingsVideoQualityItem(localizator.translateById(R.string.off), null, !cell.value && !wifi.value) {
            cell.value = false
            wifi.value = false
            onAction(SettingsAction.OnSetVideoPreviewIsDisable)
        }
        MobileComponentsDivider()
        // This row dispatches before updating local state, while the other two update first. The
        // states are set in the same click handler either way, so the row changes with no wait on
        // the model.
        MobileSettingsVideoQualityItem(localizator.translateById(R.string.button_on), null, cell.value) {
            onAction(SettingsAction.OnSetVideoPreviewIsEnable(true))
            wifi.value = false
            cell.value = true
        }
        MobileComponentsDivider()
        MobileSettingsVideoQualityItem(localizator.translateById(R.string.wi_fi_only), null, wifi.value) {
            cell.value = false
            wifi.value = true
            onAction(SettingsAction.OnSetVideoPreviewIsEnableForWifi())
        }
    }
}
