/*
 * Queues session analytics requests and hands them to CoreAnalytics from one background coroutine
 * loop, and also sends periodic beats from a Timer. `execute` picks the params for each service
 * path, tells the send listeners, and enqueues a SessionRequest. The loop then takes requests in
 * order, restarting a session that has not started before it forwards anything. Beats carry the
 * elapsed `diffTime` and only the session metrics that changed since the last snapshot. `destroy`
 * stops beats, cancels the loop scope, wakes the loop with a sentinel and waits up to one second
 * before forcing cleanup, while every read of state first runs an expiration check.
 */
package com.npaw.core.sessions

import android.os.SystemClock
import com.npaw.core.CoreAnalytics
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
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class NqsSession(
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod,
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository,
    private val arraySendListeners: List<OnSendRequestListener>,
    val session: CoreSession,
): Session(session.config, session), Timer.TimerEventListener {

    /**
     * Built once from the timeout in effect at construction; each later expiration check passes
     * the current `getSessionTimeoutMs()` again, with a fixed 48 h maximum duration.
     */
    private val expirationManager = ExpirationManager(this, getSessionTimeoutMs(), DEFAULT_MAX_DURATION_SESSION_MS)
    var timer: Timer? = null
    /**
     * The same lambda instance is used by `addStateListener` in `init` and by
     * `removeStateListener`. READY restarts beats only if they were running, EXPIRED is copied to
     * the wrapped CoreSession, and STOPPED unregisters the listener.
     */
    private val listener by lazy { { oldState: State, newState: State ->
        if(newState == State.READY){
            if(beatsRunning){
                startBeats()
            }
        }else if (newState == State.EXPIRED){
            session.updateState(newState)
        }else if (newState == State.STOPPED){
            removeListener()
        }
    }}
    /**
     * Set only after a start request is actually enqueued, so a start rejected by the queue limit
     * leaves beats disabled; `forceSendBeat` sends nothing until this is true.
     */
    private var startSent = false


    /**
     * States
     */
    @Volatile private var _lastSessionMetrics: MutableMap<String, Any>? = null

    /**
     * Queue
     */
    private val requestQueue: LinkedBlockingDeque<SessionRequest> = LinkedBlockingDeque()
    /**
     * The check is `size > limit`, so a queue holding 100 still accepts one more: at 100 the add
     * succeeds and the queue reaches 101, and only then are further requests rejected.
     */
    private val REQUEST_QUEUE_LIMIT = 100
    /**
     * Sentinel queued by `destroy`; when `executeRequest` takes it, it drops whatever is still
     * queued instead of sending anything.
     */
    private val DESTROY_SERVICE_REQUEST =
        SessionRequest("DESTROY_SERVICE", HashMap(), this)

    /**
     * `destroying` flips once, when `destroy` starts; `destroyed` is set when the request loop
     * completes or when the destroy watcher gives up waiting.
     */
    private val destroyed = AtomicBoolean(false)
    private val destroying = AtomicBoolean(false)

    /**
     * Kept apart from `coroutineScope` so the destroy watcher still runs after that scope has been
     * cancelled.
     */
    private val destroyScope = CoroutineScope(
        Dispatchers.IO +
                CoroutineExceptionHandler { _, throwable ->
            Log.core.error("Error destroying NQSAnalyticsService: $throwable")
        }
    )

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.core.error("NqsSession err: $throwable")
    }

    private val coroutineScope = CoroutineScope(
        Dispatchers.IO +
                exceptionHandler
    )

    @Volatile
    var beatsRunning = false

    /**
     * The loop keeps draining while items remain, even after its scope is cancelled. `take()`
     * blocks the IO thread and does not react to coroutine cancellation, which is why `destroy`
     * also enqueues the sentinel. However the job ends, its completion marks the session
     * destroyed.
     */
    private val requestJob: DisposableHandle =
        coroutineScope.launch {
            // THIS LOOP IS THE PIPELINE
            while(isActive || requestQueue.size > 0) {
                executeRequest()
            }
        }.invokeOnCompletion { destroyed.set(true) }

    /**
     * Zero means no beat baseline yet; values come from the monotonic `elapsedRealtime` clock.
     */
    private var lastSentElapsedRealtime : Long = 0

    /**
     * With a tag, the scope is cancelled with a CancellationException carrying that tag and cause,
     * otherwise with a plain cancel; any exception thrown by cancelling is swallowed.
     */
    private fun safeCancel(scope: CoroutineScope, tag: String? = null, throwable: Throwable? = null) {
        try {
            tag?.let {
                scope.cancel(CancellationException(it, throwable))
            } ?: run {
                scope.cancel()
            }
        } catch(_: Exception) {
        }
    }

    fun destroy(){
        // `getAndSet` lets only the first caller through. `destroying` is already true when
        // `stopBeats` runs, so `forceSendBeat` skips sending here and only the metrics snapshot
        // and timer are reset.
        if(!isDestroyed() && !destroying.getAndSet(true)){
            stopBeats()

            safeCancel(coroutineScope)

            // Wakes a loop blocked in `take()` so it can reach the sentinel, clear the queue and
            // exit.
            requestQueue.put(DESTROY_SERVICE_REQUEST)

            // If after timeout, request job does not finish its tasks; we kill it.
            destroyScope.launch {
                try {
                    // Polls every 50 ms for up to 1000 ms (about 20 polls). On timeout it cancels
                    // again and empties the queue, and in both cases the session ends up marked
                    // destroyed.
                    withTimeout(1000) {
                        while (!isDestroyed()) {
                            delay(50)
                        }
                    }
                } catch (_: TimeoutCancellationException) {
                    safeCancel(coroutineScope)
                    requestQueue.clear()
                }

                destroyed.set(true)
            }.also {
                // Once the watcher finishes, the destroy scope cancels itself, so it can be used
                // only once.
                it.invokeOnCompletion {
                    try {
                        safeCancel(destroyScope, "NqsSession instance destroyed through destroy()")
                    } catch (_: Exception) {
                    }
                }
            }

            // These run at once and do not wait for the watcher, so the session reports STOPPED
            // while queued work may still be draining.
            removeListener()
            session.disposed()
            session.updateState(State.STOPPED)
        }
    }




    @JvmOverloads
    fun execute(
        event: String?,
        params: Map<String, String>? = emptyMap(),
        onSuccess: (() -> Unit)? = {},
        onFail: (() -> Unit)? = {},
        session: Session? = null,
    ){

        // Calls on a destroying or destroyed session, or with a null event, return without calling
        // either callback.
        if(isDestroying() || isDestroyed()) return

        val onSuccessCallback = onSuccess ?: { }
        val onFailCallback = onFail ?: { }
        val parameters = params ?: emptyMap()
        if (event == null) {
            Log.core.warn("`execute` : wrong params, event is null. Ignoring...")
            return
        }
        event.let { serviceMethod ->

            // Get the list of filtered params
            val filteredParamsKeys = LinkedList<String>()
            // A service path with no entry in the map contributes no keys. Only listed keys are
            // requested from the repository together with the caller's values.
            getPARAMS_MAP()[serviceMethod]?.let { paramsList ->
                filteredParamsKeys.addAll(paramsList)
            }

            val filteredParams = paramsRepository.getParams(filteredParamsKeys, parameters)
                .toMutableMap()
            // Start and stop requests also list `sessionMetrics`, so they share the delta snapshot
            // with beats and can suppress values a later beat would otherwise send.
            processSessionMetricsParams(filteredParams)

            for (listener in arraySendListeners) {
                try { listener.willSendRequest(event, filteredParams) } catch (e: Throwable) {
                    Log.core.error("OnSendRequestListener.willSendRequest threw exception: ${e.message}")
                }
            }

            // Locking makes the size check and the add atomic across concurrent callers. A
            // rejected request calls only `onFail`, never the listeners' `didSendRequest`.
            synchronized(requestQueue) {
                if (requestQueue.size > REQUEST_QUEUE_LIMIT) {
                    Log.core.error("Request queue limit exceeded on NqsSession. Discarded data to ${eventConsumer.name} ->  $event - $filteredParams")
                    onFailCallback()
                    return
                }
                requestQueue.add(
                    SessionRequest(
                        event, filteredParams, session ?: this,
                        {
                            for (listener in arraySendListeners) {
                                try { listener.didSendRequest(event, filteredParams, true) } catch (e: Throwable) {
                                    Log.core.error("OnSendRequestListener.didSendRequest threw exception: ${e.message}")
                                }
                            }
                            onSuccessCallback()
                        },
                        {
                            for (listener in arraySendListeners) {
                                try { listener.didSendRequest(event, filteredParams, false) } catch (e: Throwable) {
                                    Log.core.error("OnSendRequestListener.didSendRequest threw exception: ${e.message}")
                                }
                            }
                            onFailCallback()
                        }
                    )
                )
            }

            if (event == "infinity/session/start") {
                startSent = true
            }
        }
    }

    private suspend fun executeRequest() {

        // Get request
        val request: SessionRequest = requestQueue.take()

        // Check if it is DESTROY REQUEST
        if (request == DESTROY_SERVICE_REQUEST) {
            // Remaining requests are discarded unsent and their callbacks never run.
            requestQueue.clear()
            return
        }

        // If the request's session is not started yet (INIT, or WILL_STOP and inactive) and the
        // consumer is NQS, start the session and put the request back to retry it later.
        if ((request.session.state == State.INIT
                    || (request.session.state == State.WILL_STOP && !request.session.isActive())
                    ) && getCurrentEventConsumer() == EventConsumer.NQS
        ) {
            // `putFirst` keeps the request at the head, so order is preserved. After `init()` the
            // loop waits 50 ms and retries, and repeats every 50 ms until the state changes. A
            // consumer other than NQS skips this check and sends at once.
            requestQueue.putFirst(request)
            request.session.init()
            delay(50)

        } else {
            // Forward the request to the corresponding Core component.
            coreAnalytics.pushData(
                eventConsumer = getCurrentEventConsumer(),
                service = request.service,
                httpMethod = httpMethod,
                params = request.params,
                session = this,
                success = request.onSuccessCallback,
                fail = request.onFailCallback,
            )
        }
    }

    /**
     * Methods
     */
    fun startBeats(){
        // The first call only records a baseline. A later call sends a beat at once if more than
        // half an interval has passed: with `beatTimeMS` 30000 and 20000 ms since the last beat,
        // 20000 > 15000 sends. Any existing timer is replaced.
        if(!isDestroyed() && !isDestroying()){
            beatsRunning = true
            if(lastSentElapsedRealtime == 0L){
                lastSentElapsedRealtime = SystemClock.elapsedRealtime()
            }else{
                if(SystemClock.elapsedRealtime() - lastSentElapsedRealtime > config.beatTimeMS / 2){
                    forceSendBeat()
                }
            }
            timer?.destroy()
            timer = Timer(this, config.beatTimeMS).apply {
                start()
            }
        }
    }

    fun stopBeats() {
        forceSendBeat()
        synchronized(this) {
            // Clearing the snapshot means the next beat, start or stop resends every metric, not
            // just changed ones.
            getLastSessionMetrics().clear()
        }
        beatsRunning = false
        timer?.destroy()
    }

    private fun forceSendBeat() {
        // Beats skip the queue and push straight to CoreAnalytics. `isActive()` here also runs an
        // expiration check.
        if (!isDestroying() && !isDestroyed() && startSent && this.isActive()) {
            val beatParams = executeBeats()
            for (listener in arraySendListeners) {
                try { listener.willSendRequest("infinity/session/beat", beatParams) } catch (e: Throwable) {
                    Log.core.error("OnSendRequestListener.willSendRequest threw exception on BEAT: ${e.message}")
                }
            }
            coreAnalytics.pushData(
                eventConsumer = getCurrentEventConsumer(),
                service = "infinity/session/beat",
                httpMethod = httpMethod,
                params = beatParams,
                session = this,
                success = {
                    for (listener in arraySendListeners) {
                        try { listener.didSendRequest("infinity/session/beat", beatParams, true) } catch (e: Throwable) {
                            Log.core.error("OnSendRequestListener.didSendRequest threw exception on BEAT: ${e.message}")
                        }
                    }
                },
                fail = {
                    for (listener in arraySendListeners) {
                        try { listener.didSendRequest("infinity/session/beat", beatParams, false) } catch (e: Throwable) {
                            Log.core.error("OnSendRequestListener.didSendRequest threw exception on BEAT: ${e.message}")
                        }
                    }
                }
            )
        }
    }

    private fun executeBeats(): Map<String,String> {
        val now = SystemClock.elapsedRealtime()
        // `diffTime` is measured from the last beat or the baseline, e.g. last 10000, now 40000
        // gives "30000", and the baseline moves to now.
        val diffTime = now - lastSentElapsedRealtime
        lastSentElapsedRealtime = now
        val extraParams = mutableMapOf<String, String>()
        extraParams["diffTime"] = diffTime.toString()

        val filteredParamsKeys = LinkedList<String>()
        getPARAMS_MAP()["infinity/session/beat"]?.let { paramsList ->
            filteredParamsKeys.addAll(paramsList)
        }
        val filteredParams = paramsRepository.getParams(filteredParamsKeys, extraParams).toMutableMap()
        processSessionMetricsParams(filteredParams)
        return filteredParams
    }

    private fun processSessionMetricsParams(params: MutableMap<String, String>) {
        // Example: snapshot {a=1, b=2}, current {a=1, b=3, c=4} gives delta {b=3, c=4}, sent as
        // {"b":{"value":3},"c":{"value":4}}. The snapshot becomes all of current. An unparsable
        // value or an empty delta removes the param, and a key that vanishes from current is
        // neither sent nor kept.
        val raw = params["sessionMetrics"] ?: return
        val current = parseSessionMetrics(raw) ?: run {
            // Could not parse: remove param and stop, still get other params
            params.remove("sessionMetrics")
            return
        }

        // Build delta: only include metrics whose value has changed since the last beat.
        val delta = mutableMapOf<String, Any>()
        synchronized(this) {
            for ((key, value) in current) {
                if (getLastSessionMetrics()[key] != value) {
                    delta[key] = value
                }
            }

            // Persist the latest full snapshot (so the next delta knows what last beat sent)
            // The snapshot holds the full current metrics, not just the delta, so unchanged keys
            // stay suppressed next time.
            getLastSessionMetrics().clear()
            getLastSessionMetrics().putAll(current)
        }

        if (delta.isEmpty()) {
            params.remove("sessionMetrics")
            return
        }

        // Re-serialise only the delta entries
        val deltaJson = org.json.JSONObject()
        for ((key, value) in delta) {
            deltaJson.put(key, org.json.JSONObject().put("value", value))
        }
        params["sessionMetrics"] = deltaJson.toString()
    }

    /**
     * Expects an object of objects with a numeric `value`. Entries that are not objects, or whose
     * value is not a number, are skipped. Any parse exception returns null, which makes the caller
     * drop the param.
     */
    private fun parseSessionMetrics(raw: String): Map<String, Number>? {
        return try {
            val result = mutableMapOf<String, Number>()
            val json = org.json.JSONObject(raw)
            for (key in json.keys()) {
                val entry = json.optJSONObject(key) ?: continue
                val value = entry.opt("value")
                if (value is Number) {
                    result[key] = value
                }
            }
            result
        } catch (_: Exception) {
            null
        }
    }

    private fun getCurrentEventConsumer(): EventConsumer{
        // Chosen at send time, so disabling CoreAnalytics routes even already-queued requests to
        // BLACK_HOLE.
        return if(!coreAnalytics.isEnabled()){
            EventConsumer.BLACK_HOLE
        }else{
            eventConsumer
        }
    }

    private fun getLastSessionMetrics(): MutableMap<String, Any> {
        // `synchronized(this)` is reentrant, so callers that already hold the lock can call this;
        // the map is created lazily on first use.
        synchronized(this) {
            return _lastSessionMetrics ?: mutableMapOf<String, Any>().also { _lastSessionMetrics = it }
        }
    }


    /**
     * Expiration
     */
    override val state: State
        get(){
            // Reading state can first move the session to an expired state through the expiration
            // check, and then returns `currentState`.
            expirationManager.checkExpiration(getSessionTimeoutMs())
            return currentState
        }

    override fun isActive(): Boolean {
        expirationManager.checkExpiration(getSessionTimeoutMs())
        return super.isActive()
    }

    fun isDestroyed(): Boolean {
        return destroyed.get()
    }

    fun isDestroying(): Boolean {
        return destroying.get()
    }

    override fun isExpired(): Boolean {
        expirationManager.checkExpiration(getSessionTimeoutMs())
        return super.isExpired()
    }

    override fun onRequestSent() {
        // Each request sent tells the expiration manager that the session is still being used.
        expirationManager.onRequestSent()
    }

    override fun onTimerEvent(time: Long) {
        // Each timer tick tries a beat, and `forceSendBeat` applies its checks.
        forceSendBeat()
    }

    private fun getSessionTimeoutMs(): Long {
        val sessionTime = config.sessionTime
        // `sessionTime` is in seconds, so 30 gives 30000 ms; zero or a negative value falls back
        // to 120000 ms.
        return if (sessionTime > 0) sessionTime * 1000L else DEFAULT_SESSION_TIMEOUT_MS
    }

    private fun removeListener(){
        this.removeStateListener(listener)
    }

    companion object {
        private const val DEFAULT_SESSION_TIMEOUT_MS = 120_000L
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 48 * 60 * 60 * 1000L // 172_800_000ms = 48h
    }

    init {
        // Runs after every property initializer above, so the request loop is already launched
        // before this listener is registered.
        this.addStateListener(listener)
        coreAnalytics.registerCommonVariable("appAnalytics", "appSession", this)
    }

    /**
     * Rebuilt on every call. Start sends the full list, error sends no keys, and a service path
     * missing here gets no filtered params.
     */
    private fun getPARAMS_MAP(): Map<String, List<String>> {

        val paramsList: List<String> = listOf(
            "appName", "appReleaseVersion", "contentLanguage", "connectionType",
            "deviceInfo", "deviceUUID", "dimensions", "sessionMetrics", "ip", "isp",
            "language", "libVersion", "navContext", "obfuscateIp", "privacyProtocol",
            "param1", "param2", "param3", "param4",
            "param5", "param6", "param7", "param8", "param9", "param10",
            "param11", "param12", "param13", "param14", "param15", "param16",
            "param17", "param18", "param19", "param20", "referer", "username",
            "profileId", "userType", "adsBlocked", "edid", "triggeredEvents"
        )

        val paramsStartList: List<String> = paramsList

        val paramsEventList: List<String> = listOf("navContext", "triggeredEvents")

        val paramsEventStopList: List<String> = listOf("navContext", "triggeredEvents")

        val paramsNavList: List<String> = listOf("navContext", "username",
            "profileId", "triggeredEvents")

        val paramsBeatList: List<String> = listOf("sessionMetrics")

        val paramsStopList: List<String> = listOf("sessionMetrics", "triggeredEvents")

        val paramsErrorList: List<String> = listOf()

        return hashMapOf(
            "infinity/session/start" to paramsStartList,
            "infinity/session/event" to paramsEventList,
            "infinity/session/event/stop" to paramsEventStopList,
            "infinity/session/nav" to paramsNavList,
            "infinity/session/beat" to paramsBeatList,
            "infinity/session/stop" to paramsStopList,
            "infinity/session/error" to paramsErrorList,
        )
    }

}
