/*
 * Runs a suspend action after an initial delay, then repeats it every repeatMillis until the scope
 * is cancelled; each helper returns the Deferred from async.
 */
package com.tordanor.android.base_core.domain.media_info

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long,
    action: suspend () -> Unit,
    initialDelay: Long
) = async {
    delay(initialDelay)
    // A repeatMillis of zero or less runs the action exactly once.
    if (repeatMillis > 0) {
        while (isActive) {
            action()
            delay(repeatMillis)
        }
    } else {
        action()
    }
}

fun CoroutineScope.launchPeriodicAsyncWithDispatcherIO(
    repeatMillis: Long,
    action: suspend () -> Unit,
    initialDelay: Long
) = async {
    // Timing runs on IO, the action itself on the main thread
    withContext(Dispatchers.IO) {
        delay(initialDelay)
        if (repeatMillis > 0) {
            while (isActive) {
                // Waits for action on Main before delaying, so runs are spaced by action time plus
                // repeatMillis.
                withContext(Dispatchers.Main) { action() }
                delay(repeatMillis)
            }
        } else {
            withContext(Dispatchers.Main) { action() }
        }
    }
}
