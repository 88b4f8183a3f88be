/*
 * Keeps one RttController and one RttRepository per SDK instance, keyed by instance id, and
 * creates each on first request. Lookups go to a ConcurrentHashMap first without locking. Only a
 * miss takes a class-wide lock and checks again, so concurrent first calls share one object.
 */
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.rtt.internal.repository.RttCache
import com.moengage.rtt.internal.repository.RttRepository
import com.moengage.rtt.internal.repository.local.LocalRepositoryImpl
import com.moengage.rtt.internal.repository.remote.ApiManager
import com.moengage.rtt.internal.repository.remote.RemoteRepositoryImpl
import java.util.concurrent.ConcurrentHashMap

internal object RttInstanceProvider {

    private val controllerCache: MutableMap<String, RttController> = ConcurrentHashMap()
    private val repositoryCache: MutableMap<String, RttRepository> = ConcurrentHashMap()

    fun getControllerForInstance(sdkInstance: SdkInstance): RttController {

        // The second read inside the lock stops two threads that both missed from each creating a
        // controller.
        return controllerCache[sdkInstance.instanceMeta.instanceId] ?: synchronized(this::class.java) {
            controllerCache[sdkInstance.instanceMeta.instanceId] ?: RttController(
                sdkInstance
            ).also {
                controllerCache[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): RttRepository {
        // Every part of the repository gets the context returned by
        // CoreUtils.getApplicationContext, not the caller's context.
        val packageContext = CoreUtils.getApplicationContext(context)
        // Both getters lock the same class object, so building a controller and building a
        // repository never run at the same time.
        return repositoryCache[sdkInstance.instanceMeta.instanceId] ?: synchronized(this::class.java) {
            // A new repository starts with an empty set of trigger events in its cache.
            repositoryCache[sdkInstance.instanceMeta.instanceId]
                ?: RttRepository(
                    RemoteRepositoryImpl(
                        sdkInstance,
                        ApiManager(
                            sdkInstance,
                            CoreUtils.getInterceptorRequestHandlers(packageContext, sdkInstance),
                            0
                        )
                    ),
                    LocalRepositoryImpl(
                        packageContext,
                        StorageProvider.getDataAccessorForInstance(packageContext, sdkInstance),
                        sdkInstance
                    ),
                    RttCache().apply { triggerEvents = emptySet() },
                    sdkInstance
                ).also {
                    repositoryCache[sdkInstance.instanceMeta.instanceId] = it
                }
        }
    }
}
