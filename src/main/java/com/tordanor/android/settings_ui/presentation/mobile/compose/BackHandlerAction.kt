/*
 * Back-button callback that forwards each invocation to the wrapped onBack.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

internal class BackHandlerAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
