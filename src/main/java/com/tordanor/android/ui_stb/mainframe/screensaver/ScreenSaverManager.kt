/*
 * Plans and cancels the screensaver for an StbSingleActivity by binding to
 * ScreenSaverTimeCheckingService. Once the bind connects, the service reference is stored and the
 * manager's observer is registered with it; cancelling removes the observer and unbinds. Both
 * public entry points return early when the app config disables the screensaver.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity

class ScreenSaverManager(val screenSaverView: StbSingleActivity) {

    var screenSaverTimeObservable: ScreenSaverTimeCheckingService? = null
    var anyEventListener: ScreenSaverTimeCheckingService? = null

    /**
     * Restarts the cycle: unbinds and clears the service, then binds again.
     */
    val warningDialogCancelAction = {
        cancelScreenSaver()
        planScreenSaver()
    }

    val screenSaverTimeCheckObserver = ScreenSaverTimeCheckObserver(this)

    /**
     * The binder is cast to ScreenSaverManagerBinder, so only that service's binder is accepted;
     * the same service object is stored in both fields.
     */
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as ScreenSaverTimeCheckingService.ScreenSaverManagerBinder
            val timeService = binder.getTimeService()
            screenSaverTimeObservable = timeService
            timeService.screenSaverTimeCheckObservers.add(screenSaverTimeCheckObserver)
            anyEventListener = screenSaverTimeObservable
            SPlog.d("ScreenSaverManager", "Base onServiceConnected")
        }

        // Clears references and the observer, but leaves ifBindStarted set, so a later
        // cancelScreenSaver still unbinds.
        override fun onServiceDisconnected(name: ComponentName) {
            SPlog.d("ScreenSaverManager", "Base onServiceDisconnected")
            clearScreenSaverCommunicationItems()
        }
    }

    /**
     * Holds the result of the last bindService call; it guards unbindService.
     */
    var ifBindStarted = false

    fun cancelScreenSaver() {
        if (!AppConfigProvider.config.isScreensaverEnable) return
        clearScreenSaverCommunicationItems()
        if (ifBindStarted) {
            screenSaverView.unbindService(serviceConnection)
            ifBindStarted = false
        }
        SPlog.d("ScreenSaverManager", "cancelScreenSaver() BaseActivity instance " + screenSaverView.localClassName)
    }

    /**
     * The safe calls let this run before any connection; the observer is removed before the
     * reference is dropped.
     */
    fun clearScreenSaverCommunicationItems() {
        screenSaverTimeObservable?.screenSaverTimeCheckObservers?.remove(screenSaverTimeCheckObserver)
        screenSaverTimeObservable = null
        anyEventListener = null
    }

    fun planScreenSaver() {
        SPlog.d("ScreenSaverManager", "planScreenSaver()")
        if (!AppConfigProvider.config.isScreensaverEnable) return
        val intent = Intent(screenSaverView, ScreenSaverTimeCheckingService::class.java)
        ifBindStarted = screenSaverView.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        // Binding connects asynchronously, so on a first call the field is still null and this
        // does nothing until onServiceConnected sets it.
        screenSaverTimeObservable?.planScreenSaver()
        SPlog.d("ScreenSaverManager", "planScreenSaver() BaseActivity instance " + screenSaverView.localClassName)
    }

}
