/*
 * Holds the paging options for the TV show list: search, sort and category, plus the source type
 * that the engine turns into the search, the type id and a request argument.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * categoryId becomes the engine's specialId, and sourceDataType is also what the engine reports as
 * its own source type.
 */
data class PagingTvShowRequestOptions(val q: SearchData, val sort: TvShowSort, val categoryId: Int, override val threads: Int, override val pagingRequestType: PagingRequestType.TvShow, val sourceDataType: SourceDataType, override val identityKey: String) : RequestOptions
