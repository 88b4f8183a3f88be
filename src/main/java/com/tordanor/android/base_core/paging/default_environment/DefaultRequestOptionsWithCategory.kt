/*
 * Carries the same paging request settings as DefaultRequestOptions, except that the category is
 * passed as a whole BaseCategory object rather than an id.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * Generated equality compares the category object too, so two options differ whenever their
 * categories are unequal.
 */
data class DefaultRequestOptionsWithCategory(
    override val threads: Int = 2,
    internal val category: BaseCategory,
    internal val q: SearchData,
    internal val dataType: SourceDataType,
    override val pagingRequestType: PagingRequestType,
    override val identityKey: String
) : RequestOptions
