/*
 * Shows the TV device-information page: a title, then eight label and value rows read from a
 * SettingsDataDTO, separated by 16dp spacers. A null info or a null field shows an empty value, so
 * every row keeps its place.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_core.domain.SettingsDataDTO

@Composable
fun StbSettingsDeviceInfoScreen(info: SettingsDataDTO?) {
    Column(modifier = Modifier
        .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 251dp spacer sets the title's distance from the top; the column has no scroll
        // modifier.
        Spacer(Modifier.size(getAppDimens().value251dp))
        // The title composable comes from the media_ui cast package and is named in full here.
        com.tordanor.media_ui.cast.StbTextTitle0_1Bold(
            LocalAppLocalizator.current.translateStringRes(R.string.device_information), color = getAppColors().textAndIcons.primary
        )

        Spacer(Modifier.size(getAppDimens().value92dp))
        // Each row passes a label string resource and its value to StbSettingsAccountDetailsItem;
        // when info is null, all eight rows get "".
        StbSettingsAccountDetailsItem(R.string.device_model, info?.deviceModel ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.your_serial, info?.serial ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.your_mac, info?.mac ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.device_id, info?.deviceId ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.device_software_version, info?.deviceFirmware ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.external_ip, info?.externalIp ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.isp, info?.isp ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        // The timezone row ends the column, with no spacer after it.
        StbSettingsAccountDetailsItem(R.string.timezone, info?.timezone ?: "")
    }
}
