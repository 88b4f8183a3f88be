package com.moengage.inbox.ui.internal

import com.moengage.core.internal.model.SdkInstance

internal object InboxUiInstanceProvider {

    private val repositoryCache = mutableMapOf<String, InboxUiRepository>()

    private val caches = mutableMapOf<String, InboxUiCache>()

    /**
     * Lock-free lookup first, then a re-check under the lock, so one instance id never gets two
     * caches.
     */
    fun getCacheForInstance(sdkInstance: SdkInstance): InboxUiCache {
        return caches[sdkInstance.instanceMeta.instanceId] ?: synchronized(InboxUiRepository::class.java) {
            caches[sdkInstance.instanceMeta.instanceId] ?: InboxUiCache().also {
                caches[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }
}
