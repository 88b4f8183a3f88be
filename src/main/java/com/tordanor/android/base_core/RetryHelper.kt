/*
 * Runs a DataResult action once. Only when that fails with a java.util.concurrent
 * CancellationException does it run the action one more time on Dispatchers.IO, and then it
 * returns that second result as it is.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> ActionWithRetry(
    action: suspend () -> DataResult<T>,
): DataResult<T> {
    val result = action.invoke()
    if (result.requestStatus is RequestStatus.ERROR &&
        (result.requestStatus as RequestStatus.ERROR).throwable is CancellationException
    ) {
        val retryResult: DataResult<T> = withContext(Dispatchers.IO) {
            action.invoke()
        }
        return retryResult
    } else return result
}
