/*
 * Applies a Dolby audio choice: it first dispatches the matching SettingsAction, then copies the
 * same choice into two pieces of UI state.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.settings_core.entity.SettingsAction
import kotlin.reflect.KFunction

class StbSettingsDolbyAudioSetter(private val onActionFunc: KFunction<*>, private val onValue: String, private val offValue: String, private val isDolbyAtmos: MutableState<Boolean>, private val dolbyButtonText: MutableState<String>) : Function1<Boolean, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(active: Boolean) {
        (onActionFunc as (SettingsAction) -> Unit).invoke(SettingsAction.OnSetWifiDolbyAudioActive(active))
        // Both states are written after dispatch, and the label reads the new value, so true shows
        // onValue and false shows offValue.
        isDolbyAtmos.value = active
        dolbyButtonText.value = if (isDolbyAtmos.value) onValue else offValue
    }
}
