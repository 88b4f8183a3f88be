/*
 * Requests focus for the top grid one frame later, so its focus target can attach first.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.android.awaitFrame

private suspend fun requestTopGridFocus(topGridRequester: FocusRequester) {
    awaitFrame()
    topGridRequester.requestFocus()
}
