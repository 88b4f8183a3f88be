/*
 * Loads partner product rows from the VOD network API and keeps successful row results in an
 * in-memory map keyed by page and count. A refreshable request made with progress empties that map
 * first, so it always reaches the network. Single-product lookups are never cached, and their
 * exceptions become error results.
 */
package com.tordanor.android.repository.parners_content

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getEmptyContent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.systemTypePartners
import com.tordanor.android.repository.vod.data_source.VodNetDataSource

import java.util.concurrent.ConcurrentHashMap

class PartnerProductContentRepositoryImp(private val netSource: VodNetDataSource) : PartnerProductRepository {

    override fun isTypeEnable(type: SourceDataType): Boolean {
        // The type is enabled only when its id matches the partners system type and the app config
        // has the partners program switched on.
        return type.typeId == systemTypePartners.id && AppConfigProvider.getConfig().isPartnersProgramEnabled
    }

    /**
     * A concurrent map lets calls from several coroutines read and write the cache without extra
     * locking.
     */
    private val partnersCache: ConcurrentHashMap<String, DataResult<Content<PartnerProductItem>>> = ConcurrentHashMap()

    override suspend fun getPartnersDataByRow(
        domainType: SourceDataType,
        requestModel: BaseRequestModel,
        withProgress: Boolean
    ): DataResult<Content<PartnerProductItem>> {


        if (domainType.refreshable && withProgress) clearCache()
        // The key is page followed by count as text, so page 2 with count 10 gives "210".
        val idcache = "" + requestModel.page + requestModel.count
        var baseContentdata = partnersCache[idcache]
        if (baseContentdata != null) {
            return baseContentdata
        }
        // Only `CustomSourceType` carries `customData` for the API; any other type gets an empty
        // success with no network call.
        baseContentdata = if (domainType is CustomSourceType) {
            netSource.api.getPartnersProductContentByRow(domainType.customData, requestModel)
        } else {
            DataResult.success(getEmptyContent())
        }
        // Errors are not stored, so the next call for the same key tries the network again; empty
        // successes are stored.
        if (baseContentdata.requestStatus is RequestStatus.SUCCESS) {
            partnersCache[idcache] = baseContentdata
        }
        return baseContentdata
    }

    override suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem> {
        return try {
            netSource.api.getPartnersProductById(id)
        } catch (ex: Exception) {
            DataResult.error(throwable = ex)
        }
    }

    override fun clearCache() {
        partnersCache.clear()
    }
}
