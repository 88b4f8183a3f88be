/*
 * A single app-background listener that schedules the RTT background sync each time the app goes
 * to the background; RttHandleImpl registers it under lock.
 */
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.listeners.AppBackgroundListenerInternal
import com.moengage.pushbase.MoEPushHelper

internal object RttModuleManager : AppBackgroundListenerInternal {

    val lock = Any()

    override fun onAppBackground(context: Context) {
        MoEPushHelper.print {
            "RttModuleManager onAppBackground() : will try schedule background-sync for rtt"
        }
        scheduleBackgroundSync(context)
    }
}
