/*
 * A function object whose every invocation just forwards to the onBack callback.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

class MobileSettingsProfilesBackAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() = onBack()
}
