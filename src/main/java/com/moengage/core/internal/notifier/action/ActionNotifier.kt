/*
 * Hands an ActionData to every registered RttActionObserver through onAction and logs each call.
 * The observer set is a synchronized set shared with other threads.
 */
package com.moengage.core.internal.notifier.action

import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.observers.RttActionObserver
import java.util.Collections

internal class ActionNotifier(val sdkInstance: SdkInstance) {

    val observers: MutableSet<RttActionObserver> = Collections.synchronizedSet(mutableSetOf<RttActionObserver>())

    fun notifyObservers(data: ActionData) {
        try {
            sdkInstance.logger.log { "Core_ActionNotifier notifyObservers() : $data" }
            // The loop runs while holding the set's own lock, as Collections.synchronizedSet needs
            // for iteration, so an add or remove from another thread waits until the loop ends.
            synchronized(observers) {
                observers.forEach {
                    // If one observer throws, that failure is logged and the loop goes on to the
                    // next observer.
                    try {
                        it.onAction(data)
                    } catch (t: Throwable) {
                        sdkInstance.logger.log(1, t) { "Core_ActionNotifier notifyObservers() : " }
                    }
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "Core_ActionNotifier notifyObservers() : " }
        }
    }
}
