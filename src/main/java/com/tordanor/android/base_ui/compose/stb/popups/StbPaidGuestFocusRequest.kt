/*
 * Waits one frame before calling saveRequest on the sign-in focus requester, so the request runs
 * after that frame.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.android.awaitFrame

suspend fun requestSignInFocus(signInRequester: FocusRequester) {
    awaitFrame()
    signInRequester.saveRequest()
}
