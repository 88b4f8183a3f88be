// Stand-in for the MoEngage SDK's push-amp instance provider and controller (the SDK is served by no registry; the
// repo's PushAmpInstanceProvider.kt stays out of the build and no repo file holds PushAmpController). One
// controller per SDK instance. Push-amp campaigns come from MoEngage's servers, which can't be had, so none is ever
// stored and clearing leaves nothing to remove.
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

object PushAmpInstanceProvider {
    private val controllers = mutableMapOf<String, PushAmpController>()

    fun getControllerForInstance(sdkInstance: SdkInstance): PushAmpController = synchronized(controllers) {
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { PushAmpController(sdkInstance) }
    }
}

class PushAmpController(val sdkInstance: SdkInstance) {
    fun clearData(context: Context) {
        sdkInstance.logger.log { "PushAmp_PushAmpController clearData() : no stored campaigns" }
    }
}
