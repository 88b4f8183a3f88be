/*
 * Pairs the current model with an event and emits the pair on _eventFlow, suspending as emit
 * requires.
 */
package com.tordanor.android.epg_core

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.epg_core.entity.EpgModelValue

internal suspend inline fun EpgUseCase.refreshEvent(event: Event) {
    val epgModelValue = EpgModelValue(model, event)
    _eventFlow.emit(epgModelValue)
}
