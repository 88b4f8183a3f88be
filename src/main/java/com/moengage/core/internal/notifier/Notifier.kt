/*
 * Keeps one lazily created user-state, action and app-state notifier per SDK instance, keyed by
 * the instance id. It also routes user-identity and logout changes to the user-state notifier's
 * observers. Each getter first reads its concurrent map without a lock. Only on a miss does it
 * lock that map, check again and create, so threads racing on a new id share one notifier.
 * Dispatch methods fetch the notifier, log, build a data map and pass a UserStateData to
 * notifyObservers. The add methods put observers into the matching notifier's observer collection.
 */
package com.moengage.core.internal.notifier

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.action.ActionNotifier
import com.moengage.core.internal.notifier.appstate.AppStateNotifier
import com.moengage.core.internal.notifier.state.UserState
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateNotifier
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.rtt.internal.observers.RttAppStateObserver
import java.util.concurrent.ConcurrentHashMap

// Notifier Helper
internal object Notifier {

    private val actionNotifiers = ConcurrentHashMap<String, ActionNotifier>()

    /**
     * The dispatch methods and addUserStateObserver both resolve through this map, so observers
     * added there belong to the same notifier that later dispatches user states.
     */
    private val userStateNotifiers = ConcurrentHashMap<String, UserStateNotifier>()

    private val appStateNotifiers = ConcurrentHashMap<String, AppStateNotifier>()

    /**
     * Double-checked lookup. The lock-free read handles the common hit. On a miss the map is
     * locked and read again, so a second thread that was waiting on the lock gets the notifier the
     * first thread stored instead of making another.
     */
    fun getStateNotifierForInstance(instance: SdkInstance): UserStateNotifier {
        val notifier = userStateNotifiers[instance.instanceMeta.instanceId]
        if (notifier == null) {
            synchronized(userStateNotifiers) {
                return userStateNotifiers[instance.instanceMeta.instanceId]
                    ?: UserStateNotifier(instance).also {
                        userStateNotifiers[instance.instanceMeta.instanceId] = it
                    }
            }
        }
        // This line is reached only when the first read found an entry, so the value is non-null
        // here.
        return notifier
    }

    /**
     * Uses the same double-checked pattern as the user-state getter, locking on actionNotifiers
     * itself.
     */
    fun getActionNotifierForInstance(instance: SdkInstance): ActionNotifier {
        val notifier = actionNotifiers[instance.instanceMeta.instanceId]
        if (notifier == null) {
            synchronized(actionNotifiers) {
                return actionNotifiers[instance.instanceMeta.instanceId]
                    ?: ActionNotifier(instance).also {
                        actionNotifiers[instance.instanceMeta.instanceId] = it
                    }
            }
        }
        return notifier
    }

    /**
     * Uses the same pattern for app-state notifiers. addAppStateObserver reaches its notifier
     * through here.
     */
    internal fun getAppStateNotifier(sdkInstance: SdkInstance): AppStateNotifier {
        val notifier = appStateNotifiers[sdkInstance.instanceMeta.instanceId]
        if (notifier == null) {
            synchronized(appStateNotifiers) {
                return appStateNotifiers[sdkInstance.instanceMeta.instanceId]
                    ?: AppStateNotifier(sdkInstance).also {
                        appStateNotifiers[sdkInstance.instanceMeta.instanceId] = it
                    }
            }
        }
        return notifier
    }

    /**
     * Dispatches USER_IDENTITY_UPDATED with the current and previous identity under separate keys,
     * so observers receive both at once.
     */
    internal fun onUserIdentityUpdated(
        sdkInstance: SdkInstance,
        identity: MutableMap<String, Any>,
        previousIdentity: Map<String, Any>
    ) {
        val stateNotifier = getStateNotifierForInstance(sdkInstance)
        stateNotifier.sdkInstance.logger.log { "${stateNotifier.tag} onUserIdentityUpdated() : Dispatching current user identity: $identity, previous identity: $previousIdentity" }

        val userData = buildDataMap {
            put(UserDataKey.IDENTITY, identity.convert())
            put(UserDataKey.OLD_IDENTITY, previousIdentity.convert())
        }
        stateNotifier.notifyObservers(
            UserStateData(
                state = UserState.USER_IDENTITY_UPDATED,
                shouldHandleAsync = true,
                data = userData
            )
        )
    }

