/*
 * Listens for the app going to the background and reschedules the push amp background-sync worker
 * each time that happens.
 */
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.listeners.AppBackgroundListenerInternal
import com.moengage.pushbase.MoEPushHelper

object PushAmpModuleManager : AppBackgroundListenerInternal {
    val lock = Any()

    override fun onAppBackground(context: Context) {
        MoEPushHelper.print { "PushAmpModuleManager onAppBackground() : will try schedule background-sync for push amp" }
        scheduleBackgroundSync(context)
    }
}
