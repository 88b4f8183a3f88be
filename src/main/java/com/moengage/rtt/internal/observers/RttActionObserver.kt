/*
 * Turns SDK action notifications into RTT trigger evaluation: only EVENT_TRACKED is handled, and
 * its event data is handed to the controller of the same SdkInstance on a queued job, so the
 * notifying thread is not held up. Any failure, including the controller lookup, is caught and
 * logged, so a notification never throws back to its sender.
 */
package com.moengage.rtt.internal.observers

import android.content.Context
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.action.Action
import com.moengage.core.internal.notifier.action.ActionData
import com.moengage.rtt.internal.RttInstanceProvider

/**
 * @suppress
 */
internal class RttActionObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) {

    fun onAction(data: ActionData) {
        try {
            sdkInstance.logger.log { "$logTag onAction() : $data" }
            when (data.action) {
                Action.EVENT_TRACKED -> {
                    // The controller is resolved per SdkInstance, so each SDK instance evaluates
                    // only its own triggers.
                    val controller = RttInstanceProvider.getControllerForInstance(sdkInstance)
                    val eventData = data.data
                    // trigger evaluation for the tracked event runs on the SDK task handler
                    controller.sdkInstance.taskHandler.execute(
                        Job("RTT_SHOW_RTT", false) {
                            controller.showRttForEvent(context, eventData)
                        }
                    )
                }

                else -> {
                    // other actions are ignored
                }
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { "$logTag onAction() : " }
        }
    }

    private val logTag = "RTT_RttActionObserver"
}
