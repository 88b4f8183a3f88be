/*
 * Sets the shared submit-enabled flag to false each time it is invoked.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

class DisableSpamSubmitAction(
    private val submitEnabled: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        submitEnabled.value = false
    }
}
