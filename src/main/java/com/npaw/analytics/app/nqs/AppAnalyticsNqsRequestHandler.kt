/*
 * Builds analytics requests from per-event parameter lists and sends them in order on a background
 * coroutine, while a Timer drives periodic beat requests. execute collects the parameters for an
 * event's keys, lets every WillSendRequestListener adjust them, and appends them to a bounded
 * deque. A loop launched at construction takes each request and passes it to
 * coreAnalytics.pushData. Beats skip the queue and are pushed directly once a session start has
 * been queued. destroy sends a last beat, stops the loop with a sentinel request and waits up to
 * one second before marking the handler destroyed.
 */
package com.npaw.analytics.app.nqs

import android.os.SystemClock
import com.npaw.analytics.app.WillSendRequestListener
import com.npaw.analytics.utils.Log.analytics
import com.npaw.core.CoreAnalytics
import com.npaw.core.sessions.AppSession
import com.npaw.core.util.Timer
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepository
import com.npaw.shared.core.sessions.Session
import com.npaw.shared.extensions.Log
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Implements TimerEventListener so the Timer built in startBeats calls onTimerEvent once per
 * beatTimeMS.
 */
internal class AppAnalyticsNqsRequestHandler (
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod,
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository,
    private val arrayWillSendListeners: List<WillSendRequestListener>,
    private val appSession: AppSession
) : Timer.TimerEventListener {

    var timer: Timer? = null
    /**
     * Zero means no beat period has begun yet; startBeats checks this before deciding whether to
     * force a beat.
     */
    private var lastSentElapsedRealtime = 0L

    private val requestQueue = LinkedBlockingDeque<AppAnalyticsRequest>()
    /**
     * execute rejects only when size is above this, so a queue of 25 still accepts one more and
     * can reach 26.
     */
    private val REQUEST_QUEUE_LIMIT = 25
    /**
     * Marker compared with == in executeRequest; when taken from the queue, it makes the loop drop
     * everything still waiting.
     */
    private val DESTROY_SERVICE_REQUEST = AppAnalyticsRequest("DESTROY_SERVICE", hashMapOf(), appSession)

    private var startSent: Boolean = false
    private val destroyed = AtomicBoolean(false)
    val isDestroyed get() = destroyed.get()
    private val destroying = AtomicBoolean(false)
    val isDestroying get() = destroying.get()

    /**
     * Read on every access, so a change to coreAnalytics.isEnabled() affects the next request
     * sent.
     */
    private val currentEventConsumer get() =
        if (coreAnalytics.isEnabled().not()) EventConsumer.BLACK_HOLE
        else eventConsumer

    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    private val destroyScope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler {_, _ -> })
    private val coroutineScope = CoroutineScope(Dispatchers.IO + exceptionHandler)
    @OptIn(InternalCoroutinesApi::class)
    private val requestJob: DisposableHandle = coroutineScope.launch {
        while(isActive || requestQueue.size > 0) {
            executeRequest()
        }
    }.invokeOnCompletion(onCancelling = false, invokeImmediately = true) {
        this@AppAnalyticsNqsRequestHandler.destroyed.set(true)
    }

    /**
     * A getter, so each access builds a new map; an event missing here gets an empty key list.
     */
    private val PARAMS_MAP get() = hashMapOf(
        // SESSION START
        "infinity/session/start" to listOf("appName", "appReleaseVersion", "contentLanguage", "connectionType", "deviceInfo", "deviceUUID", "dimensions", "ip", "isp", "language", "libVersion", "navContext", "obfuscateIp", "privacyProtocol", "param1", "param2", "param3", "param4", "param5", "param6", "param7", "param8", "param9", "param10", "param11", "param12", "param13", "param14", "param15", "param16", "param17", "param18", "param19", "param20", "referer", "username", "userType", "adsBlocked", "edid", "triggeredEvents"),
        // SESSION EVENT
        "infinity/session/event" to listOf("navContext", "triggeredEvents"),
        // SESSION NAV
        "infinity/session/nav" to listOf("navContext", "username", "triggeredEvents"),
        // SESSION BEAT
        "infinity/session/beat" to listOf("sessionMetrics"),
        // SESSION STOP
        "infinity/session/stop" to listOf("sessionMetrics", "triggeredEvents")
    )


    /**
     * diffTime is the time since the previous beat: if the last beat was at 10000 ms and now is
     * 40000 ms, diffTime is "30000", and now becomes the new reference.
     */
    private fun executeBeats(): MutableMap<String, String> {
        val currentElapsedRealtime = SystemClock.elapsedRealtime()
        val diffFromLast = currentElapsedRealtime - lastSentElapsedRealtime
        lastSentElapsedRealtime = currentElapsedRealtime

        val inputMap = mutableMapOf(
            Pair("diffTime", diffFromLast.toString())
        )
        
        val keysList = LinkedList<String>()
        PARAMS_MAP["infinity/session/beat"]?.let { keysList.addAll(it) }
        val result = paramsRepository.getParams(keysList, inputMap).toMutableMap()

        arrayWillSendListeners.forEach { it.willSendRequest("infinity/session/beat", result) }
        
        return result
    }

    private suspend fun executeRequest() {
        // take() blocks the IO thread until a request or the destroy marker arrives.
        val request = requestQueue.take()

        if (request == DESTROY_SERVICE_REQUEST) {
            requestQueue.clear()
            return
        }

        // While an NQS-bound session is still in INIT, the request goes back to the front, the
        // session is initialised and the loop retries after 50 ms, so queue order is kept.
        if (request.appSession.state == Session.State.INIT && currentEventConsumer == EventConsumer.NQS) {
            requestQueue.putFirst(request)
            request.appSession.init()
            delay(50)
            return
        }

        coreAnalytics.pushData(currentEventConsumer, request.service, httpMethod, request.params, request.appSession, request.onSuccessCallback, request.onFailCallback)
    }

    /**
     * Any exception thrown by cancel is swallowed so the teardown steps that follow still run.
     */
    private fun CoroutineScope.safeCancel(msg: String? = null, cause: Throwable? = null) {
        try {
            if (msg != null) {
                this.cancel(CancellationException(msg, cause))
            } else {
                this.cancel()
            }
        } catch (_: Exception) {}
    }

    fun destroy() {
        // getAndSet lets only the first caller through; later or concurrent calls return at once.
        if (isDestroyed || destroying.getAndSet(true)) return

        // A final beat is pushed directly, before the timer and loop are stopped.
        if (startSent && appSession.isActive()) {
            coreAnalytics.pushData(currentEventConsumer, "infinity/session/beat", httpMethod, executeBeats(), appSession)
        }
        timer?.destroy()
        coroutineScope.safeCancel()
        // Cancelling first makes isActive false; the marker then wakes a take() that may be
        // blocked, and clearing on it lets the loop end.
        requestQueue.put(DESTROY_SERVICE_REQUEST)

        destroyScope.launch {
            try {
                // Polls every 50 ms, about 20 checks, for the loop's completion handler to set
                // destroyed.
                withTimeout(1000) {
                    while (!isDestroyed) delay(50)
                }
            } catch(e: TimeoutCancellationException) {
                // On timeout, pending requests are discarded; destroyed is set below in either
                // case.
                coroutineScope.safeCancel()
                requestQueue.clear()
            }
            destroyed.set(true)
        }.invokeOnCompletion {
            try {
                destroyScope.safeCancel("AppAnalyticsNqsRequestHandler instance destroyed through destroy()")
            } catch (_: Exception) {}
        }
    }

    fun forceSendBeat(appSession: AppSession) {
        // Uses the session passed in, not the constructor's, for both the check and the push.
        if (isDestroying || isDestroyed || !startSent || !appSession.isActive()) return

        val result = executeBeats()
        coreAnalytics.pushData(currentEventConsumer, "infinity/session/beat", httpMethod, result, appSession)
    }

    override fun onTimerEvent(timeMillis: Long) {
        if (isDestroyed || isDestroying || !startSent || !appSession.isActive()) return

        val result = executeBeats()
        coreAnalytics.pushData(currentEventConsumer, "infinity/session/beat", httpMethod, result, appSession)
    }

    fun startBeats() {
        if (isDestroyed || isDestroying) return

        // The first call only records a reference time; no beat is forced.
        if(lastSentElapsedRealtime == 0L) {
            lastSentElapsedRealtime = SystemClock.elapsedRealtime()
        }
        else {
            // if more than half a beat period has passed since the last beat -> force the beat
            if( (SystemClock.elapsedRealtime() - lastSentElapsedRealtime) > (appSession.config.beatTimeMS / 2) )
                // With beatTimeMS 30000, a gap of 20000 ms exceeds 15000, so a beat is sent before
                // the new timer starts.
                forceSendBeat(appSession)
        }

        // Destroys any earlier timer before creating the replacement.
        timer?.destroy()
        timer = Timer(this, appSession.config.beatTimeMS)
        timer?.start()
    }

    fun stopBeats() {
        // The beat is sent before the timer stops; the timer reference itself is left set.
        forceSendBeat(appSession)
        timer?.destroy()
    }


    @JvmOverloads
    fun execute(event: String?,
                params: Map<String, String>? = emptyMap(),
                appSession: AppSession,
                onSuccess: (() -> Unit)? = {},
                onFail: (() -> Unit)? = {})
    {
        // Calls after destroy has begun are dropped without calling onFail.
        if (isDestroying || isDestroyed) return

        val onSuccessCallback = onSuccess ?: {}
        val onFailCallback = onFail ?: {}
        val paramsMap = params ?: emptyMap()

        if (event == null) {
            Log.analytics.warn("`execute` : wrong params, event is null. Ignoring...")
            return
        }

        val keysList = LinkedList<String>()
        PARAMS_MAP[event]?.let { keysList.addAll(it) }
        // Parameters are looked up before the queue check, so listeners run even for requests that
        // are then rejected.
        val result = paramsRepository.getParams(keysList, paramsMap).toMutableMap()

        arrayWillSendListeners.forEach { it.willSendRequest(event, result) }

        // Locking makes the size check and the add one step for concurrent execute callers.
        synchronized(requestQueue) {
            if (requestQueue.size > REQUEST_QUEUE_LIMIT) {
                Log.analytics.error("Request queue limit exceeded on AppAnalyticsNqsRequestHandler. Discarded data to ${eventConsumer.name} ->  $event - $result")
                onFailCallback()
                return
            }

            requestQueue.add(AppAnalyticsRequest(event, result, appSession, onSuccessCallback, onFailCallback))
        }

        // Set only after the request is queued; beats stay off until then.
        if (event == "infinity/session/start")
            startSent = true
    }
}
