// Stand-in for the MoEngage SDK's ActionNotifier (the SDK is served by no registry; the repo's ActionNotifier.kt
// stays out of the build): an SDK instance's set of action observers.
package com.moengage.core.internal.notifier.action

import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.observers.RttActionObserver
import java.util.Collections

internal class ActionNotifier(val sdkInstance: SdkInstance) {
    val observers: MutableSet<RttActionObserver> = Collections.synchronizedSet(mutableSetOf<RttActionObserver>())
}
