package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.android.awaitFrame

/** Waits one frame, then requests focus on the OK button via [saveRequest]. */
suspend fun saveOkRequestAfterFrame(okRequester: FocusRequester) {
    // Requesting focus before the next frame can fail if the OK button's requester is not yet
    // attached.
    awaitFrame()
    saveRequest(okRequester)
}
