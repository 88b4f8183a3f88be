/*
 * Requests focus on the top grid after waiting one frame, and only when the inner locked state
 * reads false.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.android.awaitFrame

suspend fun requestTopGridFocus(
    topGridRequester: FocusRequester,
    isItemLocked: State<State<Boolean>>
) {
    if (!isItemLocked.value.value) {
        awaitFrame()
        topGridRequester.requestFocus()
    }
}
