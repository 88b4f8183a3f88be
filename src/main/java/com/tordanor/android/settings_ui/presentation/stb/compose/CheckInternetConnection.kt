/*
 * Drives the first stage of the check. It marks the internet item CHECKING, tells the listener,
 * waits 1.5 seconds, then runs the caller's follow-up action and moves focus to the cancel button.
 * It does nothing unless the shared state is already CheckInProgress, so the start click must set
 * that state first.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester


import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.android.awaitFrame

suspend fun CoroutineScope.checkInternetConnection(
    checkStateChanged: (CheckingState) -> Unit,
    actionAfterConnectionChecking: (CoroutineScope) -> Unit,
    cancelBtnRequester: FocusRequester,
    currentState: MutableState<CheckingState>,
    internetCheckingState: MutableState<ConnectionItemState>,
) {
    if (currentState.value != CheckingState.CheckInProgress) return
    internetCheckingState.value = ConnectionItemState.CHECKING
    checkStateChanged(currentState.value)

    val connectionEngine = connectionEngine
    val systemProvider = systemProvider
    if (connectionEngine == null || systemProvider == null) {
        SPlog.e("Network", "Net repository didn't set!")
    }
    delay(1.5.toDuration(DurationUnit.SECONDS))
    actionAfterConnectionChecking(this)
    // Suspends until the next frame so the focus request runs after the UI has drawn the
    // follow-up's changes.
    awaitFrame()
    cancelBtnRequester.saveRequest()
}
