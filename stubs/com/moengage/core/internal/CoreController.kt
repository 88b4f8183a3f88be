// Stand-in for the MoEngage SDK's core controller (the SDK is served by no registry): takes an instance's events,
// user attributes and logout. MoEngage's servers can't be had, so each is written to the instance's log and kept
// as the instance's last event and attributes; nothing is sent anywhere.
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.model.SdkInstance

class CoreController(val sdkInstance: SdkInstance) {
    val trackedEvents: MutableList<Pair<String, Map<String, Any?>>> = mutableListOf()
    val userAttributes: MutableMap<String, Any?> = LinkedHashMap()

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        if (eventName.isBlank() || !sdkInstance.remoteConfig.isAppEnabled) return
        synchronized(trackedEvents) { trackedEvents.add(eventName to LinkedHashMap(properties.payload)) }
        sdkInstance.logger.log { "Core_CoreController trackEvent() : $eventName $properties" }
    }

    fun setUserAttribute(context: Context, name: String, value: Any?) {
        if (name.isBlank() || !sdkInstance.remoteConfig.isAppEnabled) return
        synchronized(userAttributes) { userAttributes[name] = value }
        sdkInstance.logger.log { "Core_CoreController setUserAttribute() : $name = $value" }
    }

    fun logoutUser(context: Context) {
        synchronized(userAttributes) { userAttributes.clear() }
        sdkInstance.logger.log { "Core_CoreController logoutUser() : user data cleared" }
    }
}

/** Tracks an event on this instance's controller. */
fun SdkInstance.trackEvent(context: Context, eventName: String, properties: Properties) {
    CoreInstanceProvider.getControllerForInstance(this).trackEvent(context, eventName, properties)
}
