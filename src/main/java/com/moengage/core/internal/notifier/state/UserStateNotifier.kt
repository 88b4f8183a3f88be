/*
 * Sends a UserStateData to each UserStateObserver in a synchronized set that other threads can
 * share. The loop holds that set's lock, so an add or remove waits until delivery ends. When one
 * observer throws, the error is logged and the next observer is still called.
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.model.SdkInstance
import java.util.Collections

class UserStateNotifier(val sdkInstance: SdkInstance) {

    internal val tag = "Core_StateNotifier"

    val observers: MutableSet<UserStateObserver> = Collections.synchronizedSet(mutableSetOf<UserStateObserver>())

    fun notifyObservers(data: UserStateData) {
        sdkInstance.logger.log { "Core_StateNotifier notifyObservers() : $data" }
        try {
            synchronized(observers) {
                observers.forEach {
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
