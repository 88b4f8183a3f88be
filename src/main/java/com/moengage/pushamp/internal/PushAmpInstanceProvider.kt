/*
 * Caches one PushAmpController and one PushAmpRepository per SDK instance, keyed by
 * instanceMeta.instanceId, so every lookup for the same instance gets the same objects. Both
 * getters first read the map without locking. On a miss they re-check and insert inside a lock on
 * the class object.
 */
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.pushamp.internal.repository.PushAmpRepository
import com.moengage.pushamp.internal.repository.local.LocalRepositoryImpl
import com.moengage.pushamp.internal.repository.remote.ApiManager
import com.moengage.pushamp.internal.repository.remote.RemoteRepositoryImpl
import java.util.concurrent.ConcurrentHashMap

object PushAmpInstanceProvider {
    val controllers = ConcurrentHashMap<String, PushAmpController>()

    val repositoryCache = ConcurrentHashMap<String, PushAmpRepository>()

    fun getControllerForInstance(sdkInstance: SdkInstance): PushAmpController {
        // The second lookup inside the lock handles two threads that both missed the first read:
        // the later thread finds the controller the earlier one stored and does not build its own.
        return controllers[sdkInstance.instanceMeta.instanceId] ?: synchronized(PushAmpInstanceProvider::class.java) {
            val controller = controllers[sdkInstance.instanceMeta.instanceId]
                ?: PushAmpController(sdkInstance)
            controllers[sdkInstance.instanceMeta.instanceId] = controller
            controller
        }
    }

    fun getRepositoryForInstance(
        context: Context,
        sdkInstance: SdkInstance
    ): PushAmpRepository {
        // The repository and its parts are built from the context that
        // CoreUtils.getApplicationContext returns, not from the caller's context, because the
        // cached repository outlives this call.
        val ctx = CoreUtils.getApplicationContext(context)
        return repositoryCache[sdkInstance.instanceMeta.instanceId] ?: synchronized(PushAmpInstanceProvider::class.java) {
            // It is built only if the locked re-check still finds no entry. It pairs a local store
            // over the instance's data accessor with a remote side whose ApiManager carries the
            // instance's interceptor handlers.
            val repository = repositoryCache[sdkInstance.instanceMeta.instanceId]
                ?: PushAmpRepository(
                    LocalRepositoryImpl(
                        ctx,
                        StorageProvider.getDataAccessorForInstance(ctx, sdkInstance),
                        sdkInstance,
                        0
                    ),
                    RemoteRepositoryImpl(
                        sdkInstance,
                        ApiManager(
                            sdkInstance,
                            CoreUtils.getInterceptorRequestHandlers(ctx, sdkInstance),
                            0
                        )
                    ),
                    sdkInstance
                )
            repositoryCache[sdkInstance.instanceMeta.instanceId] = repository
            repository
        }
    }
}
