/*
 * Wraps a focus requester so that run moves focus to it at once.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester

private class StbLoginErrorFocusRequest(
    val requester: FocusRequester,
) {
    fun run() {
        requester.requestFocus()
    }
}
