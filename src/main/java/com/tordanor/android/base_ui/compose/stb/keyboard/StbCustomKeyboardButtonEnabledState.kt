/*
 * Sets the button's enabled state from searchButtonEnabled for the "search" symbol, otherwise from
 * enabled.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.MutableState

fun UpdateCustomKeyboardButtonEnabled(
    symbol: String,
    searchButtonEnabled: Boolean,
    enabled: Boolean,
    btnEnabled: MutableState<Boolean>,
) {
    btnEnabled.value = if (symbol == "search") {
        searchButtonEnabled
    } else enabled
}
