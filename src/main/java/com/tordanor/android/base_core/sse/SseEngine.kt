package com.tordanor.android.base_core.sse

/**
 * The server-sent-events connection the app opens after login: restarted with the app's lifecycle
 * time and closed on logout.
 */
interface SseEngine {
    fun runSseProcessWithAppLifecycleTime(isAfterLogin: Boolean, isNeedRestart: Boolean)
    fun close()
}
