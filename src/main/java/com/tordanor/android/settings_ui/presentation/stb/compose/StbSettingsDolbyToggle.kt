/*
 * Flips Dolby Atmos by handing the negation of the current state to onDolbySetLambda; it writes no
 * state itself.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState

class StbSettingsDolbyToggle(private val isDolbyAtmos: MutableState<Boolean>,
                             private val onDolbySetLambda: (Boolean) -> Unit) : Function0<Unit> {
    override fun invoke() {
        onDolbySetLambda.invoke(isDolbyAtmos.value.not())
    }
}
