/*
 * Keeps one InboxUiCache per SDK instance, keyed by instance id, creating it the first time that
 * id is asked for.
 */
package com.moengage.inbox.ui.internal

import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

internal object InboxUiInstanceProvider {

    private val repositoryCache = mutableMapOf<String, InboxUiRepository>()

    private val caches: MutableMap<String, InboxUiCache> = ConcurrentHashMap()

    fun getCacheForInstance(sdkInstance: SdkInstance): InboxUiCache {
        // Checks the map once more under the lock, so concurrent first calls for an id get the
        // same cache.
        return caches[sdkInstance.instanceMeta.instanceId] ?: synchronized(InboxUiRepository::class.java) {
            caches[sdkInstance.instanceMeta.instanceId] ?: InboxUiCache().also {
                caches[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }
}
