/*
 * Contract for loading partner products, either as a row of content for a source data type or
 * singly by id, with results wrapped in DataResult.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

interface PartnerProductRepository {
    /**
     * Lets callers check a source data type before requesting its row.
     */
    fun isTypeEnable(sourceDataType: SourceDataType) : Boolean

    suspend fun getPartnersDataByRow(sourceDataType: SourceDataType, requestModel : BaseRequestModel, isForceRefresh: Boolean) : DataResult<Content<PartnerProductItem>>

    suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem>

    fun clearCache()
}
