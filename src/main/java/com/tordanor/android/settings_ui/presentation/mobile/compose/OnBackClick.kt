/*
 * Wraps a back callback as a function object that forwards unchanged.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

internal class OnBackClick(private val onBack: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        onBack.invoke()
    }

}
