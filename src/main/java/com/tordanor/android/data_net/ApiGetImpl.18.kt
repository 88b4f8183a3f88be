/*
 * Wraps the network calls for live TV channels and TV show episodes and turns each HTTP response
 * into a DataResult. Each method builds its request arguments, calls the matching endpoint on api,
 * and treats a body status of "OK" as success, mapping the payload through the transform
 * functions. Any other outcome becomes an error result. The methods share no state beyond api and
 * can be called in any order.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.vods.transformToTvShowEpisode
import com.tordanor.android.data_net.vods.transformToTvShowEpisodes
import com.tordanor.android.data_net.vods.transformToTvShowUrl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl

class ApiGetImpl(private var api: Api) : ApiGet {
    suspend fun getTvChannelsListNew(
        mainFolderId: Int,
        onlyRecommended: Boolean,
        onlyFavorites: Boolean,
        count: Int?,
        recommendedToList: List<BaseNameEntity>?
    ): DataResult<Content<BaseChannel>> {
        // Keys are only added when their flag is set, so absent filters are left out of the query
        // entirely.
        val queryMap = mutableMapOf<String, String>()
        queryMap["categoryId"] = mainFolderId.toString()
        if (onlyRecommended) {
            queryMap["only-recommended"] = "true"
            // recommended-to is sent only when onlyRecommended is true and a list is supplied; a
            // null list sends the flag alone.
            if (recommendedToList != null) {
                queryMap["recommended-to"] = formRecommendTo(recommendedToList)
            }
        }
        if (onlyFavorites) {
            queryMap["only-favorites"] = "true"
        }
        // A null count falls back to 36, so count = null sends "36" while count = 10 sends "10".
        queryMap["count"] = (count ?: 36).toString()

        queryMap["type"] = "TV"
        // Always asks for the first page of the main folder's category with type TV, so only one page of channels
        // is loaded.
        queryMap["page"] = "0"
        val tvChannelListResponse = api.getTvChannelsListNew(queryMap)

        val tvChannelResponse = tvChannelListResponse.body()
        val rawResponse = tvChannelListResponse.raw()
        val errorBody = tvChannelListResponse.errorBody()
        val message = rawResponse.message
        val code = rawResponse.code
        // Success needs both a 2xx HTTP code and a body status of "OK". If the payload is null,
        // the elvis returns early with SUCCESS and null data instead of calling
        // transformToChannels.
        return if (rawResponse.isSuccessful && tvChannelResponse?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS, transformToChannels(tvChannelResponse.payload ?: return DataResult(
                    RequestStatus.SUCCESS, null
                ), true)
            )
        } else {
            // Reads the error payload from the error body, null if it can't be parsed
            fun parseErrorBody(): PayloadContainerResponse<*>? = try {
                // The parameterized type makes Gson read the payload as ContentResponse rather
                // than as an untyped structure.
                Gson().fromJson<PayloadContainerResponse<*>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                )
            } catch (e: Exception) {
                null
            }
            // On a 2xx reply whose status isn't "OK", the error fields come from the normal body;
            // on a failed HTTP reply they come from the parsed error body.
            val errorResponse = if (rawResponse.isSuccessful) tvChannelResponse else parseErrorBody()
            // The HTTP code as a string and the server's error code, which may be null, are
            // combined into the internal error value.
            val convertToInnerError = InternalErrorConvert.convertNewType(
                code.toString(),
                (errorResponse ?: parseErrorBody())?.errorCode
            )
            // A null HTTP message becomes an empty string, and the data is always null on this
            // path.
            DataResult(
                RequestStatus.ERROR(
                    (message ?: ""),
                    null,
                    code.toString(),
                    errorResponse?.errorCode,
                    convertToInnerError
                ), null)
        }
    }

    override suspend fun getTvShowEpisodeById(
        tvShowId: Int, seasoFromRequestId: Int?, episodeId: Int
    ): DataResult<TvShowEpisode> {
        // With no season id the plain episode endpoint is used; otherwise the season-scoped one is
        // called with the same show and episode ids.
        val episodeResponse =
            if (seasoFromRequestId == null) api.getTvShowEpisodeById(tepTvShowId = tvShowId, episodeId = episodeId) else
                api.getTvShowEpisodeByIdWithSeason(tepTvShowId = tvShowId, seasonId = seasoFromRequestId, episodeId = episodeId)

        // Success here is judged only by the body's status field, so a missing body counts as
        // failure.
        val isSuccess = episodeResponse.body()?.status == "OK"
        return if (isSuccess)
            // The season id is forwarded as given, so the episode can be built with a null season.
            DataResult.success(episodeResponse.body()?.payload?.transformToTvShowEpisode(
                tvShowId,seasoFromRequestId))
        else
            DataResult(createRequestErrorResult(episodeResponse), null)
    }

    override suspend fun getTvShowEpisodeUrl(tvShowId: Int, episodeId: Int): DataResult<TvShowUrl> {
        // The call is passed as a lambda so that requestUrlWithRestoreSessionTry decides when to
        // run it.
        val response = requestUrlWithRestoreSessionTry(request = { api.getTvShowEpisodeUrl(tvShowId, episodeId) })
        val isSuccess = response.body()?.status == "OK"
        return if (isSuccess)
            // A success with no usable payload still yields TvShowUrl(null, episodeId), so the
            // caller always gets the episode id back.
            DataResult(RequestStatus.SUCCESS,
                       response.body()?.payload?.transformToTvShowUrl(episodeId) ?: TvShowUrl(null, episodeId))
        else
            DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getTvShowEpisodes(
        tvShowRequestModel: TvShowRequestModel,
        tvShowId: Int
    ): DataResult<Content<TvShowEpisode>> {
        // A null search string is sent as "", and count, page and sort come straight from the
        // request model.
        val episodesResponse = api.getTvShowEpisodes(tepTvShowId = tvShowId, tepCount = tvShowRequestModel.count,
                                                     tepPage = tvShowRequestModel.page, tepSearchString = tvShowRequestModel.searchData.searchString ?: "",
                                                     tepSortBy = tvShowRequestModel.sort.sortBy, tepSortOrder = tvShowRequestModel.sort.sortOrder)
        val isSuccess = episodesResponse.body()?.status == "OK"

        return if (isSuccess)
            // The season argument is null because this listing is not tied to a season.
            DataResult(RequestStatus.SUCCESS, episodesResponse.body()?.payload?.transformToTvShowEpisodes(tvShowId, null))
        else
            DataResult(createRequestErrorResult(episodesResponse), null)
    }

    override suspend fun getTvShowEpisodesForSeason(
        tvShowRequestModel: TvShowRequestModel,
        tvShowId: Int,
        seasonId: Int
    ): DataResult<Content<TvShowEpisode>> {
        val episodesResponse =
            api.getTvShowEpisodesForSeason(tepSeasonId = seasonId, tepTvShowId = tvShowId, tepCount = tvShowRequestModel.count,
                                           tepPage = tvShowRequestModel.page, tepSearchString = tvShowRequestModel.searchData.searchString
                                                                                                ?: "",
                                           tepSortBy = tvShowRequestModel.sort.sortBy, tepSortOrder = tvShowRequestModel.sort.sortOrder)
        val isSuccess = episodesResponse.body()?.status == "OK"

        return if (isSuccess)
            // Unlike the plain listing, the season id is passed to the transform so each episode
            // carries it.
            DataResult(RequestStatus.SUCCESS, episodesResponse.body()?.payload?.transformToTvShowEpisodes(tvShowId, seasonId))
        else
            DataResult(createRequestErrorResult(episodesResponse), null)
    }

}
