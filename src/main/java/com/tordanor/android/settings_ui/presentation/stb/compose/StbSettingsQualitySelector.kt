/*
 * Handles a quality choice: it sends OnSetWifiVideoQuality with the chosen value, then stores that
 * same value as the selected quality so the UI shows it.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.settings_core.entity.SettingsAction
import kotlin.reflect.KFunction

class StbSettingsQualitySelector(private val selectedQuality: MutableState<String>, private val onActionFunc: KFunction<*>) : Function1<String, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(qualityValue: String) {
        (onActionFunc as (SettingsAction) -> Unit).invoke(SettingsAction.OnSetWifiVideoQuality(qualityValue))
        selectedQuality.value = qualityValue
    }
}
