package com.npaw.analytics.session

import android.app.Application
import com.npaw.analytics.utils.Log.analytics
import com.npaw.core.CoreAnalytics
import com.npaw.core.listeners.background.BackgroundDetectionListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.sessions.NqsSession
import com.npaw.core.sessions.OnSendRequestListener
import com.npaw.core.util.StringUtil
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepositoryImpl
import com.npaw.shared.core.sessions.Session.State
import com.npaw.shared.extensions.Log
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

open class Session(
    val coreAnalytics: CoreAnalytics,
    private val analyticsOptions: AnalyticsOptions,
    private val application: Application,
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod
) {
    @Volatile
    private var stopJob: Job? = null

    @Volatile
    var isDestroyed = false
        private set

    @Volatile
    var isDestroying = false
        private set

    private val arrayOnSendRequestListener = Collections.synchronizedList(mutableListOf<OnSendRequestListener>())

    internal val arrayOnSessionExpiredListener = Collections.synchronizedList(mutableListOf<OnSessionExpiredListener>())

    internal val sessionParams: SessionParams by lazy {
        SessionParams(analyticsOptions, application.applicationContext)
    }

    /**
     * lazy gives one lambda instance, and every new NqsSession registers that same listener.
     */
    private val sessionListener by lazy {
        { oldState: State, newState: State ->
            if (newState == State.EXPIRED) {
                Log.analytics.verbose("Session ${activeSession?.config?.token} has expired.")
                val listeners = synchronized(arrayOnSessionExpiredListener) { arrayOnSessionExpiredListener.toList() }
                listeners.forEach { listener ->
                    listener.onSessionExpired()
                }
            }
        }
    }

    internal val stillAliveSessions by lazy { Collections.synchronizedList(mutableListOf<NqsSession>()) }

    /**
     * Keeps every session not yet destroyed, including ones still stopping, so destroy() can wait
     * for them or force them down.
     */
    internal var activeSession: NqsSession? = null
        set(value) {
            // Keep track of every session until it is destroyed, dropping the destroyed ones
            synchronized(stillAliveSessions) {
                val iterator = stillAliveSessions.iterator()
                var contains = false
                while (iterator.hasNext()) {
                    val session = iterator.next()
                    // The match is checked before the destroyed check, so a value that is already
                    // destroyed is removed and not added back.
                    if (session == value) {
                        contains = true
                    }
                    if (session.isDestroyed()) {
                        iterator.remove()
                    }
                }
                if (!contains) {
                    stillAliveSessions.add(value)
                }
            }
            field = value
        }

    private val isSessionStarted = AtomicBoolean(false)

    private val backgroundDetectionListener = object : BackgroundDetectionListener {
        override fun onEnterBackground() {
            if (isStarted) {
                // Beats stop only when background auto-detection is enabled, but they always
                // resume on foreground.
                if (analyticsOptions.isAutoDetectBackground) {
                    activeSession?.stopBeats()
                }
            }
        }

        override fun onEnterForeground() {
            if (isStarted) {
                // When the session has expired, start() opens a new one and starts its beats, so
                // beats are resumed here only for the existing session.
                val isCreatingNewSession = recoverSession()
                if (!isCreatingNewSession) {
                    activeSession?.startBeats()
                }
            }
        }
    }

    private val destroyScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { context, throwable ->
        Log.core.error("Error destroying Session: $throwable")
    })

    init {
        // Registered for the whole lifetime of the instance and removed only in destroy().
        coreAnalytics.addBackgroundDetectionListener(backgroundDetectionListener)
    }

    val isStarted get() = isSessionStarted.get()

    private fun clearOnSendRequestListener() {
        arrayOnSendRequestListener.clear()
    }

    private fun clearOnSessionExpiredListener() {
        arrayOnSessionExpiredListener.clear()
    }

    private fun createNewSession() {
        val eventConsumer = eventConsumer
        val httpMethod = httpMethod
        val coreAnalytics = coreAnalytics
        val analyticsOptions = analyticsOptions
        val paramsProvider = SessionParamsProvider(analyticsOptions, coreAnalytics, this)
        val logger = Log.analytics
        val stringUtil = StringUtil
        val paramsRepository = ParamsRepositoryImpl(paramsProvider, logger, stringUtil)
        val arrayListOnSendRequestListener = arrayOnSendRequestListener
        val nqsSet = coreAnalytics.generateNewSession()
        activeSession = NqsSession(
            eventConsumer,
            httpMethod,
            coreAnalytics,
            paramsRepository,
            arrayListOnSendRequestListener,
            nqsSet
        )
        activeSession?.addStateListener(sessionListener)
    }

    /**
     * Restarts the session if the active one has expired.
     *
     * @return whether a new session was started.
     */
    private fun recoverSession(): Boolean {
        // With no active session this is false and nothing is restarted.
        val shouldRecover = activeSession?.isExpired() ?: false
        if (shouldRecover) {
            activeSession?.destroy()
            // The flag must be cleared first, or start() would see the session as started and do
            // nothing.
            isSessionStarted.set(false)
            start()
        }
        return shouldRecover
    }

    /**
     * Add a listener for onSendRequest calls.
     *
     * @param onSendRequestListener the listener to add.
     */
    fun addOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
        // Duplicates are ignored, so a listener is notified once per send.
        if (!arrayOnSendRequestListener.contains(onSendRequestListener)) {
            arrayOnSendRequestListener.add(onSendRequestListener)
        }
    }

    /**
     * Add a listener for onSessionExpired calls.
     *
     * @param onSessionExpiredListener the listener to add.
     */
    fun addOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
        if (!arrayOnSessionExpiredListener.contains(onSessionExpiredListener)) {
            arrayOnSessionExpiredListener.add(onSessionExpiredListener)
        }
    }

    /**
     * Destroys the session instance.
     */
    fun destroy() {
        // Repeated or concurrent calls after the first do nothing. isDestroying also ends any stop
        // wait loop.
        if (!isDestroying && !isDestroyed) {
            isDestroying = true
            Log.analytics.warn("Session instance destroyed through destroy()")
            stop()
            coreAnalytics.removeBackgroundDetectionListener(backgroundDetectionListener)
            destroyScope.launch {
                try {
                    // Polls every 50 ms for up to one second, so sessions that are stopping can
                    // destroy themselves first.
                    withTimeout(1000) { // 1 second timeout for completion
                        while (true) {
                            val stillAlive = synchronized(stillAliveSessions) {
                                stillAliveSessions.any { !it.isDestroyed() }
                            }
                            if (!stillAlive) {
                                break
                            }
                            delay(50)
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    Log.analytics.error("Timeout while waiting for Session to be destroyed. Destroyed Session only.")
                }

                // Any session still alive after the wait is destroyed here. isDestroyed is set
                // under the same lock the setter uses.
                synchronized(stillAliveSessions) {
                    stillAliveSessions.forEach { it.destroy() }
                    isDestroyed = true
                    stillAliveSessions.clear()
                }

            }.invokeOnCompletion {
                // The listener lists are cleared only after teardown completes. The same list is
                // passed to each NqsSession, so the final stop request can still reach
                // send-request listeners.
                clearOnSendRequestListener()
                clearOnSessionExpiredListener()
                try {
                    destroyScope.cancel("Session instance destroyed through destroy()")
                } catch (e: Exception) {
                    // Do nothing
                }
            }
        }
    }

    fun isExpired(): Boolean {
        // Returns false before start() and after stop(), even if the last session has expired.
        return isSessionStarted.get() && activeSession?.isExpired() == true
    }

    /**
     * Remove the listener.
     *
     * @param onSendRequestListener the listener to remove.
     */
    fun removeOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
        arrayOnSendRequestListener.remove(onSendRequestListener)
    }

    /**
     * Remove the listener.
     *
     * @param onSessionExpiredListener the listener to remove.
     */
    fun removeOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
        arrayOnSessionExpiredListener.remove(onSessionExpiredListener)
    }

    /**
     * Starts a new session and its heartbeat, if not already started.
     *
     * @param params Parameters of the event
     */
    @JvmOverloads
    open fun start(params: MutableMap<String, String>? = HashMap()) {
        // getAndSet lets only the first of several calls, concurrent ones included, create a
        // session. Later calls do nothing until stop() or recoverSession() clears the flag.
        val hasBeenStartedBefore = isSessionStarted.getAndSet(true)
        if (!hasBeenStartedBefore) {
            val initParams = params ?: mutableMapOf()
            createNewSession()
            activeSession?.execute("infinity/session/start", initParams)
            activeSession?.startBeats()
        }
    }

    /**
     * Stops sending heartbeat events and sends the session stop event.
     *
     * @param params Parameters of the event.
     */
    @JvmOverloads
    open fun stop(params: MutableMap<String, String>? = mutableMapOf()) {
        val stopParams = params ?: mutableMapOf()
        // The flag is cleared before the stop request is sent, so start() can open a new session
        // while the old one is still stopping.
        val hasBeenStartedBefore = isSessionStarted.getAndSet(false)
        if (hasBeenStartedBefore) {
            activeSession?.let { session ->
                if (session.isExpired()) {
                    session.destroy()
                } else {
                    session.updateState(State.WILL_STOP)
                    val callback = {
                        session.destroy()
                        session.updateState(State.STOPPED)
                    }
                    // Runs on destroyScope, so cancelling that scope in destroy() also cancels a
                    // stop that is still waiting. The same callback is passed for success and
                    // failure, so the session is destroyed and marked STOPPED whichever way the
                    // stop request ends.
                    stopJob = destroyScope.launch {
                        // A zero or negative option falls back to the default: a timeout of 0
                        // waits up to 3000 ms.
                        val timeoutMillis = analyticsOptions.appSessionStopTimeout.takeIf { it > 0 } ?: 3000L
                        withTimeoutOrNull(timeoutMillis) {
                            // Wait until all children are done or the session is being destroyed
                            while (!session.areAllChildrenDone() && !isDestroying) {
                                delay(5)
                            }
                        }
                        session.stopBeats()
                        session.execute("infinity/session/stop", stopParams, callback, callback)
                    }
                }
            }
        }
    }

    /**
     * Sends the end of a previously sent [event].
     *
     * @param params Parameters of the event.
     * @param name name of the started event to be stopped
     */
    @JvmOverloads
    open fun eventEnd(name: String? = null, params: MutableMap<String, String>? = HashMap()) {
        val eventParams = params ?: mutableMapOf()
        name?.let {
            // Overwrites any "name" already in params. A non-null params map is changed in place.
            eventParams["name"] = it
        }
        activeSession?.execute("infinity/session/event/stop", eventParams) ?: run {
            Log.analytics.warn("Cannot send event end since there is no active session")
        }
    }

    /**
     * Sends an event with a given name; its end can be sent using [eventEnd].
     *
     * @param params Parameters of the event
     * @param name Name of the event
     * @param hasEndDatetime has end datetime
     */
    @JvmOverloads
    open fun event(name: String? = null, params: MutableMap<String, String>? = HashMap(), hasEndDatetime: Boolean = false) {
        val eventParams = params ?: mutableMapOf()
        name?.let {
            eventParams["name"] = it
        }
        if (hasEndDatetime) {
            // The flag is added only when true and is never sent as "false".
            eventParams["hasEndDatetime"] = "true"
        }
        activeSession?.execute("infinity/session/event", eventParams) ?: run {
            Log.analytics.warn("Cannot send event since there is no active session")
        }
    }

    /**
     * Sends an error with the given params.
     *
     * @param params additional params
     */
    @JvmOverloads
    open fun fireError(params: MutableMap<String, String>? = HashMap()) {
        activeSession?.execute("infinity/session/error", params)
    }

    /**
     * Sends an error with the given code and message.
     *
     * @param code code of the error.
     * @param msg message of the error.
     * @param metadata metadata of the error, sent only if not empty.
     * @param errorDuration Duration of the error, sent only if greater than 0.
     * @param params Additional parameters for the error.
     */
    @JvmOverloads
    open fun fireError(code: String, msg: String, metadata: String = "", errorDuration: Long = 0, params: MutableMap<String, String>? = HashMap()) {
        val errorParams = params ?: mutableMapOf()
        errorParams["errorCode"] = code
        errorParams["errorMsg"] = msg

        if (metadata.isNotEmpty()) {
            errorParams["errorMetadata"] = metadata
        }

        // Zero or negative durations are left out. For example, fireError("E1", "boom") sends only
        // errorCode and errorMsg.
        errorDuration.takeIf { it > 0 }?.let {
            errorParams["duration"] = it.toString()
        }

        // Delegates to the map overload. A caller-supplied map comes back holding the added error
        // keys.
        fireError(params = errorParams)
    }

}
