package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems

/**
 * The main screen's events; the screens read the model that comes with each.
 */
sealed class MainScreenEvent : BaseEvent() {
    override val navItem: NavigationItems? get() = null

    data class StartEvent(val types: List<*>) : MainScreenEvent()

    data object UpdateModel : MainScreenEvent()
}
