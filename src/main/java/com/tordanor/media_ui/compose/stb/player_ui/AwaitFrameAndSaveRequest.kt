/*
 * Suspends until the next display frame, then calls saveRequest on this focus requester.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.android.awaitFrame

suspend fun FocusRequester.awaitFrameAndSaveRequest() {
    awaitFrame()
    saveRequest()
}
