/*
 * Sends the field's current text as an autocomplete request and, when asked, moves focus to a
 * field one frame later.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import kotlinx.coroutines.android.awaitFrame

internal fun requestAutocomplete(
    onAction: (GlobalSearchAction) -> Unit,
    fieldSearchString: MutableState<TextFieldValue>,
) {
    // Only the plain text goes out, so any span styling in the annotated string is dropped.
    onAction(GlobalSearchAction.RequestAutocompleteAction(fieldSearchString.value.annotatedString.text))
}

private suspend fun requestFocusAfterFrame(requestFocus: Boolean, requester: FocusRequester) {
    // Focus is requested one frame later; any failure is ignored.

    if (!requestFocus) return
    // If the frame wait throws, cancellation included, the function returns and focus is never
    // requested.
    try {
        awaitFrame()
    } catch (_: Exception) {
        return
    }

    try {
        requester.requestFocus()
    } catch (e: Exception) {
    }
}
