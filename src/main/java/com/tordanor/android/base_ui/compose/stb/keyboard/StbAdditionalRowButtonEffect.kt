/*
 * Reacts to an additional keyboard row appearing. When focus is required, it sets the long-click
 * flag to true for rows other than the language row and saves a focus request. In every case it
 * then reports AdditionalRowIsNowVisible to the click handler.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.saveRequest

internal suspend fun stbAdditionalRowButtonEffect(
    requireFocus: Boolean,
    isLanguageRow: Boolean,
    focusRequester: FocusRequester,
    onKeyboardButtonClick: (KeyboardAction, String?) -> Unit,
    isLongClick: MutableState<Boolean>,
) {
    if (requireFocus) {
        isLongClick.value = !isLanguageRow
        focusRequester.saveRequest()
    }
    onKeyboardButtonClick.invoke(KeyboardAction.AdditionalRowIsNowVisible, null)
}
