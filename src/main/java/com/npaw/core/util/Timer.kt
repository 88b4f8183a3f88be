/*
 * Runs registered listeners periodically on a dedicated HandlerThread. start marks the timer
 * running and posts a delayed runnable. Each tick passes the delta read from chrono to every
 * callback, then reschedules itself. stop cancels the pending tick, while destroy is final: it
 * clears callbacks and quits the thread, after which start returns immediately.
 */
package com.npaw.core.util

import android.os.Handler
import android.os.HandlerThread
import com.npaw.shared.extensions.Log
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

open class Timer(listener: TimerEventListener? = null, intervalMS: Long) {
    @Volatile
    private var running = false

    @Volatile
    private var isDestroyed = false

    /**
     * Copy-on-write lets listeners be added or removed while a tick iterates. Duplicates are kept,
     * so a listener added twice is called twice.
     */
    private val callbacks = CopyOnWriteArrayList<TimerEventListener>()

    private var intervalMS: Long = 0

    var chrono = Chrono()

    // Identifies this timer instance in log output
    private val rand = Random.nextLong()

    /**
     * Each instance starts its own thread when constructed, and it runs until destroy.
     */
    private val handlerThread: HandlerThread = HandlerThread("TimerThread").apply {
        start()
    }
    private val handler: Handler = Handler(handlerThread.looper)

    constructor(callback: TimerEventListener) : this(callback, 5000L)

    init {
        this.intervalMS = intervalMS
        listener?.let { addTimerCallback(it) }
    }

    @Synchronized
    private fun setNextTick() {
        // Rechecking the flags stops a tick that finishes after stop or destroy from posting
        // again.
        if (running && !isDestroyed) {
            chrono.start()
            // Clearing first leaves at most one tick queued.
            handler.removeCallbacks(tickRunnable)
            handler.postDelayed(tickRunnable, intervalMS)
        }
    }

    private fun tick() {
        if (isDestroyed || !running) return

        val delta = chrono.getDeltaTime()
        val auxChrono = Chrono().apply { start() }

        callbacks.forEach { callback ->
            callback.onTimerEvent(delta)
        }

        auxChrono.stop()
        // Rescheduling after the callbacks adds their run time to the period. For example, 5000 ms
        // plus 200 ms of callbacks gives about 5200 ms between ticks.
        setNextTick()
    }

    open fun start() {
        if (isDestroyed || running) return
        running = true
        setNextTick()
        Log.core.info("Timer[$rand] started: every $intervalMS ms")
    }

    open fun stop() {
        if (running) {
            running = false
            handler.removeCallbacks(tickRunnable)
        }
    }

    fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        Log.core.debug("Timer[$rand] destroy()")
        stop()
        callbacks.clear()
        handlerThread.quitSafely()
    }

    fun addTimerCallback(listener: TimerEventListener) {
        callbacks.add(listener)
    }

    fun removeTimerCallback(listener: TimerEventListener) {
        callbacks.remove(listener)
    }

    fun getPeriodMS() = intervalMS

    fun isRunning() = running

    /**
     * The new value applies from the next scheduling, not to a tick already posted.
     */
    fun setInterval(intervalMS: Long) {
        this.intervalMS = intervalMS
    }

    private val tickRunnable = Runnable { tick() }

    interface TimerEventListener {
        fun onTimerEvent(delta: Long)
    }
}
