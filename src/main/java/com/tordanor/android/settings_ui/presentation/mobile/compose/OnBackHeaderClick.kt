/*
 * Function object the audio quality header remembers; invoking just calls onBack.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

internal class OnBackHeaderClick(private val onBack: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        onBack.invoke()
    }

}
