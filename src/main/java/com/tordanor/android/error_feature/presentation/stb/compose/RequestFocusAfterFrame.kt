/*
 * Waits one frame so the target is laid out, then requests focus, discarding any exception the
 * request throws.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestFocusAfterFrame(
    focusRequester: FocusRequester,
) {
    awaitFrame()
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
    }
}
