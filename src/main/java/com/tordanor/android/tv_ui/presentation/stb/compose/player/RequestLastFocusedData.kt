/*
 * Asks the stored focus requester to take focus; returns false only if requestFocus throws, and
 * true otherwise, even when none is stored.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private class RequestLastFocusedData(private val lastFocusedDate: MutableState<FocusRequester?>) : Function0<Boolean> {
    override fun invoke(): Boolean = try {
        lastFocusedDate.value?.requestFocus()
        true
    } catch (e: Exception) { false }
}
