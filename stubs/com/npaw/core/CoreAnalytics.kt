// Stand-in for the NPAW SDK's CoreAnalytics (the SDK is served by no registry): the service the sessions push their
// requests through. NPAW's collector can't be had, so the service is off: isEnabled() is false, the sessions hand
// their requests to the BLACK_HOLE consumer, and pushData drops each one after logging it and reports it handled.
package com.npaw.core

import com.npaw.core.listeners.background.BackgroundDetectionListener
import com.npaw.core.sessions.CoreSession
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.sessions.Session
import com.npaw.shared.core.sessions.SessionConfig
import com.npaw.shared.extensions.Log
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CoreAnalytics {
    private val backgroundListeners = CopyOnWriteArrayList<BackgroundDetectionListener>()
    private val commonVariables = ConcurrentHashMap<String, Any>()

    fun isEnabled(): Boolean = false

    fun generateNewSession(): CoreSession = CoreSession(SessionConfig(UUID.randomUUID().toString()))

    fun registerCommonVariable(module: String, name: String, value: Any) {
        commonVariables["$module.$name"] = value
    }

    fun addBackgroundDetectionListener(listener: BackgroundDetectionListener) {
        backgroundListeners.addIfAbsent(listener)
    }

    fun removeBackgroundDetectionListener(listener: BackgroundDetectionListener) {
        backgroundListeners.remove(listener)
    }

    fun pushData(
        eventConsumer: EventConsumer,
        service: String,
        httpMethod: HttpMethod,
        params: Map<String, String>,
        session: Session,
        success: () -> Unit = {},
        fail: () -> Unit = {}
    ) {
        Log.core.debug("$eventConsumer $httpMethod $service $params: not sent, the collector is off")
        session.onRequestSent()
        success()
    }
}
