/*
 * Turns a click on a main settings row into one action for onActionFunc. My List gets a navigation
 * action from settings to the My List page, and every other row gets an UpdateModelAction carrying
 * its own state.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import kotlin.reflect.KFunction1

/**
 * Holds the row and the dispatch function so the button can take a plain () -> Unit click.
 */
internal class StbSettingsMainScreenItemAction(
    private val item: StbSettingsScreenItems,
    private val onActionFunc: KFunction1<Action, Unit>,
) : () -> Unit {
    override fun invoke() {
        // My List lives outside settings, so it is opened through navigation
        val action = when (item) {
            is StbSettingsScreenItems.MyList -> BrainAction.NavigateAction(
                NavigationItems.SETTINGS,
                NavigationItems.MY_LIST_MAIN,
                NavigationItems.SETTINGS,
                CommonAction.DirectNavigateAction(NavigationItems.MY_LIST_MAIN, null, NavigationItems.SETTINGS),
                false,
            )

            else -> SettingsAction.UpdateModelAction(4, item.state)
        }
        onActionFunc.invoke(action)
    }
}
