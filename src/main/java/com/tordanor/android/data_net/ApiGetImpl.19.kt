/*
 * Turns Api responses into DataResult values for TV show data. Each method treats a response as
 * successful only when its body status equals "OK", converts the payload with a transform function
 * into domain objects, and otherwise returns createRequestErrorResult's status with a null value.
 * The trailer and episode URL requests are passed as lambdas to requestUrlWithRestoreSessionTry,
 * while the other requests call api directly.
 */
package com.tordanor.android.data_net

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowCategory
import com.tordanor.android.data_net.vods.transformToTvShowSeason
import com.tordanor.android.data_net.vods.transformToTvShowUrl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl

class ApiGetImpl(
        private var api: Api
) : ApiGet {

    override suspend fun getTvShowSeasonById(tvShowId: Int, seasonsId: Int): DataResult<TvShowSeason> {
        val urlResponse = api.getTvShowSeasonById(tvShowId, seasonsId)
        // A null body makes the status null, so the comparison fails and the error branch is
        // taken.
        return if (urlResponse.body()?.status == "OK") {
            // If the payload is missing, let does not run and success wraps a null season.
            DataResult.success(urlResponse.body()
                    ?.payload
                    ?.let { transformToTvShowSeason(it, tvShowId) })
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }

    override suspend fun getTvShowTrailerUrl(tvShowId: Int): DataResult<TvShowUrl> {
        // The call is handed over as a lambda, so requestUrlWithRestoreSessionTry decides when it
        // runs.
        val urlResponse = requestUrlWithRestoreSessionTry { api.getTvShowTrailerUrl(tvShowId) }
        return if (urlResponse.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                urlResponse.body()?.payload
                    ?.let {
                        // With no payload, the fallback TvShowUrl(null, tvShowId) is used, so a
                        // success here never carries a null value.
                        transformToTvShowUrl(it, tvShowId)
                    } ?: TvShowUrl(null, tvShowId))
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }

    override suspend fun getTvShowUrlForSeasonedEpisode(tvShowId: Int, episodeId: Int, seasonedId: Int): DataResult<TvShowUrl> {
        val urlResponse = requestUrlWithRestoreSessionTry { api.getTvShowUrlForSeasonedEpisode(tvShowId, episodeId, seasonedId) }
        return if (urlResponse.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                urlResponse.body()?.payload
                    ?.let {
                        // The result is keyed by episodeId, not tvShowId or seasonedId: for show
                        // 5, episode 12, season 2, the fallback is TvShowUrl(null, 12).
                        transformToTvShowUrl(it, episodeId)
                    } ?: TvShowUrl(null, episodeId))
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }

    override suspend fun getTvShows(getTvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShow>> {
        val url = getTvShowRequestModel.run {
            val sortOrder = sort.sortOrder
            val sortBy = sort.sortBy
            val searchString = searchData.searchString
            // The favorites flag is sent as the string "true" only when set; otherwise the
            // overload without it is called. A null search string is sent as "".
            if (isOnlyFavorite) api.getTvShows(count, page, searchString
                    ?: "", sortBy, sortOrder, categoryId, isOnlyFavorite.toString())
            else api.getTvShows(count, page, searchString
                    ?: "", sortBy, sortOrder, categoryId)
        }
        // A failed request is reported as an error without content
        return if (url.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, url.body()?.payload?.let { it.transformToTvShow() })
        } else DataResult(createRequestErrorResult(url), null)
    }

    suspend fun getTvShowsByIds(tvShowIds: List<Int>): DataResult<Content<TvShow>> {
        val url = api.getTvShowsByIds(tvShowIds)
        return if (url.body()?.status == "OK") {
            // The raw payload is wrapped in ContentResponse so the same transformToTvShow used for
            // the paged list can convert it.
            DataResult(RequestStatus.SUCCESS, ContentResponse(content = url.body()?.payload).transformToTvShow())
        } else DataResult(createRequestErrorResult(url), null)
    }

    override suspend fun getTvShowsCategories(): DataResult<List<TvShowCategory>> {
        val urlResponse = api.getTvShowsCategories()
        return if (urlResponse.body()?.status == "OK") {
            // A missing payload or content yields an empty list rather than null.
            DataResult(
                RequestStatus.SUCCESS,
                urlResponse.body()?.payload?.content?.map { it.transformToTvShowCategory() } ?: emptyList())
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }
}
