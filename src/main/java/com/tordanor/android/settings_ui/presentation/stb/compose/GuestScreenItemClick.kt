package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import kotlin.reflect.KFunction1

/**
 * Click handler for one guest-screen row. As a function object it can be passed anywhere a () ->
 * Unit is expected.
 */
class GuestScreenItemClick(
    private val item: StbSettingsScreenItems,
    private val onActionFunc: KFunction1<Action, Unit>,
) : () -> Unit {

    override fun invoke() {
        // Sign-in opens the registration flow; any other item switches the settings model to its state
        if (item == StbSettingsScreenItems.SignIn.INSTANCE) onActionFunc(BrainAction.SignRegAction)
        else onActionFunc(SettingsAction.UpdateModelAction(6, item.state))
    }
}
