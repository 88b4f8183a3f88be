/*
 * Wraps a core session so that every read of state, isActive or isExpired first lets the
 * expiration manager check the session against the configured timeout, and each sent request is
 * reported to that manager; the overrides only trigger the check and then return the inherited
 * result.
 */
package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session

internal open class AppSession(rootSession: CoreSession) : Session(rootSession.config, rootSession) {

    /**
     * Recomputed on each access, so a changed config takes effect; a sessionTime of 30 gives
     * 30000, while zero or a negative value falls back to two minutes.
     */
    private val sessionTimeoutMs: Long
        get() = config.sessionTime.takeIf { it > 0 }?.times(1000L) ?: DEFAULT_SESSION_TIMEOUT_MS

    // Checked for null: the overrides below may run before this field is initialized
    private val expirationManager: ExpirationManager? =
        ExpirationManager(this, sessionTimeoutMs, DEFAULT_MAX_DURATION_SESSION_MS)

    override val state: State
        get() {
            expirationManager?.checkExpiration(sessionTimeoutMs)
            return currentState
        }

    override fun isActive(): Boolean {
        expirationManager?.checkExpiration(sessionTimeoutMs)
        return super.isActive()
    }

    override fun isExpired(): Boolean {
        expirationManager?.checkExpiration(sessionTimeoutMs)
        return super.isExpired()
    }

    override fun onRequestSent() {
        expirationManager?.onRequestSent()
    }

    companion object {
        private const val DEFAULT_SESSION_TIMEOUT_MS = 2 * 60 * 1000L // 2 minutes
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 2 * 24 * 60 * 60 * 1000L // 2 days
    }
}
