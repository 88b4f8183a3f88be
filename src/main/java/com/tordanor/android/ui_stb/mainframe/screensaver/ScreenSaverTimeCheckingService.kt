/*
 * Schedules, on the main thread, a check that fires one minute before the configured screen saver
 * time. When the check runs, it asks the most recently registered observer to show the warning
 * dialog, or re-arms itself if no observer is registered. planScreenSaver computes the delay and
 * posts checkLatestActionTime, and onCreate starts the first cycle. Bound clients reach the
 * service through its binder, and both unbinding and destruction save the latest action time
 * through the system provider.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.qa.SPlog

import java.util.LinkedList

class ScreenSaverTimeCheckingService : Service() {
    /**
     * Milliseconds until the next check: a screen saver time of 5 gives 5 × 60000 − 60000 =
     * 240000, and a time of 1 gives 0, so the check is posted at once.
     */
    var screenSaverDelay: Long = 0L
    var latestActionTime: Long = 0L
    /**
     * Read under a lock on the list itself, and only the last element is asked to show the dialog.
     */
    val screenSaverTimeCheckObservers: LinkedList<ScreenSaverTimeCheckingObserver> = LinkedList()

    val handler = Handler(Looper.getMainLooper())

    val checkLatestActionTime = Runnable {
        SPlog.d(TAG, "checkLatestActionTime run")
        synchronized(screenSaverTimeCheckObservers) {
            if (screenSaverTimeCheckObservers.isNotEmpty()) {
                screenSaverTimeCheckObservers.last.showScreenSaverDialog()
            } else {
                planScreenSaver()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder = ScreenSaverManagerBinder(this).also { SPlog.d(TAG, "for BaseActivity onBind") }

    override fun onCreate() {
        super.onCreate()
        SPlog.d(TAG, "for BaseActivity onCreate()")
        planScreenSaver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending check so that it cannot run after the service is gone.
        handler.removeCallbacks(checkLatestActionTime)
        (application as ApplicationTordanor).systemProvider.saveLatestActionTime()
        SPlog.d(TAG, "for BaseActivity onDestroy()")
    }

    override fun onRebind(intent: Intent) {
        SPlog.d(TAG, "for BaseActivity onRebind");
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        SPlog.d(TAG, "for BaseActivity onUnbind");
        (application as ApplicationTordanor).systemProvider.saveLatestActionTime()
        return super.onUnbind(intent)
    }

    fun planScreenSaver() {
        // The screen saver time is in minutes; the check fires one minute early to leave room for the warning dialog.
        screenSaverDelay = ((application as ApplicationTordanor).systemProvider.screenSaverTime * 60000L) - (60000L)
        val latestActionTimeServer = (application as ApplicationTordanor).systemProvider.latestActionTime
        // Keeps whichever of the local and stored times is later.
        latestActionTime = if (latestActionTime >= latestActionTimeServer) latestActionTime else latestActionTimeServer

        SPlog.d(TAG, "postDelayed")
        handler.postDelayed(checkLatestActionTime, screenSaverDelay)
    }

    /** Hands the bound activity this service. */
    class ScreenSaverManagerBinder(private val service: ScreenSaverTimeCheckingService) : Binder() {
        fun getTimeService(): ScreenSaverTimeCheckingService = service
    }

    companion object {
        private const val TAG = "ScreenSaverTimeService"
    }
}
