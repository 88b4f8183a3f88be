/*
 * Emits debug events on a shared flow from its own coroutine scope, but only when remote
 * diagnostic logs or on-screen diagnostics are configured.
 */
package com.tordanor.android.base_ui.qa

import androidx.annotation.ColorInt
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DebugEventProvider {
    private val scope = DefaultDomainScope()
    /**
     * Built with default arguments, so there is no replay, and an event emitted while nobody
     * collects is lost.
     */
    private val _debugEventFlow = MutableSharedFlow<DebugEvent>()
    val debugEventFlow = _debugEventFlow

    fun sendDebugEvent(@ColorInt color: Int?, message: String) {
        if (AppConfigProvider.config.diagnosticRemoteLogsUrl != null
            || AppConfigProvider.config.isDiagnosticOnScreenEnabled
        ) {
            scope.launch {
                _debugEventFlow.emit(DebugEvent(message, color))
            }
        }
    }
}
