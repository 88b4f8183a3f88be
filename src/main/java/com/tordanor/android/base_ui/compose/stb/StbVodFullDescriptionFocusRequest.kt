/*
 * Moves input focus to the node that the given FocusRequester is attached to.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester

internal fun requestFocusOnStart(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
