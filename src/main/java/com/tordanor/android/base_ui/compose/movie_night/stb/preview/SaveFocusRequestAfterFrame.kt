/*
 * Suspends until the next frame and only then calls saveRequest on the given focus requester.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.android.awaitFrame

private suspend fun saveFocusRequestAfterFrame(requester: FocusRequester) {
    awaitFrame()
    requester.saveRequest()
}
