// Stand-in for the MoEngage SDK's real-time-trigger controller (the SDK is served by no registry; no repo file holds
// it). The repo's RttInstanceProvider keeps one per SDK instance. Trigger campaigns come from MoEngage's servers,
// which can't be had, so no campaign is ever stored: a tracked event triggers nothing, and an app interaction syncs
// nothing.
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.collection.impl.DataMapImpl
import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.observers.RttActionObserver
import com.moengage.rtt.internal.observers.RttAppStateObserver
import com.moengage.rtt.internal.observers.RttUserStateObserver

internal class RttController(val sdkInstance: SdkInstance) {
    var actionObserver: RttActionObserver? = null
    var userStateObserver: RttUserStateObserver? = null
    var appStateObserver: RttAppStateObserver? = null

    fun showRttForEvent(context: Context, eventData: DataMapImpl) {
        sdkInstance.logger.log { "RTT_RttController showRttForEvent() : no trigger campaigns for $eventData" }
    }

    fun onAppInteraction(context: Context, isForeground: Boolean) {
        sdkInstance.logger.log { "RTT_RttController onAppInteraction() : foreground: $isForeground, nothing to sync" }
    }

    fun clearData(context: Context) {
        RttInstanceProvider.getRepositoryForInstance(context, sdkInstance).clearData()
    }
}
