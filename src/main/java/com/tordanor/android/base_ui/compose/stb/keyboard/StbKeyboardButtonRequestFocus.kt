/*
 * Requests focus through the given FocusRequester only when the item is selected.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.focus.FocusRequester

suspend fun requestFocusIfSelected(isSelected: Boolean, focusRequester: FocusRequester) {
    if (isSelected) {
        focusRequester.requestFocus()
    }
}
