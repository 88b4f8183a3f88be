package com.tordanor.android.base_core.domain

/**
 * A feature's use case, registered in MasterBrain under its navigation item: it takes the screen's
 * actions and the brain's events.
 */
interface BaseUseCase {
    fun onAction(action: Action)

    suspend fun onBrainEvent(event: Event)

    fun release() {}
}
