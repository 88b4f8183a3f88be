/*
 * Keeps the latest AppState in a StateFlow that reads null until onStateChanged first supplies a
 * value.
 */
package com.tordanor.android.base_core.domain.main_frame

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppStateManager {
    private val _appState: MutableStateFlow<AppState?> = MutableStateFlow(null)
    var appState: StateFlow<AppState?> = _appState

    fun onStateChanged(appState: AppState) {
        _appState.value = appState
    }
}
