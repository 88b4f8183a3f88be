/*
 * Adapts a reflected action function into a no-argument callback: each invoke casts it to a
 * one-argument function and sends UpdateModelAction with 6 and the bound item's current state.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import kotlin.reflect.KFunction

@Suppress("UNCHECKED_CAST")
class StbSettingsAboutItemAction(
    private val onActionFunc: KFunction<*>,
    private val item: StbSettingsScreenItems,
    private val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (classId) {
            // item.state is read when the callback runs, not when it is built.
            0 -> (onActionFunc as Function1<Any?, Any?>).invoke(SettingsAction.UpdateModelAction(6, item.state))
            else -> (onActionFunc as Function1<Any?, Any?>).invoke(SettingsAction.UpdateModelAction(6, item.state))
        }
    }
}
