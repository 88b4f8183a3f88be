/*
 * Shows read-only device details taken from the settings model, as rows inside a block. System
 * back returns to the main settings screen. Data flows only one way, from
 * SettingsUiModel.settingsDataDTO into the rows, and nothing here writes back to the model.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsInfoItem

/**
 * Screen entry point: the layout holds the block of rows and registers the back handler.
 */
@Composable
fun MobileSettingsDeviceInfo(model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit) {
    MobileScreenColumnLayout {
        // The rows are recomposed whenever a new model arrives, so the values follow the latest
        // settings data.
        MobileSettingsDeviceInfoBlock(model)
        // The handler is registered only while this screen is composed. Back always goes to the
        // main settings list.
        BackHandler { changeScreen(SettingsDomainState.MainScreen) }
    }
}

/**
 * The container around the rows, kept separate from the back handling so it holds only the rows.
 */
@Composable
fun MobileSettingsDeviceInfoBlock(model: SettingsUiModel) {
    MobileComponentsBlock {
        MobileSettingsDeviceInfoItems(model)
    }
}

/**
 * The device's rows: each title with its value from the model (null without settings data), a divider between rows.
 */
@Composable
fun MobileSettingsDeviceInfoItems(model: SettingsUiModel) {
    // Reads the localizer once and reuses its engine for all seven titles.
    val engine = LocalAppLocalizator.current.engine
    // When this is null, each row still shows its title and gets a null value.
    val settingsDataDTO = model.settingsDataDTO
    MobileSettingsInfoItem(engine.translateById(R.string.device_model), settingsDataDTO?.deviceModel)
    MobileComponentsDivider()
    MobileSettingsInfoItem(engine.translateById(R.string.your_serial), settingsDataDTO?.serial)
    MobileComponentsDivider()
    MobileSettingsInfoItem(engine.translateById(R.string.your_mac), settingsDataDTO?.mac)
    MobileComponentsDivider()
    MobileSettingsInfoItem(engine.translateById(R.string.device_id), settingsDataDTO?.deviceId)
    MobileComponentsDivider()
    MobileSettingsInfoItem(engine.translateById(R.string.external_ip), settingsDataDTO?.externalIp)
    MobileComponentsDivider()
    MobileSettingsInfoItem(engine.translateById(R.string.isp), settingsDataDTO?.isp)
    MobileComponentsDivider()
    MobileSettingsInfoItem(engine.translateById(R.string.timezone), settingsDataDTO?.timezone)
}
