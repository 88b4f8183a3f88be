// Stand-in for the MoEngage SDK's push-amp background sync (the SDK is served by no registry; the repo's push-amp
// Utils.kt, which holds these, stays out of the build). Push-amp campaigns come from MoEngage's servers, which
// can't be had, and no instance's remote config turns the module on, so there is nothing to sync and no sync
// worker is scheduled.
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.lifecycle.isForeground
import com.moengage.pushbase.MoEPushHelper

fun onBackgroundSync(context: Context) {
    MoEPushHelper.print { "PushAmp_BackgroundSyncManager onBackgroundSync() : nothing to sync, foreground: $isForeground" }
    scheduleBackgroundSync(context)
}

fun scheduleBackgroundSync(context: Context) {
    MoEPushHelper.print { "PushAmp_BackgroundSyncManager scheduleBackgroundSync() : Not scheduling background sync." }
}
