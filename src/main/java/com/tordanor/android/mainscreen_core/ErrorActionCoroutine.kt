/*
 * Wraps the given internal error in an error DataResult and passes it to the master brain as an
 * ErrorAction when run is called.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.main_frame.BrainAction

class ErrorActionCoroutine(
    private val msuc: MainScreenUseCase,
    private val error: InternalErrorResult
) {
    suspend fun run() {
        msuc.masterBrain.onAction(BrainAction.ErrorAction(DataResult.error<Any>(internalError = error)))
    }
}
