// Stand-in for the MoEngage SDK's real-time-trigger instance provider and controller (the SDK is served by no
// registry; the repo's RttInstanceProvider.kt stays out of the build and no repo file holds RttController). One
// controller and one repository per SDK instance. Trigger campaigns come from MoEngage's servers, which can't be
// had, so no campaign is ever stored: a tracked event triggers nothing, and an app interaction syncs nothing.
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.collection.impl.DataMapImpl
import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.observers.RttActionObserver
import com.moengage.rtt.internal.observers.RttAppStateObserver
import com.moengage.rtt.internal.observers.RttUserStateObserver
import com.moengage.rtt.internal.repository.RttRepository

internal object RttInstanceProvider {
    private val controllers = mutableMapOf<String, RttController>()
    private val repositories = mutableMapOf<String, RttRepository>()

    fun getControllerForInstance(sdkInstance: SdkInstance): RttController = synchronized(controllers) {
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { RttController(sdkInstance) }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): RttRepository = synchronized(repositories) {
        repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { RttRepository(sdkInstance) }
    }
}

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
