/*
 * Keeps one CardController, one CardCache and one CardRepository per SDK instance, keyed by
 * instance id in concurrent maps that the whole process shares. Each getter first reads its map
 * without locking. On a miss it takes a single class-wide lock, checks the map again, and creates
 * and stores the object if needed, so concurrent first calls for the same id get the same object.
 * The repository pairs a remote repository, built over an ApiManager with interceptor handlers,
 * with a local repository, and both are built from the application context.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardCache
import com.moengage.cards.core.internal.repository.CardRepository
import com.moengage.cards.core.internal.repository.local.LocalRepositoryImpl
import com.moengage.cards.core.internal.repository.remote.ApiManager
import com.moengage.cards.core.internal.repository.remote.RemoteRepositoryImpl
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import java.util.concurrent.ConcurrentHashMap

internal abstract class CardInstanceProvider {

    companion object {

        private val repositoryCache = ConcurrentHashMap<String, CardRepository>()
        private val controllerCache = ConcurrentHashMap<String, CardController>()
        private val caches = ConcurrentHashMap<String, CardCache>()

        internal fun getControllerForInstance(sdkInstance: SdkInstance): CardController {
            // The second lookup inside the lock keeps a controller stored by another thread from
            // being replaced.
            return controllerCache[sdkInstance.instanceMeta.instanceId] ?: synchronized(CardInstanceProvider::class.java) {
                (controllerCache[sdkInstance.instanceMeta.instanceId] ?: CardController(sdkInstance)).also {
                    controllerCache[sdkInstance.instanceMeta.instanceId] = it
                }
            }
        }
        internal fun getCacheForInstance(sdkInstance: SdkInstance): CardCache {
            return caches[sdkInstance.instanceMeta.instanceId] ?: synchronized(CardInstanceProvider::class.java) {
                (caches[sdkInstance.instanceMeta.instanceId] ?: CardCache())
                    .also { caches[sdkInstance.instanceMeta.instanceId] = it }
            }
        }
        fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): CardRepository {
            // The context matters only when the repository is first created; later calls for the
            // same id return the cached repository whatever context they pass.
            return repositoryCache[sdkInstance.instanceMeta.instanceId] ?: synchronized(CardInstanceProvider::class.java) {
                (repositoryCache[sdkInstance.instanceMeta.instanceId] ?: run {
                    // Only this application context, taken from the given one, reaches the
                    // interceptor handlers and the local repository.
                    val applicationContext = CoreUtils.getApplicationContext(context)
                    CardRepository(
                        RemoteRepositoryImpl(
                            ApiManager(
                                sdkInstance,
                                CoreUtils.getInterceptorRequestHandlers(applicationContext, sdkInstance)
                            ),
                            sdkInstance
                        ),
                        LocalRepositoryImpl(applicationContext, sdkInstance),
                        sdkInstance
                    )
                }).also { repositoryCache[sdkInstance.instanceMeta.instanceId] = it }
            }
        }
    }
}
