/*
 * Same forwarding as the back action: invoking it calls onBack.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

class MobileSettingsProfilesCloseAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() = onBack()
}
