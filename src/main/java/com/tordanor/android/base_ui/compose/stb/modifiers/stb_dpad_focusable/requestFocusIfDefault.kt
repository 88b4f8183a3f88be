/*
 * Calls requestFocus on the given requester only when isDefault is true. With false, the call does
 * nothing.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.ui.focus.FocusRequester

fun requestFocusIfDefault(isDefault: Boolean, focusRequester: FocusRequester) {
    if (isDefault) focusRequester.requestFocus()
}
