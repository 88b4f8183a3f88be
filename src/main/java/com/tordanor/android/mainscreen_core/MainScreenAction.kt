package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * The main screen's actions.
 */
sealed class MainScreenAction : BaseAction() {

    /** An item of a row was chosen: the row type, the item, the action to set up and where to go. */
    data class SelectAction(
        val type: SourceDataType?,
        val subSelected: BaseNameEntity?,
        val action: Action?,
        val to: NavigationItems?,
    ) : MainScreenAction()

    /** The screen opened: start it and request the rows source if there is none. */
    class InitialAction : MainScreenAction()
}
