/*
 * Creates or reuses the episode paging source for a show, season and search query, then sends it
 * with sendObject. The key from formEpisodesPagingKey indexes pagingObjectsStorage. A repeat call
 * with the same show, season and query sends the cached source, so sort, request and limit_param
 * have no effect on it. On a miss, it builds the request options, a PagingTvShowRequestEngine
 * around the given request, and a PagingSourceImpl of TvShowEpisode items.
 */
package com.tordanor.android.vod_core.tv_show.paging

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey

import kotlinx.coroutines.Dispatchers

fun PagingEngine<BaseIdEntity>.getTvShowEpisodeTypePaging(
    parentTypeId: Int,
    q: SearchData,
    scope: DefaultDomainScope,
    sort: TvShowSort,
    seasonId: Int?,
    request: TvShowEpisodeRequest,
    limit_param: Int?
) {

    val pagingKey = formEpisodesPagingKey(parentTypeId, seasonId, q)
    // A null result means no source is stored yet under this key.
    var pagingSource = pagingObjectsStorage[pagingKey] as PagingSource<BaseIdEntity>?
    if (null == pagingSource) {
        val requestObj = PagingTvShowEpisodeRequestOptions(
            q,
            sort,
            threads,
            PagingRequestType.TvShowEpisodes,
            parentTypeId,
            seasonId,
            pagingKey
        )

        // Values are string templates, so parentTypeId 12 with seasonId null gives SeasonId "null"
        // and tvShowId "12".
        val additionalKeys: Map<String, String> = mapOf("SeasonId" to "$seasonId", "tvShowId" to "$parentTypeId")
        val rowsPagingRequest = PagingTvShowRequestEngine(
            requestObj, request,
            additionalKeys = additionalKeys
        )
        // limit_param is the episode the source loads up to (the selected one). Without a dispatcher
        // provider, work falls back to Dispatchers.Main.
        pagingSource = PagingSourceImpl(rowsPagingRequest, pagingOptions, TvShowEpisode::class.java, restoreSelectedItem = null, purposeId = limit_param, mainDispatcher = dispatcherProvider?.main ?: Dispatchers.Main)
        // The source is stored before it is sent, so any later call with this key takes the else
        // branch.
        pagingObjectsStorage[pagingKey] = pagingSource
        sendObject(pagingSource, scope)
    } else {
        // The cached source is sent with this call's scope.
        sendObject(pagingSource, scope)
    }
}
