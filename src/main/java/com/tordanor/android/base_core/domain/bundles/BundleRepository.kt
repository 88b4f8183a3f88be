/*
 * Declares bundle data access: suspend functions load and update bundles and return DataResult,
 * while the two purchase queries are plain synchronous calls.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

interface BundleRepository {

    suspend fun getBundles(reqModel: BaseRequestModel, bundleType: CustomSourceType.CustomBundleType): DataResult<Content<BundleItem>>

    suspend fun updateBundles()

    suspend fun updateSingleBundle(bundleItem: BundleItem, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem>

    /**
     * Takes only an id, where updateSingleBundle takes a whole BundleItem; both need the bundle
     * type.
     */
    suspend fun updateSingleBundleById(id: Int, bundleType: CustomSourceType.CustomBundleType): DataResult<BundleItem>

    suspend fun getCustomBundlesData(customBundle: CustomData, reqModel: BaseRequestModel): DataResult<Content<BundleItem>>

    /**
     * Returns purchased bundles as lists keyed by content type; it is not suspend, so callers can
     * use it outside coroutines.
     */
    fun getAllPurchasedBundles(): Map<CustomContentType, List<BundleItem>>

    fun getAllPurchasedBundlesNames(): String
}
