// Stand-in for the MoEngage SDK's push-amp controller (the SDK is served by no registry; no repo file holds it). The
// repo's PushAmpInstanceProvider keeps one per SDK instance. Push-amp campaigns come from MoEngage's servers, which
// can't be had, so none is ever stored; clearing empties the instance's repository.
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

class PushAmpController(val sdkInstance: SdkInstance) {
    fun clearData(context: Context) {
        sdkInstance.logger.log { "PushAmp_PushAmpController clearData() : " }
        PushAmpInstanceProvider.getRepositoryForInstance(context, sdkInstance).clearData()
    }
}
