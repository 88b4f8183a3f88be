/*
 * Forwards the header back-arrow click to onBack unchanged.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

class ProfileCreateBackHeaderAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
