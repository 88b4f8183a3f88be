/*
 * Lazily creates one cache, one controller and one repository for each SDK instance id, and reuses
 * them on every later call. Each getter first reads its map without locking. Only on a miss does
 * it take a class-wide lock and look again, so two threads that miss together for the same id
 * still end up sharing one object. The repository getter assembles a remote side (interceptor
 * request handlers, ApiManager, RemoteRepositoryImpl) and a local side (data accessor,
 * LocalRepositoryImpl) from the application context.
 */
package com.moengage.geofence.internal

import android.content.Context

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.geofence.internal.repository.GeofenceRepository
import com.moengage.geofence.internal.repository.local.LocalRepositoryImpl
import com.moengage.geofence.internal.repository.remote.ApiManager
import com.moengage.geofence.internal.repository.remote.RemoteRepositoryImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * @suppress
 */
internal object GeofenceInstanceProvider {

    /**
     * Keyed by instanceId; nothing here ever removes an entry, so each object is kept for the rest
     * of the process.
     */
    private val controllers = ConcurrentHashMap<String, GeofenceController>()

    private val repositories = ConcurrentHashMap<String, GeofenceRepository>()

    private val caches = ConcurrentHashMap<String, GeofenceCache>()

    fun getCacheForInstance(sdkInstance: SdkInstance): GeofenceCache {
        // Fast path without the lock; the second lookup inside synchronized stops two threads that
        // both missed from each storing their own cache.
        return caches[sdkInstance.instanceMeta.instanceId] ?: synchronized(
            GeofenceInstanceProvider::class.java
        ) {
            // Because synchronized is inline, this return exits getCacheForInstance itself with
            // the found or newly stored cache.
            return caches[sdkInstance.instanceMeta.instanceId] ?: GeofenceCache().also {
                caches[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getControllerForInstance(sdkInstance: SdkInstance): GeofenceController {
        return controllers[sdkInstance.instanceMeta.instanceId] ?: synchronized(
            GeofenceInstanceProvider::class.java
        ) {
            return controllers[sdkInstance.instanceMeta.instanceId]
                ?: GeofenceController(sdkInstance).also {
                    controllers[sdkInstance.instanceMeta.instanceId] = it
                }
        }
    }


    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): GeofenceRepository {
        // The repository parts below are built from the application context rather than whatever
        // context the caller passed.
        val applicationCtx = CoreUtils.getApplicationContext(context)
        return repositories[sdkInstance.instanceMeta.instanceId] ?: synchronized(
            GeofenceInstanceProvider::class.java
        ) {
            // The let block builds the repository, and also stores it under the id before the lock
            // is released.
            return repositories[sdkInstance.instanceMeta.instanceId] ?: let {
                val requestHandlers = CoreUtils.getInterceptorRequestHandlers(
                    applicationCtx,
                    sdkInstance
                )
                val apiManager = ApiManager(
                    sdkInstance,
                    requestHandlers
                )
                val remoteRepository = RemoteRepositoryImpl(
                    sdkInstance,
                    apiManager
                )
                val dataAccessor = StorageProvider.getDataAccessorForInstance(
                    applicationCtx,
                    sdkInstance
                )
                val localRepository = LocalRepositoryImpl(
                    applicationCtx,
                    dataAccessor,
                    sdkInstance
                )
                GeofenceRepository(
                    remoteRepository,
                    localRepository = localRepository,
                    sdkInstance = sdkInstance
                )
            }.also {
                repositories[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }
}
