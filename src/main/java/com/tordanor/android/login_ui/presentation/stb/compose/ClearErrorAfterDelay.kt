/*
 * Suspends for 140 ms and then runs the supplied callback that clears the error.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import kotlinx.coroutines.delay

internal suspend fun clearErrorAfterDelay(cleanError: () -> Unit) {
    delay(140L)
    cleanError()
}
