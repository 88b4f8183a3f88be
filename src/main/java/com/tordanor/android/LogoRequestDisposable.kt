/*
 * Cancels a coroutine Job when its Compose disposable effect is disposed.
 */
package com.tordanor.android

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

private class LogoRequestDisposable(
    private val request: Job,
) : DisposableEffectResult {

    override fun dispose() {
        // Already cancelled jobs are left untouched.
        if (!request.isCancelled) {
            request.cancel()
        }
    }
}
