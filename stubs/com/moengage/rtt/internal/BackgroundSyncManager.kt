// Stand-in for the MoEngage SDK's real-time-trigger background sync (the SDK is served by no registry; the repo's
// rtt Utils.kt, which holds these, stays out of the build). Trigger campaigns come from MoEngage's servers, which
// can't be had, and no instance's remote config turns the module on, so there is nothing to sync and no sync
// worker is scheduled.
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.lifecycle.isForeground
import com.moengage.core.internal.logger.Logger

internal fun onBackgroundSync(context: Context) {
    Logger.print { "RTT_BackgroundSyncManager syncCampaigns() : nothing to sync, foreground: $isForeground" }
    scheduleBackgroundSync(context)
}

internal fun scheduleBackgroundSync(context: Context) {
    Logger.print { "RTT_BackgroundSyncManager scheduleBackgroundSync() : Not scheduling background sync." }
}
