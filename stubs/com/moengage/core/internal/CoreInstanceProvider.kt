// Stand-in for the MoEngage SDK's CoreInstanceProvider (the SDK is served by no registry): one CoreController per
// SDK instance.
package com.moengage.core.internal

import com.moengage.core.internal.model.SdkInstance

object CoreInstanceProvider {
    private val controllers = mutableMapOf<String, CoreController>()

    fun getControllerForInstance(sdkInstance: SdkInstance): CoreController = synchronized(controllers) {
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { CoreController(sdkInstance) }
    }
}
