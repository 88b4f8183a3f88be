/*
 * Waits one frame, then requests focus through saveRequest, with no condition or flag to check.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest
import kotlinx.coroutines.android.awaitFrame

suspend fun requestMovieNightCreditsFocus(focusRequester: FocusRequester) {
    awaitFrame()
    focusRequester.saveRequest()
}
