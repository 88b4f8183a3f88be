// Stand-in for the MoEngage SDK's real-time-trigger repository (the SDK is served by no registry; no repo file holds
// it). Trigger campaigns come from MoEngage's servers, which can't be had, so it never stores one and clearing it
// leaves nothing to remove.
package com.moengage.rtt.internal.repository

import com.moengage.core.internal.model.SdkInstance

internal class RttRepository(val sdkInstance: SdkInstance) {
    fun clearData() {
        sdkInstance.logger.log { "RTT_RttRepository clearData() : no stored campaigns" }
    }
}
