/*
 * Header back-click callback that forwards each invocation to the wrapped onBack.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

internal class HeaderBackAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
