/*
 * Composable object that forwards its three constructor values unchanged to
 * MobileSettingsAudioQualityPrefs. Holding them in a class lets a caller build the screen once and
 * invoke it later like a function.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAudioQualityPrefs
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings

class AudioQualityPrefsScreen(
    private val audioQualitySettings: MobileAudioQualitySettings,
    private val onAction: (action: EpgAction) -> Unit,
    private val changeScreen: (state: SettingsDomainState) -> Unit,
) {
    @Composable
    operator fun invoke() {
        MobileSettingsAudioQualityPrefs(audioQualitySettings, onAction, changeScreen)
    }
}
