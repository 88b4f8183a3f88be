/*
 * Keeps one open stretch (contentId, contentType, startTime) and two pools: stretches not yet
 * sent, and batches in flight keyed by request id. The player calls, the daemon timer thread and
 * the handler's response callbacks all reach this state, so every access to the pools and stretch
 * fields holds the instance lock.
 */
package com.tordanor.android.base_core.domain.media

import java.util.Timer
import java.util.UUID
import kotlin.concurrent.timerTask

/**
 * Gathers what is watched: onGetUrl names the item, onMediaStart starts its stretch and onMediaStop
 * (or the next item) ends it. While sending runs, gathered stretches go out every SEND_PERIOD under
 * a fresh request id; a failed batch is gathered again, and what is unsent can be saved for the next
 * session, which sends it first.
 */
class StatGatherImpl(private val handler: StatisticHandler) {

    interface StatisticHandler {
        fun sendStatistic(collection: MutableCollection<Stat>, headerRequestId: String)
        fun saveStatistic(stats: MutableList<Stat>?)
        fun getOldSessionData(): Collection<Stat>?
        fun clearOldSessionDataStorage()
    }

    interface ResponseCallback {
        fun success(headerRequestId: String)
        fun failure(headerRequestId: String)
    }

    private val gathered = mutableListOf<Stat>()
    private val inFlight = mutableMapOf<String, List<Stat>>()
    private var contentId: Long? = null
    private var contentType: MediaStatisticsType? = null
    private var startTime = 0L
    private var timer: Timer? = null

    /**
     * Success forgets a batch, while failure puts it back at the front of gathered, ahead of newer
     * stretches. An unknown or repeated id changes nothing, because remove returns null.
     */
    val responseCallback = object : ResponseCallback {
        override fun success(headerRequestId: String) {
            synchronized(this@StatGatherImpl) { inFlight.remove(headerRequestId) }
        }

        override fun failure(headerRequestId: String) {
            synchronized(this@StatGatherImpl) { inFlight.remove(headerRequestId)?.let { gathered.addAll(0, it) } }
        }
    }

    @Synchronized
    fun onGetUrl(contentId: Long, contentType: MediaStatisticsType) {
        closeStretch()
        this.contentId = contentId
        this.contentType = contentType
    }

    @Synchronized
    fun onMediaStart() {
        // A start before onGetUrl is ignored, and a second start without a stop keeps the first
        // start time.
        if (contentId != null && startTime == 0L) startTime = System.currentTimeMillis()
    }

    @Synchronized
    fun onMediaStop() {
        closeStretch()
        contentId = null
        contentType = null
    }

    private fun closeStretch() {
        val id = contentId
        val type = contentType
        // A startTime above zero means onMediaStart ran. For example, a start at 10_000 ms closed
        // at 70_000 ms stores a duration of 60_000.
        if (id != null && type != null && startTime > 0L) {
            gathered.add(Stat(id, type, startTime, System.currentTimeMillis() - startTime))
        }
        startTime = 0L
    }

    fun startStatSending() {
        stopStatSending()
        val old = handler.getOldSessionData()
        if (!old.isNullOrEmpty()) {
            synchronized(this) { gathered.addAll(0, old) }
            handler.clearOldSessionDataStorage()
        }
        // With no delay, the first send, including restored old stats, runs at once.
        timer = Timer("stat-sending", true).apply { schedule(timerTask { send() }, 0L, SEND_PERIOD) }
    }

    fun stopStatSending() {
        timer?.cancel()
        timer = null
    }

    @Synchronized
    fun saveGatheredStat() {
        // In-flight batches are saved too, because their outcome is not yet known.
        handler.saveStatistic((inFlight.values.flatten() + gathered).toMutableList())
    }

    private fun send() {
        val requestId = UUID.randomUUID().toString()
        val batch = synchronized(this) {
            // This return leaves send from inside the lock, so an empty pool registers no batch.
            if (gathered.isEmpty()) return
            gathered.toMutableList().also {
                inFlight[requestId] = it
                gathered.clear()
            }
        }
        // The handler is called outside the lock, so a slow send does not block the player calls.
        handler.sendStatistic(batch, requestId)
    }

    companion object {
        /**
         * Five minutes in milliseconds: 5 * 60 * 1000 = 300_000.
         */
        const val SEND_PERIOD = 5 * 60 * 1000L
    }
}
