/*
 * Finds the episode paging source for a TV show content row in the shared paging storage, or
 * builds and stores one on a miss. The lookup key combines show id, season id and search data.
 * Later calls for the same show, season and search therefore reuse the same source and its loaded
 * pages. Source types other than TvShowContentType give null.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.CustomSourceType.TvShowContentType
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.default_environment.formEpisodesPagingKey
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowEpisodeRequestOptions
import com.tordanor.android.vod_core.tv_show.paging.PagingTvShowRequestEngine
import kotlinx.coroutines.Dispatchers

internal suspend fun findOrCreateEpisodePagingSource(
    tvShowUseCase: TvShowUseCase,
    sourceType: SourceDataType
): PagingSource<BaseNameEntity>? {
    var pagingObject: PagingSource<BaseIdEntity>? = null

    if (sourceType is TvShowContentType) {
        val pagingEngine = tvShowUseCase.pagingEngine
        val searchData = sourceType.getSearchForType()
        val sortType = TvShowSort(
            sortBy = BaseSortByValues.SORT_ORDER.value,
            sortOrder = BaseSortOrderValues.ASC.value,
        )

        val requestEngine = tvShowUseCase.tvShowEpisodeRequest
        val tvShow: TvShow = sourceType.tvShow
        val tvShowId = tvShow.id
        val seasonId: Int? = sourceType.season?.id
        // The same key is used for both lookup and storing. seasonId is null when the row has no
        // season, so show-level episode lists get their own key.
        val key = formEpisodesPagingKey(tvShowId, seasonId, searchData)

        val find = pagingEngine.pagingObjectsStorage[key]

        // A stored value that is not a PagingSource counts as a miss and is replaced below; a
        // match is cast unchecked to the BaseIdEntity element type.
        if (find is PagingSource<*>) {
            pagingObject = find as PagingSource<BaseIdEntity>
        }

        if (pagingObject == null) {
            // Episodes are sorted by sort order ascending. The main dispatcher falls back to
            // Dispatchers.Main when the engine has no dispatcher provider. seasonId.toString()
            // yields "null" in additionalKeys when there is no season.
            pagingObject = PagingSourceImpl(
                requestEngine = PagingTvShowRequestEngine(
                    requestOptions = PagingTvShowEpisodeRequestOptions(
                        searchData = searchData,
                        sort = sortType,
                        threads = pagingEngine.threads,
                        pagingRequestType = PagingRequestType.TvShowEpisodes,
                        tvShowId = tvShowId,
                        seasonId = seasonId,
                        identityKey = key
                    ),
                    request = requestEngine,
                    additionalKeys = mapOf(
                        Pair("SeasonId", seasonId.toString()),
                        Pair("tvShowId", tvShowId.toString())
                    ),
                ),
                pagingOptions = pagingEngine.pagingOptions,
                dataClass = TvShowEpisode::class.java,
                restoreSelectedItem = null,
                mainDispatcher = pagingEngine.dispatcherProvider?.main ?: Dispatchers.Main,
            )

            // Storing the new source here is what lets the next call with the same key take the
            // lookup path instead of creating another source.
            pagingEngine.pagingObjectsStorage[key] = pagingObject
        }
    }

    // The result is re-typed to BaseNameEntity by an unchecked cast; null passes through
    // unchanged.
    return pagingObject as PagingSource<BaseNameEntity>?
}
