/*
 * Passes an ActionData that carries an app-state change to each registered RttAppStateObserver
 * through onStateChange. The loop holds the synchronized set's lock, so other threads changing the
 * set wait until it ends.
 */
package com.moengage.core.internal.notifier.appstate

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.action.ActionData
import com.moengage.rtt.internal.observers.RttAppStateObserver
import java.util.Collections

internal class AppStateNotifier(val sdkInstance: SdkInstance) {

    internal val tag = "Core_StateNotifier"

    val observers: MutableSet<RttAppStateObserver> = Collections.synchronizedSet(mutableSetOf<RttAppStateObserver>())

    fun notifyObservers(data: ActionData) {
        // The call is logged before the try, so this line is outside both catch blocks.
        sdkInstance.logger.log { "Core_StateNotifier notifyObservers() : $data" }
        try {
            synchronized(observers) {
                observers.forEach {
                    // Each observer is guarded on its own, so an exception is logged at level 1
                    // and the other observers still run.
                    try {
                        it.onStateChange(data)
                    } catch (t: Throwable) {
                        sdkInstance.logger.log(1, t) { "Core_StateNotifier () : " }
                    }
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "Core_StateNotifier notifyObservers() : " }
        }
    }
}
