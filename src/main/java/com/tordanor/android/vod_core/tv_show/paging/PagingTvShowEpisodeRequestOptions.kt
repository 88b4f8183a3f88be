/*
 * Holds the paging options for loading episodes of one TV show, optionally narrowed by a nullable
 * season id.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * The engine reads searchData, sort, tvShowId and seasonId on each page, and tvShowId also becomes
 * its specialId.
 */
data class PagingTvShowEpisodeRequestOptions(val searchData: SearchData, val sort: TvShowSort, override val threads: Int, override val pagingRequestType: PagingRequestType.TvShowEpisodes, val tvShowId: Int, val seasonId: Int?, override val identityKey: String) : RequestOptions
