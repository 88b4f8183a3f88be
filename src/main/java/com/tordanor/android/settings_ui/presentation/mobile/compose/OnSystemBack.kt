/*
 * A function object whose only job is to call the wrapped back callback.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

internal class OnSystemBack(
    private val onBack: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onBack()
    }

}
