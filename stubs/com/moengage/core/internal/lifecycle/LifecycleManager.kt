// Stand-in for the MoEngage SDK's LifecycleManager (the SDK is served by no registry): the listeners that modules
// register to hear that the app went to the background.
package com.moengage.core.internal.lifecycle

import com.moengage.core.internal.listeners.AppBackgroundListenerInternal
import java.util.Collections

object LifecycleManager {
    val backgroundListeners: MutableSet<AppBackgroundListenerInternal> = Collections.synchronizedSet(mutableSetOf())

    fun addBackgroundListener(listener: AppBackgroundListenerInternal) {
        backgroundListeners.add(listener)
    }
}
