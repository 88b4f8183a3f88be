/*
 * Switch callback for the Wi-Fi Dolby Atmos setting, mirroring the cellular one.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_core.entity.SettingsAction
import kotlin.Unit

internal class WifiDolbyToggle(
    private val wifiDolbyActive: MutableState<Boolean>,
    private val onAction: (action: EpgAction) -> Unit
) : (Boolean) -> Unit {
    override operator fun invoke(it: Boolean) {
        // Updates the shared state before sending the action, so the switch shows the new value
        // without waiting on onAction.
        wifiDolbyActive.value = it
        onAction.invoke(SettingsAction.OnSetWifiDolbyAudioActive(it))
    }

}
