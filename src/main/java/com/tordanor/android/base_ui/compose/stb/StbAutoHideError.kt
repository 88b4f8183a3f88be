package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.State

import kotlinx.coroutines.delay

/** Dismisses the error once its auto-hide time has passed, if it has one. */
suspend fun autoHideError(errorController: CommonErrorController, errorState: State<ErrorState>){
    // A null time returns at once. If the coroutine is cancelled during the delay, the dismiss is
    // skipped.
    errorState.value.autoHideTime?.let {
        delay(it)
        errorController.dismissError()
    }
}
