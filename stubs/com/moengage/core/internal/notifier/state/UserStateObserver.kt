// Stand-in for the MoEngage SDK's UserStateObserver (the SDK is served by no registry): what a module registers to
// hear of user state changes.
package com.moengage.core.internal.notifier.state

interface UserStateObserver {
    fun onStateChange(data: UserStateData)
}
