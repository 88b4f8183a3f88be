// Stand-in for the MoEngage SDK's CoreInstanceProvider (the SDK is served by no registry): one CoreController per
// SDK instance, and one CoreRepository.
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.repository.CoreRepository

object CoreInstanceProvider {
    private val controllers = mutableMapOf<String, CoreController>()
    private val repositories = mutableMapOf<String, CoreRepository>()

    fun getControllerForInstance(sdkInstance: SdkInstance): CoreController = synchronized(controllers) {
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { CoreController(sdkInstance) }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): CoreRepository = synchronized(repositories) {
        repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { CoreRepository(sdkInstance) }
    }
}
