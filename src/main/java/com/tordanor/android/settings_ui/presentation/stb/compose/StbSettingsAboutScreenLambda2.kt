/*
 * Restart callback for the about screen: Compose calls it with a composer and flags, and it
 * recomposes StbSettingsAboutScreen with the three stored arguments.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.SettingsDataDTO
import kotlin.reflect.KFunction

class StbSettingsAboutScreenLambda2(
    private val settingsData: SettingsDataDTO,
    private val onActionFunc: KFunction<*>,
    private val about: StbSettingsUiState.About,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Restarts the about screen with forced recomposition flags.
        when (this.classId) {
            // The incoming changedFlags and the constructor's changed value are not used; both
            // branches pass updateChangedFlags(1).
            0 -> StbSettingsAboutScreen(settingsData, onActionFunc, about, composer, updateChangedFlags(1))
            else -> StbSettingsAboutScreen(settingsData, onActionFunc, about, composer, updateChangedFlags(1))
        }
    }
}
