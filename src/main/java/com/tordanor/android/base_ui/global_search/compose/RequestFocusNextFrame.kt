/*
 * Suspends until the next frame, then calls saveRequest on the given focus requester.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

import com.tordanor.android.base_ui.compose.common.saveRequest

internal suspend fun requestFocusNextFrame(focusRequester: FocusRequester) {
    awaitFrame()
    focusRequester.saveRequest()
}
