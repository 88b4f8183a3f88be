/*
 * Mirrors each emitted subscriber count into the use case, writing only when the value differs
 * from the stored one.
 */
package com.tordanor.android.base_core.domain.custom_module

internal class SubscribersCountCollector constructor(private val useCase: CustomModuleUseCase) : suspend (Int) -> Unit {
    override suspend fun invoke(subscribersCount: Int) {
        if (useCase.eventsSubscribersCount != subscribersCount) {
            useCase.eventsSubscribersCount = subscribersCount
        }
    }
}
