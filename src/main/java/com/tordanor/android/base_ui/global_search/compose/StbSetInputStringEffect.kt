/*
 * Overwrites the shared input state with the initial search string, discarding any typed text.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.runtime.MutableState

internal fun setInitialInputString(
    initialSearchString: String,
    inputString: MutableState<String>
) {
    inputString.value = initialSearchString
}
