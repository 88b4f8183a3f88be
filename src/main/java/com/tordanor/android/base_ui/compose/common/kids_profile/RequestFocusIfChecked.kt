/*
 * Requests focus through saveRequest only when the item is checked, and otherwise does nothing.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest

internal fun requestFocusIfChecked(isChecked: Boolean, focusRequester: FocusRequester) {
    if (isChecked) {
        focusRequester.saveRequest()
    }
}
