/*
 * Passes key events to Compose subscribers through a shared flow and tells the caller whether the
 * event was consumed. A coroutine copies the flow's subscriber count into a volatile field, which
 * updateKeyEvent checks to see whether anyone is listening.
 */
package com.tordanor.android.base_ui.compose.stb

import android.view.KeyEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest

class LocalKeyEventsManager(
    private val coroutineScope: CoroutineScope,
    private val refreshSessionIfNeed: (Boolean) -> Boolean = { false },
    private val isUiBlocked: () -> Boolean = { false },
) {

    @Volatile
    private var counts = 0
    private val _keyEventsFlow = MutableSharedFlow<KeyEvent>()
    val keyEventsFlow: SharedFlow<KeyEvent> = _keyEventsFlow

    init {
        coroutineScope.launch(Dispatchers.IO) {
            _keyEventsFlow.subscriptionCount.collectLatest { counts = it }
        }
    }

    // Returns true when the event is consumed and must not be handled further.
    fun updateKeyEvent(keyEvent: KeyEvent): Boolean {
        // The session refresh runs first on every event, even when the UI is blocked or nobody
        // listens. If it refreshed, the event is consumed without being emitted.
        val isRefreshed = refreshSessionIfNeed(true)
        if (isUiBlocked()) return true
        if (counts == 0) return false
        if (isRefreshed) return true

        // UNDISPATCHED starts emit on the caller's thread. With no buffer, emit waits for
        // subscribers inside the coroutine, not in this method.
        coroutineScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            _keyEventsFlow.emit(keyEvent)
        }

        // Back is consumed while subscribers exist, so the system does not also act on it; other
        // keys pass through.
        if (counts != 0 && keyEvent.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        return false
    }
}
