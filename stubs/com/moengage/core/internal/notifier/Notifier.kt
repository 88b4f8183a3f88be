// Stand-in for the MoEngage SDK's Notifier (the SDK is served by no registry; the repo's Notifier.kt stays out of
// the build): where modules register, per SDK instance, their action, user state and app state observers.
package com.moengage.core.internal.notifier

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.action.ActionNotifier
import com.moengage.core.internal.notifier.state.UserStateNotifier
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.rtt.internal.observers.RttAppStateObserver
import java.util.Collections

internal object Notifier {
    private val actionNotifiers = mutableMapOf<String, ActionNotifier>()
    private val userStateNotifiers = mutableMapOf<String, UserStateNotifier>()
    private val appStateObservers = mutableMapOf<String, MutableSet<RttAppStateObserver>>()

    fun getActionNotifierForInstance(instance: SdkInstance): ActionNotifier = synchronized(actionNotifiers) {
        actionNotifiers.getOrPut(instance.instanceMeta.instanceId) { ActionNotifier(instance) }
    }

    fun addUserStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) {
        synchronized(userStateNotifiers) {
            userStateNotifiers.getOrPut(sdkInstance.instanceMeta.instanceId) { UserStateNotifier(sdkInstance) }
        }.observers.add(observer)
    }

    fun addAppStateObserver(sdkInstance: SdkInstance, observer: RttAppStateObserver) {
        synchronized(appStateObservers) {
            appStateObservers.getOrPut(sdkInstance.instanceMeta.instanceId) { Collections.synchronizedSet(mutableSetOf()) }
        }.add(observer)
    }
}
