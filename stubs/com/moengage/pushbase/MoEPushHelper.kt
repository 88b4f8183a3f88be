// Stand-in for the MoEngage SDK's MoEPushHelper (the SDK is served by no registry). Push campaigns come from
// MoEngage's servers, which can't be had, so no MoEngage notification ever arrives and there are no channels for
// it to set up.
package com.moengage.pushbase

import android.content.Context
import android.os.Bundle
import com.moengage.core.LogLevel
import com.moengage.core.internal.logger.Logger

class MoEPushHelper private constructor() {

    fun setUpNotificationChannels(context: Context) {}

    // A MoEngage payload names its sender in "push_from".
    fun isFromMoEngagePlatform(pushPayload: Map<String, String>): Boolean = pushPayload["push_from"] == "moengage"

    fun isFromMoEngagePlatform(pushPayload: Bundle): Boolean = pushPayload.getString("push_from") == "moengage"

    companion object {
        private val helper by lazy { MoEPushHelper() }

        @JvmStatic
        fun getInstance(): MoEPushHelper = helper

        /** Writes a push module's log line to the SDK's logger. */
        fun print(logLevel: Int = LogLevel.INFO, throwable: Throwable? = null, message: () -> String) {
            Logger.print(logLevel, throwable, message)
        }
    }
}
