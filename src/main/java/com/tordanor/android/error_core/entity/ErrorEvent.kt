/*
 * Error events subclass EpgEvent, always passing 4 to its constructor; the single start event
 * carries the optional error status and the screen model.
 */
package com.tordanor.android.error_core.entity

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.epg_core.entity.EpgEvent

sealed class ErrorEvent : EpgEvent(4) {

    data class ErrorStartEvent(val requestStatus: RequestStatus.ERROR?, val errorModel: ErrorScreenModel) : ErrorEvent() {
        override val navItem: NavigationItems
            get() = TODO("Not yet implemented")
    }

}
