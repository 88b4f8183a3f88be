/*
 * Pairs the use case's current model with the given event and emits it into its event flow.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue

class RefreshEventLambda(private val tuc: TvUseCase, private val event: Event) {
    suspend fun invoke() {
        tuc._eventFlow.emit(TvModelValue(model = tuc.model, event = event))
    }
}
