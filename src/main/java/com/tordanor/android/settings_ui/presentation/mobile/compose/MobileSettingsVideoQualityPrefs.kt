package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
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
    val defaultAudioLang = remember { mutableStateOf(AppConfigProvider.config.defaultAudioLang ?: "") }
    val supportedAudio = remember { AppConfigProvider.config.systemProvider.availableLanguages }
    val changeScreenLocal = remember(changeScreen) { OnBackNavigate(changeScreen) }

    MobileScreenColumnLayout {
        MobileSettingsScreenContent(changeScreenLocal, supportedAudio, { onAction(SettingsAction.OnSetDefaultAudioLang(it as String)) }, defaultAudioLang, 0)(this)
    }
}

@Composable
fun MobileSettingsVideoQualityPrefs(settings: MobileVideoQualitySettings?, onAction: (SettingsAction) -> Unit, changeScreen: (SettingsDomainState) -> Unit) {
    val isPortrait = isPortrait()
    val context = LocalContext.current

    val changeScreenLocal = remember { OnBackNavigate(changeScreen) }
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

    BackHandler { changeScreenLocal() }

    val quality = remember { ListDto(getQualityList()) }

    MobileScreenColumnLayout {
        MobileSettingsVideoQualityColumn(expCell, changeScreenLocal, isPortrait, quality, context, cellValue, cellQuality, wifiValue, wifiQuality)
    }
}
