/*
 * Emits the use case's current model paired with the given event on its event flow.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Event

suspend fun emitRefreshEvent(msuc: MainScreenUseCase, event: Event) {
    msuc._eventFlow.emit(MainScreenModelValue(msuc.model, event))
}
