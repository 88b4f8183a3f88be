/*
 * Reacts to user state changes for one SDK instance. When a logout starts, it clears notifications
 * and cancels alarms through a helper. Every other state is only logged. A nested try/catch logs a
 * cleanup failure separately, and the outer catch logs any other failure, so no Throwable escapes
 * onStateChange to the notifier that calls it.
 */
package com.moengage.richnotification.internal.observers

import android.content.Context
import com.moengage.richnotification.internal.clearNotificationsAndCancelAlarms
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserState
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver

internal class RichNotificationUserStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance,
) : UserStateObserver {

    override fun onStateChange(data: UserStateData) {
        try {
            sdkInstance.logger.log {
                "$TAG onStateChange(): User State Changed: $data"
            }
            // Only LOGOUT_STARTED leads to any work. The empty else branch covers every other
            // UserState value, so those changes produce just the log line above.
            when (data.state) {
                UserState.LOGOUT_STARTED -> {
                    // Failures here are logged and do not stop the observer.
                    try {
                        clearNotificationsAndCancelAlarms(context, sdkInstance)
                    } catch (t: Throwable) {
                        sdkInstance.logger.log(
                            priority = Logger.ERROR,
                            throwable = t,
                            message = {
                                "$TAG clearNotificationsAndCancelAlarms(): "
                            },
                        )
                    }
                }

                else -> {}
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(
                priority = Logger.ERROR,
                throwable = t,
                message = {
                    "$TAG onStateChange(): "
                },
            )
        }
    }

    companion object {
        private const val TAG = "RichNotificationUserStateObserver"
    }
}
