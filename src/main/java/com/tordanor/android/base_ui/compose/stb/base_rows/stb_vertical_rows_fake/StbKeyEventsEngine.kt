/*
 * Broadcasts key events to subscribers through a shared flow, emitting each event from a coroutine
 * in the given scope.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.ui.input.key.KeyEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class StbKeyEventsEngine(private val scope: CoroutineScope) {
    /**
     * With replay 0, late subscribers miss earlier events. With a buffer of three and DROP_OLDEST,
     * emit never suspends, and a slow collector loses the oldest pending events first.
     */
    private val _eventFlow = MutableSharedFlow<KeyEvent>(0, 3, BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<KeyEvent> = _eventFlow

    /**
     * Returns the same read-only flow as eventFlow.
     */
    fun linkEvents(): SharedFlow<KeyEvent> = eventFlow

    internal fun postEvent(event: KeyEvent) {
        // Launching lets key handlers post without suspending. Nothing is emitted once the scope
        // is cancelled.
        scope.launch { _eventFlow.emit(event) }
    }

}
