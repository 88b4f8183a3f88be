/*
 * Wraps a composable call as a two-argument function that Compose can invoke with a composer:
 * `alternate` selects which of three settings sections to draw, each getting the same model and
 * callback.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingAboutLambda2(
    private val model: SettingsUiModel,
    private val function: (Any?) -> Unit,
    private val flags: Int,
    private val alternate: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // `alternate` 0 draws About and 1 draws AccountInfo; any other value, such as 2 or -1,
        // falls through to DeviceInfo. The changed flags passed on are always derived from 1, not
        // from `changed`.
        when (alternate) {
            0 -> MobileSettingsAbout(
                model, function, composer, Updater.updateChangedFlags(
                    1
                )
            )
            1 -> MobileSettingsAccountInfo(
                model, function, composer, Updater.updateChangedFlags(
                    1
                )
            )
            else -> MobileSettingsDeviceInfo(
                model, function, composer, Updater.updateChangedFlags(
                    1
                )
            )
        }
    }
}
