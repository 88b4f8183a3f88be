/*
 * When retry is enabled, run waits one frame and then passes the requester to saveRequest.
 * Otherwise it returns immediately.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

private class StbLoginErrorRetryFocus(val enableTryAgain: Boolean, val requester: FocusRequester) {
    suspend fun run() {
        if (enableTryAgain) {
            awaitFrame()
            saveRequest(requester)
        }
    }
}
