/*
 * Keeps the last focused state as observable Compose state, plus a pending hash-code focus target
 * that checkByIdAndRequest uses up.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

class StbFocusHelper {

    private val _lastFocusedState = mutableStateOf<LastFocusedState?>(null)
    val lastFocusedState: MutableState<LastFocusedState?> = _lastFocusedState

    var requestFocusHelper: RequestFocusByHashCodeHelper? = null

    @OptIn(ExperimentalComposeUiApi::class)
    fun checkByIdAndRequest(requester: FocusRequester) {
        // Matches only when the pending id equals this requester's hashCode as a string; clearing
        // the target afterwards makes each request fire once.
        if (requestFocusHelper?.id == requester.hashCode().toString()) {
            requester.saveRequest()
            requestFocusHelper = null
        }
    }

    /**
     * Replaces the state with no requester and both flags false.
     */
    fun updateIsButtonsContainerLastFocused() {
        _lastFocusedState.value = LastFocusedState(
            null,
            false,
            false,
        )
    }
}
