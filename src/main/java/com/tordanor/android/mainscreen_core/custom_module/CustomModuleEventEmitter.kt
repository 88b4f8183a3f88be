/*
 * Pairs the use case's current model with each event and emits that pair on the use case's event
 * flow.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.domain.Event

class CustomModuleEventEmitter(private val cms: CustomModuleUseCase) {
    suspend infix fun emit(event: Event) {
        cms._eventFlow.emit(
            CustomModuleModelValue(
                cms.model,
                event
            )
        )
    }
}
