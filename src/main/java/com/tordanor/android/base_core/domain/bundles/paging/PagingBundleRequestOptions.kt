/*
 * Holds the fixed settings of one bundle paging source, built once per cache entry and read by the
 * request engine on each page.
 */
package com.tordanor.android.base_core.domain.bundles.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * As a data class, option sets with equal fields compare equal. identityKey is the same string
 * used as the paging cache key.
 */
data class PagingBundleRequestOptions(
    val specialChannelId: Int?,
    val sortBy: BaseSortByValues,
    val sortOrder: BaseSortOrderValues,
    override val threads: Int,
    override val pagingRequestType: PagingRequestType,
    val sourceDataType: SourceDataType,
    override val identityKey: String
) : RequestOptions
