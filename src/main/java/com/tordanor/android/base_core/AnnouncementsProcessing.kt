/*
 * Relays announcement-data arrival flags to observers: each posted value is emitted from a
 * coroutine launched in the class's own scope, and collectors read it through the read-only
 * SharedFlow view.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.DefaultDomainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class AnnouncementsProcessing {
    val scope = DefaultDomainScope()
    /**
     * Created with no replay, so a value emitted while nobody collects is not delivered later.
     */
    private val announcementsComesFlow = MutableSharedFlow<Boolean>()
    val announcementsDataComesForObserve: SharedFlow<Boolean>
        get() = announcementsComesFlow

    fun postAnnouncementsDataComes(value: Boolean) {
        scope.launch {
            announcementsComesFlow.emit(value)
        }
    }
}
