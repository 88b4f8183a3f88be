/*
 * Shared focus memory for a row: cards store their requester and index here, and requestLastFocus
 * calls saveRequest on it, swallowing any Exception.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest

class StbGridFocusController {

    var lastFocusedIndex: Int? = null
    var lastFocusRequester: FocusRequester? = null
    var isNeedRestore: Boolean = false

    fun requestLastFocus() {
        try {
            lastFocusRequester?.saveRequest { }
        } catch (exception: Exception) {
            // ignore
        }
    }

    fun updateLastFocusRequester(focusRequester: FocusRequester, isFocused: Boolean) {
        // Keeps the stored requester only when one exists and isFocused is true.
        if (!(lastFocusRequester != null && isFocused)) {
            lastFocusRequester = focusRequester
        }
    }

}
