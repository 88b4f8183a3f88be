/*
 * Fetches a single TV channel, TV show or TV show episode through the injected api and wraps each
 * outcome in a DataResult. Every method follows the same path: it reads the raw HTTP status, the
 * body and the error body, and treats an HTTP success whose body status is "OK" as SUCCESS.
 * Anything else becomes an ERROR status: a local parseErrorBody reads the error body with Gson,
 * and InternalErrorConvert.convertNewType maps the HTTP code plus any error code to an internal
 * error.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowEpisode
import com.tordanor.android.repository.gateways.net.ApiGet

class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * The id is sent as a one-element list; for example, id 7 sends [7], and the first transformed
     * payload item becomes the data.
     */
    override suspend fun getSingleTvChannelById(id: Int): DataResult<BaseChannel?> {
        val apiResponse = api.getTvChannelSingleById(listOf(id))
        val rawResponse = apiResponse.raw()
        val errorBody = apiResponse.errorBody()
        val response = apiResponse.body()
        val responseCode = rawResponse.code.toString()
        val responseSuccess = rawResponse.isSuccessful
        val message = rawResponse.message

        // A missing or unparsable error body yields null instead of an exception, so a bad error
        // body still leads to an ERROR result.
        fun parseErrorBody(): PayloadContainerResponse<List<TvChannelsResponse>>? = try {
            Gson().fromJson(errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, List::class.java).type)
        } catch (e: Exception) {
            null
        }

        if (responseSuccess && response?.status == "OK") {
            val channels = response?.payload?.map { it.transform() }
            // A successful call with a null or empty payload still returns SUCCESS, with null
            // data.
            return DataResult(status = RequestStatus.SUCCESS, data = if (!channels.isNullOrEmpty()) channels.first() else null)
        }

        // When HTTP succeeded but the status was not "OK", the normal body carries the error
        // fields; only a failed HTTP call reads the error body here.
        val errorResponse = if (responseSuccess) response else parseErrorBody()
        // If that left null, as with an HTTP success that has no body, the error body is tried as
        // a fallback.
        val errorModel = errorResponse ?: parseErrorBody()
        val convertInternalError = InternalErrorConvert.convertNewType(responseCode, errorModel?.errorCode)
        // The reported error code comes from errorResponse, while the internal conversion uses
        // errorModel, so the two can differ when only the fallback parse produced a model.
        return DataResult(status = RequestStatus.ERROR(message ?: "", null, responseCode,
                errorResponse?.errorCode, convertInternalError), data = null)
    }

    /**
     * Same flow as the channel lookup, but only the first payload item is converted, with
     * transformToTvShow, and any later items are ignored.
     */
    override suspend fun getSingleTvShowById(id: Int): DataResult<TvShow?> {
        val apiResponse = api.getTvShowsByIds(listOf(id))
        val rawResponse = apiResponse.raw()
        val errorBody = apiResponse.errorBody()
        val response = apiResponse.body()
        val responseCode = rawResponse.code.toString()
        val responseSuccess = rawResponse.isSuccessful
        val message = rawResponse.message

        fun parseErrorBody(): PayloadContainerResponse<List<TvShowItemResponse>>? = try {
            Gson().fromJson(errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, List::class.java).type)
        } catch (e: Exception) {
            null
        }

        if (responseSuccess && response?.status == "OK") {
            response?.payload?.let {
                if (it.isNotEmpty()) return DataResult(status = RequestStatus.SUCCESS, data = it.first().transformToTvShow())
            }

            // Reached when the payload is null or empty.
            return DataResult(status = RequestStatus.SUCCESS, data = null)
        }

        val errorResponse = if (responseSuccess) response else parseErrorBody()
        val errorModel = errorResponse ?: parseErrorBody()
        val convertInternalError = InternalErrorConvert.convertNewType(responseCode, errorModel?.errorCode)
        return DataResult(status = RequestStatus.ERROR(message ?: "", null, responseCode,
                errorResponse?.errorCode, convertInternalError), data = null)
    }

    override suspend fun getSingleTvShowEpisodeById(showId: Int,
                                                    episodeId: Int,
                                                    seasonId: Int?): DataResult<TvShowEpisode?> {
        // A null season selects the endpoint without seasons; otherwise the season id is passed
        // between the show and episode ids.
        val apiResponse = if (seasonId == null) {
            api.getTvShowEpisodeSingleByIdWithoutSeasons(showId, episodeId)
        } else api.getTvShowEpisodeSingleByIdWithSeasons(showId, seasonId, episodeId)

        val rawResponse = apiResponse.raw()
        val errorBody = apiResponse.errorBody()
        val response = apiResponse.body()
        val responseCode = rawResponse.code.toString()
        val responseSuccess = rawResponse.isSuccessful
        val message = rawResponse.message

        // Unlike the two list lookups, the error body is parsed as a container of a single
        // episode.
        fun parseErrorBody(): PayloadContainerResponse<TvShowEpisodeResponse>? = try {
            Gson().fromJson(errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, TvShowEpisodeResponse::class.java).type)
        } catch (e: Exception) {
            null
        }

        if (responseSuccess && response?.status == "OK") {
            // A null payload gives SUCCESS with null data; otherwise the episode and season ids
            // are passed on to the converter.
            return DataResult(status = RequestStatus.SUCCESS, data = response?.payload?.transformToTvShowEpisode(episodeId, seasonId))
        }

        val errorResponse = if (responseSuccess) response else parseErrorBody()
        val errorModel = errorResponse ?: parseErrorBody()
        val convertInternalError = InternalErrorConvert.convertNewType(responseCode, errorModel?.errorCode)
        return DataResult(status = RequestStatus.ERROR(message ?: "", null, responseCode,
                errorResponse?.errorCode, convertInternalError), data = null)
    }
}
