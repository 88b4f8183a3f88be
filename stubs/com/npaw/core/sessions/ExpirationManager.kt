// Stand-in for the NPAW SDK's session expiration (the SDK is served by no registry): a session expires when no
// request was sent within the idle timeout, or when it has lasted longer than its maximum duration.
package com.npaw.core.sessions

import android.os.SystemClock
import com.npaw.shared.core.sessions.Session

class ExpirationManager(
    private val session: Session,
    timeoutMs: Long,
    private val maxDurationMs: Long
) {
    private val createdAt = SystemClock.elapsedRealtime()

    @Volatile
    private var lastRequestAt = createdAt

    fun onRequestSent() {
        lastRequestAt = SystemClock.elapsedRealtime()
    }

    fun checkExpiration(timeoutMs: Long) {
        val state = session.currentState
        if (state == Session.State.EXPIRED || state == Session.State.STOPPED) return
        val now = SystemClock.elapsedRealtime()
        if (now - lastRequestAt > timeoutMs || now - createdAt > maxDurationMs) {
            session.updateState(Session.State.EXPIRED)
        }
    }
}
