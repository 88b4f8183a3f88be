/*
 * Forwards one internal error to the master brain as an error action, run as a suspend function
 * with a coroutine scope.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.main_frame.BrainAction

import kotlinx.coroutines.CoroutineScope

internal class ErrorActionHandler(private val useCase: CustomModuleUseCase, private val error: InternalErrorResult) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The result is built through DataResult.error with only internalError set, typed as Any.
        useCase.masterBrain.onAction(BrainAction.ErrorAction(DataResult.error<Any>(internalError = error)))
    }
}
