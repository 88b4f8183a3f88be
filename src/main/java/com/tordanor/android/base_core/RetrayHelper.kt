package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the action once more on the IO dispatcher if the first call ended cancelled
suspend fun <T> ActionWithRetray(
    action: suspend () -> DataResult<T>,
): DataResult<T> {
    // Only one retry is made, and its result is returned even if it fails again.
    var response = action()
    if (response.requestStatus is RequestStatus.ERROR) {
        val status = (response.requestStatus as RequestStatus.ERROR)
        // Coroutine cancellation uses this same exception type, so a cancelled call also triggers
        // the retry.
        if (status.throwable is CancellationException) {
            response = withContext(Dispatchers.IO) {
                action()
            }
        }
    }
    return response
}
