/*
 * Renders the set-top-box device info screen for the captured SettingsDataDTO whenever Compose
 * invokes it with a Composer.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_ui.compose.CoilLoader

class StbSettingsDeviceInfoScreenContent(private val dataDTO: SettingsDataDTO,
                                         private val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, arg: Int) {
        // Ignores arg and instead passes the changed value captured at construction, with its low
        // bit set, through updateChangedFlags.
        CoilLoader.StbSettingsDeviceInfoScreen(dataDTO, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
    }
}
