/*
 * Sets the typing flag once the input differs from the initial string and isn't empty, and never
 * clears it. It then requests autocomplete for input of at least three trimmed characters.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction

internal fun updateTypingState(
    initialSearchString: String,
    onActionFunc: (action: GlobalSearchAction) -> Unit,
    isTyping: MutableState<Boolean>,
    inputString: MutableState<String>
) {
    if (!isTyping.value) {
        isTyping.value = inputString.value != initialSearchString && inputString.value.isNotEmpty()
    }
    val currentInputLength = inputString.value.trim().length
    // Example: " ab " trims to length 2 and sends nothing, while "abc " qualifies and is sent
    // untrimmed.
    if (currentInputLength >= 3)    {
        onActionFunc(GlobalSearchAction.RequestAutocompleteAction(inputString.value))
    }
}
