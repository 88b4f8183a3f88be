/*
 * Turns raw Api responses into the app's DataResult wrappers for movie pages, trailer and playback
 * URLs, movie ids and update times. Each method makes one request through the injected api. A body
 * status of exactly "OK" counts as success, and its payload is mapped to domain objects. Any other
 * response goes to createRequestErrorResult and the result carries no value.
 * coreSystemProvider.isApiVersionV3() chooses the endpoint for the page list and the id list, and
 * the two URL methods send their call through requestUrlWithRestoreSessionTry before reading the
 * response.
 */
package com.tordanor.android.data_net

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.IdDTO
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.base.entity.BaseIdResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.base.entity.transform
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.vods.transform
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.vod_core.movies.entity.MovieUrl

class ApiGetImpl(private val coreSystemProvider: SystemProvider, private var api: Api) : ApiGet {

    override suspend fun getMoviePage(
        currentLabel: String,
        itemCount: String,
        categoryId: String,
        searchData: SearchData,
        onlyFavorites: Boolean,
        onlyRecommended: Boolean,
        recommendedTo: List<BaseNameEntity>?
    ): DataResult<Content<Movie>> {
        // The map starts with the paging and category keys, and optional filters are added below.
        // For example, page "2", count "20" and categoryId "5" with no search text send no "q"
        // key.
        val params = mutableMapOf<String, String>(
            "page" to currentLabel,
            "count" to itemCount,
            "categoryId" to categoryId,
        )

        searchData.let {
            // Null or empty search text leaves out "q", and this early return is what keeps the !!
            // below from running on null.
            if (it.searchString.isNullOrEmpty()) return@let
            params["q"] = it.searchString!!
        }

        // Both flags are always sent, as "true" or "false", even when they are off.
        params["only-favorites"] = onlyFavorites.toString()
        params["only-recommended"] = onlyRecommended.toString()

        // A null list leaves out "recommended-to", but an empty list still goes through
        // formRecommendTo.
        recommendedTo?.let {
            params["recommended-to"] = formRecommendTo(it)
        }

        SPlog.d("Search", " params $params")

        val request = if (coreSystemProvider.isApiVersionV3()) {
            api.getMovieList(params)
        } else {
            api.getMovieListV2(params)
        }

        // A missing body falls into the error branch. On success, a null payload gives a null
        // Content while the status stays SUCCESS.
        return if (request.body()?.status == "OK") {
            DataResult<Content<Movie>>(RequestStatus.SUCCESS, request.body()?.payload?.let { transformToMovies(it) })
        } else {
            DataResult<Content<Movie>>(createRequestErrorResult(request), null)
        }
    }

    /**
     * On "OK" the payload is transformed with the requested id. If the payload is null, a MovieUrl
     * holding only the id and 60 is returned, so success always carries a non-null value.
     */
    override suspend fun getMovieTrailerUrl(id: Int) = requestUrlWithRestoreSessionTry {
        api.getMovieTrailerUrl(id)
    }.run {
        if (body()?.status == "OK") {
            val movieUrl = body()?.payload?.let { transform(it, id) }
            DataResult<MovieUrl>(
                RequestStatus.SUCCESS,
                movieUrl ?: MovieUrl(null, id, null, 60)
            )
        } else {
            DataResult<MovieUrl>(createRequestErrorResult<UrlResponse>(this), null)
        }
    }

    /**
     * Follows the same flow as getMovieTrailerUrl, but against the movie URL endpoint.
     */
    override suspend fun getMovieUrl(movieId: Int) = requestUrlWithRestoreSessionTry {
        api.getMovieUrl(movieId)
    }.run {
        if (body()?.status == "OK") {
            val movieUrl = body()?.payload?.let { transform(it, movieId) }
            DataResult<MovieUrl>(
                RequestStatus.SUCCESS,
                movieUrl ?: MovieUrl(null, movieId, null, 60)
            )
        } else {
            DataResult<MovieUrl>(createRequestErrorResult<UrlResponse>(this), null)
        }
    }

    suspend fun getMoviesIdsOnly(): DataResult<List<IdDTO>> {
        suspend fun v3(): DataResult<List<IdDTO>> {
            val response = api.getMovieListUpdatedInfo()
            return if (response.body()?.status == "OK") {
                // The v3 path reuses the update-info endpoint and keeps only the ids. A missing id
                // becomes -1 and a null payload becomes an empty list.
                DataResult(RequestStatus.SUCCESS, response.body()?.payload?.map { IdDTO(it.id ?: -1) }
                        ?: emptyList())
            } else {
                DataResult(createRequestErrorResult<List<UpdateTimeResponse>>(response), null)
            }
        }

        suspend fun v1orV2(): DataResult<List<IdDTO>> {
            // idsOnly is sent as a key with an empty value. Unlike v3, a null payload on this path
            // gives a null list.
            val params = mutableMapOf("idsOnly" to "")
            val response = api.getMoviesListIds(params)
            return if (response.body()?.status == "OK") {
                DataResult(RequestStatus.SUCCESS, response.body()?.payload?.map { it.transform() }?.toMutableList())
            } else {
                DataResult(createRequestErrorResult<List<BaseIdResponse>>(response), null)
            }
        }

        return if (coreSystemProvider.isApiVersionV3()) {
            v3()
        } else {
            v1orV2()
        }
    }

    suspend fun getMoviesUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getMovieListUpdatedInfo()

        return if (response.body()?.status == "OK") {
            val payload = response.body()?.payload
            // A null payload gives an empty list rather than null, and a null updated time below
            // becomes an empty string.
            if (payload == null) {
                DataResult<List<UpdateTimeItem>>(RequestStatus.SUCCESS, emptyList())
            } else {
                DataResult<List<UpdateTimeItem>>(RequestStatus.SUCCESS, payload.map { UpdateTimeItem(it.id, it.updated ?: "") })
            }
        } else {
            DataResult<List<UpdateTimeItem>>(createRequestErrorResult<List<UpdateTimeResponse>>(response), null)
        }
    }
}
