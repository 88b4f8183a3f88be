/*
 * Gives subscreens a reusable back callback: each call sends SettingsAction.OnBackAction to the
 * view model it was built with.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

internal class StbSettingsBackAction(private val model: StbSettingsViewModel) : () -> Unit {
    override fun invoke() {
        model.onAction(SettingsAction.OnBackAction)
    }
}
