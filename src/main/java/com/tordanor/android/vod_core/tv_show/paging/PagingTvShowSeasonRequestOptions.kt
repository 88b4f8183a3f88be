/*
 * Holds the paging options for loading the seasons of one TV show, with search q, sort and the
 * show id.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.RequestOptions

/**
 * tvShowId serves both as the engine's specialId and as the id passed to the season request.
 */
data class PagingTvShowSeasonRequestOptions(val q: SearchData, val sort: TvShowSort, override val threads: Int, override val pagingRequestType: PagingRequestType.TvShowSeasons, val tvShowId: Int, override val identityKey: String) : RequestOptions
