/*
 * Returns whether state.minaBoxState.translateX is running, treating any thrown Exception as
 * false.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row


internal class TranslateXRunningCheck(
    private val state: MinaListState,
) : () -> Boolean {
    override fun invoke(): Boolean = try {
        state.minaBoxState.translateX.isRunning
    } catch (e: Exception) {
        false
    }
}
