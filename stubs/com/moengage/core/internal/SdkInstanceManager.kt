// Stand-in for the MoEngage SDK's SdkInstanceManager (the SDK is served by no registry): the started SDK instances,
// by workspace id. The first instance added becomes the default one; none is added until the SDK is initialised.
package com.moengage.core.internal

import com.moengage.core.internal.model.SdkInstance

object SdkInstanceManager {
    private val instances = LinkedHashMap<String, SdkInstance>()

    var defaultInstance: SdkInstance? = null
        private set

    fun addInstanceIfPossible(instance: SdkInstance): Boolean = synchronized(instances) {
        if (instances.containsKey(instance.instanceMeta.instanceId)) return false
        instances[instance.instanceMeta.instanceId] = instance
        if (defaultInstance == null) defaultInstance = instance
        true
    }

    fun getInstanceForAppId(appId: String?): SdkInstance? =
        synchronized(instances) { if (appId == null) defaultInstance else instances[appId] }

    fun getAllInstances(): Map<String, SdkInstance> = synchronized(instances) { LinkedHashMap(instances) }
}
