/*
 * Defines custom module events: a start event that carries row data, and a bare update signal.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.CommonRowsDataModel
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems

sealed class CustomModuleEvent : Event {
    /**
     * Each subtype inherits this getter, so every custom module event reports a null navItem.
     */
    override val navItem: NavigationItems?
        get() = null

    data class StartEvent(val data: List<CommonRowsDataModel>) : CustomModuleEvent()

    data object UpdateModel : CustomModuleEvent()

}
