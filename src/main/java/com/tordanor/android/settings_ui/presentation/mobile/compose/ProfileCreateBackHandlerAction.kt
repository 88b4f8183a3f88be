/*
 * Forwards a system back press to onBack unchanged.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

class ProfileCreateBackHandlerAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
