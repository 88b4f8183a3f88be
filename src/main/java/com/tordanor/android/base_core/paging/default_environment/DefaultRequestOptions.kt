/*
 * Bundles one paging request's settings as an immutable RequestOptions value, naming the category
 * by its numeric id.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * Equality and copy cover all six properties; threads defaults to 2, and the internal fields can
 * only be read within this module.
 */
data class DefaultRequestOptions(
    override val threads: Int = 2,
    internal val categoryId: Int,
    internal val q: SearchData,
    internal val dataType: SourceDataType,
    override val pagingRequestType: PagingRequestType,
    override val identityKey: String
) : RequestOptions
