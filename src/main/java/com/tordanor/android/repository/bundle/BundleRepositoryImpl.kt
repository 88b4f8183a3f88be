/*
 * Fetches bundles from the network source and keeps an in-memory map of purchased bundles for each
 * content type. updateBundles clears that map, requests each bundle type enabled in the app
 * config, keeps only bundles with purchase info, then reports the map to analytics. The getters
 * read this map, so they reflect only the last refresh and are empty before the first one.
 * Single-bundle calls go straight to the network and do not touch the map.
 */
package com.tordanor.android.repository.bundle

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.systemTypeMoviesBundles
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import com.tordanor.android.base_core.domain.systemTypeTvShowBundles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class BundleRepositoryImpl(private val netSource: BundleNetSource) : BundleRepository {

    /**
     * Written from parallel coroutines in updateBundles under a lock on this map itself; a type
     * whose request fails or has no purchases gets no entry.
     */
    private val allPurchasedBundles = mutableMapOf<CustomContentType, List<BundleItem>>()

    override fun getAllPurchasedBundles(): Map<CustomContentType, List<BundleItem>> {
        // Returns the backing map itself, so callers see later clears and refreshes.
        return allPurchasedBundles
    }

    override fun getAllPurchasedBundlesNames(): String {
        // Names within a type join with a comma and types join with a comma and space, and a null
        // name becomes empty; types holding A,B and C give "A,B, C".
        return allPurchasedBundles.values.joinToString(", ") { bList -> bList.joinToString(",") { it.name ?: "" } }
    }

    override suspend fun getBundles(baseRequestModel: BaseRequestModel, customBundleType: CustomSourceType.CustomBundleType): DataResult<Content<BundleItem>> {
        return getCustomBundlesData(customBundleType.customData, baseRequestModel)
    }

    override suspend fun getCustomBundlesData(customData: CustomData, baseRequestModel: BaseRequestModel): DataResult<Content<BundleItem>> {
        return netSource.api.getCustomBundlesData(customData, baseRequestModel)
    }

    override suspend fun updateBundles() {
        // Clearing first drops types that no longer have purchases or now fail, instead of keeping
        // stale entries.
        allPurchasedBundles.clear()

        val udsDList = ArrayList<CustomData>()
        fillDataList(udsDList)
        // Each enabled bundle type is loaded in parallel and stores its purchased bundles itself
        withContext(Dispatchers.IO) {
            udsDList.map { customData ->
                async {
                    val dataResult = netSource.api.getCustomBundlesData(customData, BaseRequestModel(0, 100))
                    if (dataResult.requestStatus == RequestStatus.SUCCESS) {
                        // A null data or content yields null here, which the next check treats
                        // like an empty list.
                        val purchased = dataResult.data?.content?.filter { it.purchaseInfo != null }
                        if (!purchased.isNullOrEmpty()) {
                            // The async blocks run on IO threads at once, and the mutable map is
                            // not thread-safe by itself.
                            synchronized(allPurchasedBundles) {
                                allPurchasedBundles[customData.contentType] = purchased
                            }
                        }
                    }
                }
            }.awaitAll()
        }

        // Runs after awaitAll, so the event carries every stored type; with no engine set, nothing
        // is sent.
        AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.BundlesEvent(allPurchasedBundles))

    }

    @Suppress("DEPRECATION")
    private fun fillDataList(udsDList: ArrayList<CustomData>) {
        val appConfig = AppConfigProvider.getConfig()
        if (appConfig.isTvEnable) {
            udsDList.add(systemTypeTvBundles)
        }

        if (appConfig.isTvShowEnable) {
            udsDList.add(systemTypeTvShowBundles)
        }

        if (appConfig.isMoviesEnable) {
            udsDList.add(systemTypeMoviesBundles)
        }
    }

    override suspend fun updateSingleBundle(bundleItem: BundleItem, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = netSource.api.getSingleBundleById(bundleItem.id, bundleType)
        // Mutates the caller's item in place; a result without data sets its purchaseInfo to null,
        // and the returned item is always the caller's.
        bundleItem.purchaseInfo = result.data?.purchaseInfo
        return DataResult(result.requestStatus, bundleItem)
    }

    override suspend fun updateSingleBundleById(id: Int, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem> {
        val result = netSource.api.getSingleBundleById(id, bundleType)
        // Unlike updateSingleBundle, no existing item is changed, and data may be null when the
        // request fails.
        return DataResult(result.requestStatus, result.data)
    }

}
