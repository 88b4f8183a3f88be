/*
 * Holds caches for each SDK instance, keyed by instance id, and creates each one lazily with a
 * double-checked lookup. The first read of the concurrent map takes no lock. On a miss, a second
 * read runs under a class-wide lock before a new cache is built. This stops two threads from each
 * building a cache for the same instance.
 */
package com.moengage.cards.ui.internal

import android.content.Context
import com.moengage.cards.ui.internal.repository.CardUiCache
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import java.util.concurrent.ConcurrentHashMap

internal object CardUiInstanceProvider {

    private val caches = ConcurrentHashMap<String, CardUiCache>()
    private val imageCaches = ConcurrentHashMap<String, ImageCache>()

    private val repositoryCache = ConcurrentHashMap<String, CardRepository>()

    fun getCacheForInstance(sdkInstance: SdkInstance) {
        // The second lookup inside the lock finds a cache that another thread stored after the
        // first lookup missed.
        caches[sdkInstance.instanceMeta.instanceId] ?: synchronized(this::class.java) {
            caches[sdkInstance.instanceMeta.instanceId] ?: CardUiCache().also {
                caches[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getImageCacheForInstance(context: Context, sdkInstance: SdkInstance): ImageCache {
        return imageCaches[sdkInstance.instanceMeta.instanceId] ?: synchronized(
            this::class.java
        ) {
            imageCaches[sdkInstance.instanceMeta.instanceId] ?: ImageCache(
                CoreUtils.getApplicationContext(context),
                sdkInstance
            ).also {
                imageCaches[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }
}
