/*
 * Each back press runs whatever lambda currentOnBack holds at that moment, so replacing the
 * state's value changes the handler without registering a new callback.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState

internal class CommonComponentsBackCallback(
    private val currentOnBack: MutableState<() -> Unit>,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        currentOnBack.value.invoke()
    }
}
