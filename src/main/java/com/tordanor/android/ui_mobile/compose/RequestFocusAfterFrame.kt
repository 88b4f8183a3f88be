/*
 * Requests focus on the FocusRequester only after the next Android frame arrives.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.android.awaitFrame

internal suspend fun requestFocusAfterFrame(requester: FocusRequester) {
    awaitFrame()
    requester.requestFocus()
}
