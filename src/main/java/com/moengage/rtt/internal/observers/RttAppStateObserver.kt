/*
 * Forwards app foreground transitions to the RTT controller of the same SdkInstance, passing true
 * to onAppInteraction; every other state is ignored.
 */
package com.moengage.rtt.internal.observers

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.action.ActionData
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.rtt.internal.RttInstanceProvider

/**
 * @suppress
 */
internal class RttAppStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) {

    fun onStateChange(data: ActionData) {
        try {
            sdkInstance.logger.log { "$logTag onStateChange() : $data" }
            when (data.action) {
                AppState.ON_FOREGROUND -> {
                    // The lookup runs inside the try, so a failure here is logged instead of
                    // reaching the state notifier.
                    RttInstanceProvider.getControllerForInstance(sdkInstance)
                        .onAppInteraction(context, true)
                }
                else -> {
                    // do nothing
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$logTag onStateChange() : " }
        }
    }

    private val logTag = "RTT_RttAppStateObserver"
}
