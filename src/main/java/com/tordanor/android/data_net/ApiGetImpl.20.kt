/*
 * Implements the ApiGet gateway on top of a Retrofit-generated Api, turning HTTP responses into
 * DataResult values for TV show rows, show seasons, show subcategories, show update times and live
 * TV URLs. Each method calls one Api endpoint and treats the response as a success only when the
 * body's status equals "OK", compared case-sensitively. On success the payload is mapped to domain
 * types through the transform extension functions. Otherwise the method returns a
 * RequestStatus.ERROR with null data, built either inline or by createRequestErrorResult. The only
 * shared state is the api proxy, and getTvUrlNew alone sends its call through
 * requestUrlWithRestoreSessionTry.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.tv.transformToTVUrl
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowCategory
import com.tordanor.android.data_net.vods.transformToTvShowSeasons
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response
import retrofit2.Retrofit

class ApiGetImpl constructor(retrofit: Retrofit) : ApiGet {

    /**
     * Created once per instance from the injected Retrofit, and every method below reuses this
     * proxy.
     */
    private var api = retrofit.create(Api::class.java)

    override suspend fun getTvShowsDataByRow(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<TvShow>> {
        val resource = dropSlashIfNeed(customData.resource)

        // The paging query is built from the request's page and count, with customData.paged
        // passed as isPaged.
        val queryMap = formBasePagingQueryMap(
                page = requestModel.page,
                count = requestModel.count,
                isPaged = customData.paged
        )

        val response = api.getCustomTvShowsData(resource, queryMap)
        // The message and code of the raw response feed every error branch below, including
        // non-2xx responses.
        val raw = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()
        val message = raw.message
        val code = raw.code

        // Success needs both a 2xx code and an "OK" status; a null payload still gives SUCCESS,
        // with null content.
        if (raw.isSuccessful && body?.status.equals("OK", false)) {
            val content = if (body?.payload != null) body.payload.transformToTvShow(customData.paged, customData.style.topContent) else null
            return DataResult(RequestStatus.SUCCESS, content)
        } else if (raw.isSuccessful && !body?.status.equals("OK", false)) {
            // With no body, the error body is parsed as the same container type so an errorCode
            // can still be recovered; a parse failure yields null instead of throwing.
            val tempBody = if (body == null) try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            } else body
            // The fourth argument takes errorCode from body, while the converted type takes it
            // from tempBody, which may come from the parsed error body.
            return DataResult(RequestStatus.ERROR(message ?: "", null, code.toString(), body?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), tempBody?.errorCode)), null)
        } else {
            // For non-2xx codes the body is not used, and the error code is read only from the
            // parsed error body.
            val parsedBody = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val tempBody = if (parsedBody == null) try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            } else parsedBody
            return DataResult(RequestStatus.ERROR(message ?: "", null, code.toString(), parsedBody?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), tempBody?.errorCode)), null)
        }
    }

    override suspend fun getTvShowsSeasons(showId: Int, requestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>> {

        val count = requestModel.count
        val page = requestModel.page
        val sortOrder = requestModel.sort.sortOrder
        val sortBy = requestModel.sort.sortBy
        // A null search string is sent as an empty string.
        val searchString = (requestModel.searchData.searchString) ?: ""

        val response = api.getTvShowsSeasons(showId, count, page, searchString, sortBy, sortOrder)
        // Only the status field is checked here, not the HTTP code; a missing body counts as an
        // error.
        if (response.body()?.status.equals("OK", false)) {
            // showId is passed into the transform, and a null payload gives SUCCESS with null
            // content.
            val content = response.body()?.payload?.transformToTvShowSeasons(showId)
            return DataResult(RequestStatus.SUCCESS, content)
        } else {
            return DataResult(createRequestErrorResult(response), null)
        }
    }

    suspend fun getTvShowsSubCategories(tvShowId: Int): DataResult<List<TvShowCategory>> {
        val response = api.getTvShowsSubCategories(tvShowId)

        if (response.body()?.status.equals("OK", false)) {
            val categoryResponse: ContentResponse? = response.body()?.payload
            val content: List<OnDemandCategoryResponse>? = categoryResponse?.content
            val resultCategories: List<TvShowCategory>? = content?.map { onDemandCategoryResponse -> onDemandCategoryResponse.transformToTvShowCategory() }
            // A missing payload or content list becomes an empty list, so success never carries
            // null here.
            return DataResult(RequestStatus.SUCCESS, resultCategories ?: emptyList())
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    suspend fun getTvShowsUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getTvShowListUpdatedInfo()

        return if (response.body()?.status.equals("OK", false)) {
            val content = response.body()?.payload
            if (content != null) {
                // A null updated value is stored as an empty string; for example id 5 with no
                // updated value becomes UpdateTimeItem(5, "").
                DataResult(RequestStatus.SUCCESS, content.map { UpdateTimeItem(it.id, it.updated ?: "") })
            } else {
                DataResult(RequestStatus.SUCCESS, emptyList())
            }
        } else {
            return DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvUrlNew(epgId: Int, startTime: Long, isTimeShift: Boolean, rewindType: RewindType?): DataResult<TVUrl> {
        val queryMap = mutableMapOf<String, String>()
        // Query parameters are added only for time-shifted playback. For example, DVR with
        // startTime 1000 sends startTime=1000 and dvr=true. When isTimeShift is false or
        // rewindType is null, the map stays empty.
        if (isTimeShift) {
            when (rewindType) {
                RewindType.DVR -> {
                    queryMap["startTime"] = "$startTime"
                    queryMap["dvr"] = "true"
                }
                // OldRewind sends only startTime, with no mode flag.
                RewindType.OldRewind -> {
                    queryMap["startTime"] = "$startTime"
                }
                RewindType.REWIND -> {
                    queryMap["startTime"] = "$startTime"
                    queryMap["rewind"] = "true"
                }
                RewindType.TIMESHIFT -> {
                    queryMap["startTime"] = "$startTime"
                    queryMap["timeshift"] = "true"
                }
                null -> {
                }
            }
        }

        // The call is wrapped as a suspend lambda so requestUrlWithRestoreSessionTry can invoke it
        // and return the response checked below.
        val inputLambda: suspend () -> Response<PayloadContainerResponse<UrlResponse>> = { api.getTVUrl(epgId, queryMap) }
        val response = inputLambda.requestUrlWithRestoreSessionTry()

        return if (response.body()?.status.equals("OK", false)) {
            val content = response.body()?.payload
            // When there is no payload, a TVUrl with null fields, this epgId and
            // MediaStatisticsType.TV is returned, so success always carries a non-null TVUrl.
            val result = content?.transformToTVUrl(epgId) ?: TVUrl(null, epgId, null, MediaStatisticsType.TV)
            return DataResult(RequestStatus.SUCCESS, result)
        } else {
            return DataResult(createRequestErrorResult(response), null)
        }
    }

}
