/*
 * Stores the given focus requester in the MutableState, the same kind of holder
 * RequestLastFocusedData reads and focuses.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private class UpdateLastFocusedData(private val lastFocusedDate: MutableState<FocusRequester?>) : Function1<FocusRequester, Unit> {
    override fun invoke(focusRequester: FocusRequester) {
        lastFocusedDate.value = focusRequester
    }
}