    /**
     * Unlike the update path, this sends only the new identities and puts no OLD_IDENTITY key.
     */
    internal fun onUserIdentitySet(sdkInstance: SdkInstance, identities: LinkedHashMap<String, Any>) {
        sdkInstance.logger.log { "onUserIdentitySet() : Dispatching user identity: $identities" }
        val stateNotifier = getStateNotifierForInstance(sdkInstance)
        stateNotifier.sdkInstance.logger.log { "${stateNotifier.tag} onUserIdentitySet() : Dispatching user identity set: $identities" }

        val userData = buildDataMap {
            put(UserDataKey.IDENTITY, identities.convert())
        }
        stateNotifier.notifyObservers(
            UserStateData(
                state = UserState.USER_IDENTITY_SET,
                shouldHandleAsync = true,
                data = userData
            )
        )
    }

    internal fun onLogoutStarted(sdkInstance: SdkInstance, shouldClearData: Boolean) {
        sdkInstance.logger.log { "onLogoutStarted() : Dispatching data clear" }
        val stateNotifier = getStateNotifierForInstance(sdkInstance)
        stateNotifier.sdkInstance.logger.log { "${stateNotifier.tag} onLogoutStarted() : Dispatching logout started." }

        val userData = buildDataMap {
            // Start and completion carry the same shouldClearData value under the same key.
            put(UserDataKey.SHOULD_CLEAR_DATA, shouldClearData)
        }
        // Logout start is the only dispatch in this object built with shouldHandleAsync false.
        // Logout completion and both identity dispatches pass true.
        stateNotifier.notifyObservers(
            UserStateData(
                state = UserState.LOGOUT_STARTED,
                shouldHandleAsync = false,
                data = userData
            )
        )
    }

    internal fun onLogoutCompleted(sdkInstance: SdkInstance, shouldClearData: Boolean) {
        sdkInstance.logger.log { "onLogoutCompleted() : Dispatching data clear" }
        val stateNotifier = getStateNotifierForInstance(sdkInstance)
        stateNotifier.sdkInstance.logger.log { "${stateNotifier.tag} onLogoutCompleted() : Dispatching logout completed." }

        val userData = buildDataMap {
            put(UserDataKey.SHOULD_CLEAR_DATA, shouldClearData)
        }
        stateNotifier.notifyObservers(
            UserStateData(
                state = UserState.LOGOUT_COMPLETED,
                shouldHandleAsync = true,
                data = userData
            )
        )
    }

    fun addUserStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) {
        val userStateNotifier = getStateNotifierForInstance(sdkInstance)
        // Any Throwable from adding is caught and logged through the notifier's own logger with
        // its tag, so this method does not throw to the caller.
        try {
            userStateNotifier.observers.add(observer)
        } catch (e: Throwable) {
            userStateNotifier.sdkInstance.logger.log(1, e) {
                "${userStateNotifier.tag} addUserStateObserver() : "
            }
        }
    }

    /**
     * Mirrors addUserStateObserver but targets the app-state notifier, which is created on first
     * use for this instance.
     */
    fun addAppStateObserver(sdkInstance: SdkInstance, observer: RttAppStateObserver) {
        val appStateNotifier = getAppStateNotifier(sdkInstance)
        try {
            appStateNotifier.observers.add(observer)
        } catch (e: Throwable) {
            appStateNotifier.sdkInstance.logger.log(1, e) {
                "${appStateNotifier.tag} addAppStateObserver() : "
            }
        }
    }
}
