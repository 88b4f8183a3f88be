// Stand-in for the MoEngage SDK's clearNotificationsAndCancelAlarms (the SDK is served by no registry; the repo's
// RichNotificationUtils.kt, which holds it, stays out of the build). MoEngage's push campaigns never arrive (see
// the MoEPushHelper stand-in), so no MoEngage notification is shown and no alarm set: there is nothing to clear.
package com.moengage.richnotification.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

fun clearNotificationsAndCancelAlarms(context: Context, sdkInstance: SdkInstance) {
    sdkInstance.logger.log { "RichPush_RichNotificationUtils clearNotificationsAndCancelAlarms() : no MoEngage notifications" }
}
