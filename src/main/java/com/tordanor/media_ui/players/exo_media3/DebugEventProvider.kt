/*
 * Publishes debug messages as a shared flow without replay, so only collectors active at emission
 * receive them. Each event is emitted from a coroutine in the provider's own scope, so callers
 * never suspend.
 */
package com.tordanor.media_ui.players.exo_media3

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DebugEventProvider {
    private val scope = DefaultDomainScope()
    private val _debugEventFlow = MutableSharedFlow<DebugEvent>()
    val debugEventFlow: SharedFlow<DebugEvent> = _debugEventFlow

    fun sendDebugEvent(color: Int?, message: String) {
        // Events are dropped unless a remote logs URL is set or on-screen diagnostics are enabled.
        if (AppConfigProvider.config.diagnosticRemoteLogsUrl == null && !AppConfigProvider.config.isDiagnosticOnScreenEnabled) return
        scope.launch {
            _debugEventFlow.emit(DebugEvent(message = message, color = color))
        }
    }
}
