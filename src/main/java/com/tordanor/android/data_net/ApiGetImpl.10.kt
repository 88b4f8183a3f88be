/*
 * Implements ApiGet over the Retrofit Api for three reads: TV-show library items, one live event's
 * stream URL, and lists of live events. Each method sends its request and counts it a success only
 * when the HTTP response is successful and the body's status equals STATUS_OK. On success the
 * payload is mapped with the transform functions into a SUCCESS DataResult. Otherwise it builds a
 * RequestStatus.ERROR from the HTTP message and code, the server's errorCode and an internal code
 * from InternalErrorConvert.convertNewType. The query maps come from formLibraryQueryMap and
 * formLiveEventsQueryMap.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.data_net.vods.transformToLiveEventUrl
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response

class ApiGetImpl(private val api: Api) : ApiGet {

    companion object {
        /**
         * The comparisons pass ignoreCase = false, so a body status of "ok" counts as a failure.
         */
        const val STATUS_OK = "OK"
    }

    override suspend fun getLibraryItemsForTvShows(index: Int, count: Int, searchMode: Boolean, isDtoResponse: Boolean): DataResult<Content<TvShow>?> {
        val itemParams = formLibraryQueryMap(index, count, searchMode, isDtoResponse)

        val raw: Response<PayloadContainerResponse<ContentResponse>> = api.getLibraryItemsForTvShow(itemParams)

        val statusMessage = raw.message()
        val responseCode = raw.code()
        val payload = raw.body()

        // Both checks are needed: an HTTP 200 whose body status is, say, "ERROR" still takes the
        // error branch. A null payload or null status also fails, because a null String? equals
        // "OK" only when "OK" is null.
        if (raw.isSuccessful && payload?.status.equals(STATUS_OK, false)) {

            val contentResponse: ContentResponse? = payload?.payload
            // A successful response with no inner payload is reported as SUCCESS with null
            // content, not as an error.
            return if (contentResponse != null) {
                DataResult(
                    RequestStatus.SUCCESS,
                    contentResponse.transformToTvShow(true)
                )
            } else {
                DataResult(
                    RequestStatus.SUCCESS,
                    null
                )
            }
        } else {
            // serverError supplies the server code, parsedError the internal error code
            var serverError: PayloadContainerResponse<ContentResponse>? = null
            var parsedError: PayloadContainerResponse<ContentResponse>? = null
            // An HTTP success with a non-OK status already has a parsed body, so that body is the
            // server error. It may be null when the body itself was null.
            if(raw.isSuccessful && !payload?.status.equals(STATUS_OK, false)) {
                serverError = payload
            } else {
                // For HTTP failures the error body is parsed as the same container type. Any
                // exception is swallowed, so a body that is missing or unparsable leaves
                // serverError null.
                try {
                    serverError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }
            // When the server error was found, parsedError reuses it. Otherwise a second parse of
            // the error body is tried.
            if (serverError != null) {
                parsedError = serverError
            } else {
                try {
                    parsedError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }

            // The internal code is derived from the HTTP code as text, for example "401", plus the
            // parsed errorCode, which may be null.
            val code = InternalErrorConvert.convertNewType(responseCode.toString(), parsedError?.errorCode)
            return DataResult(
                RequestStatus.ERROR(
                    statusMessage ?: "",
                    null,
                    responseCode.toString(),
                    serverError?.errorCode,
                    code
                ), null)
        }
    }

    override suspend fun getLiveEventUrl(id: Int, time: Long, rewindType: RewindType?): DataResult<LiveEventUrl?> {
        val queryMap = mutableMapOf<String, String>()

        // The rewind type picks the query. DVR sends startTime and dvr=true, OldRewind sends only
        // startTime, REWIND adds rewind=true and TIMESHIFT adds timeshift=true. With time 120000
        // and REWIND the map is {startTime="120000", rewind="true"}. A null rewindType sends an
        // empty map with no startTime.
        if (rewindType == RewindType.DVR) {
            queryMap.put("startTime", time.toString())
            queryMap.put("dvr", "true")
        } else if (rewindType == RewindType.OldRewind) {
            queryMap.put("startTime", time.toString())
        } else if (rewindType == RewindType.REWIND) {
            queryMap.put("startTime", time.toString())
            queryMap.put("rewind", "true")
        } else if (rewindType == RewindType.TIMESHIFT) {
            queryMap.put("startTime", time.toString())
            queryMap.put("timeshift", "true")
        }

        val raw: Response<PayloadContainerResponse<UrlResponse>> = requestUrlWithRestoreSessionTry { api.getLiveEventUrl(id.toString(), queryMap) }

        val statusMessage = raw.message()
        val responseCode = raw.code()
        val payload = raw.body()

        if (raw.isSuccessful && payload?.status.equals(STATUS_OK, false)) {

            val urlResponse: UrlResponse? = payload?.payload
            return if (urlResponse != null) {
                // The requested id is passed along with the response, so the resulting
                // LiveEventUrl carries the caller's id.
                DataResult(
                    RequestStatus.SUCCESS,
                    transformToLiveEventUrl(urlResponse, id)
                )
            } else {
                DataResult(
                    RequestStatus.SUCCESS,
                    null
                )
            }
        } else {
            // serverError supplies the server code, parsedError the internal error code
            var serverError: PayloadContainerResponse<UrlResponse>? = null
            // Same error resolution as in getLibraryItemsForTvShows, typed for UrlResponse.
            var parsedError: PayloadContainerResponse<UrlResponse>? = null
            if(raw.isSuccessful && !payload?.status.equals(STATUS_OK, false)) {
                serverError = payload
            } else {
                try {
                    serverError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }
            if (serverError != null) {
                parsedError = serverError
            } else {
                try {
                    parsedError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }

            val code = InternalErrorConvert.convertNewType(responseCode.toString(), parsedError?.errorCode)
            return DataResult(
                RequestStatus.ERROR(
                    statusMessage ?: "",
                    null,
                    responseCode.toString(),
                    serverError?.errorCode,
                    code
                ), null)
        }

    }

    override suspend fun getLiveEvents(
        index: Int,
        count: Int,
        searchMode: Boolean,
        sortBy: String,
        sortOrder: String,
        searchData: SearchData,
        isLibraryMode: Boolean,
        eventStatus: LiveEventStatus
    ): DataResult<Content<LiveEvent>?> {
        // isLibraryMode only chooses the endpoint; both get the same query map. A null search
        // string is sent as "".
        val raw: Response<PayloadContainerResponse<ContentResponse>> = if (!isLibraryMode) {
            api.getLiveEvents(formLiveEventsQueryMap(index, count, searchMode, sortBy, sortOrder, eventStatus, searchData.searchString ?: ""))
        } else {
            api.getLibraryLiveEvents(formLiveEventsQueryMap(index, count, searchMode, sortBy, sortOrder, eventStatus, searchData.searchString ?: ""))
        }

        val responseCode = raw.code()
        val payload = raw.body()

        if(raw.isSuccessful && (payload?.status.equals(STATUS_OK, false))) {
            // A null inner payload gives SUCCESS with null content.
            return DataResult(RequestStatus.SUCCESS, payload?.payload?.let { it.transformToLiveEvents(true) })
        }

        // Unlike the other two methods, any non-null body is reused here, including one from a
        // successful HTTP call with a non-OK status. The error body is parsed only when there is
        // no body.
        var parsedError: PayloadContainerResponse<ContentResponse>? = payload
        if (parsedError == null) {
            try {
                parsedError = Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    raw.errorBody()?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                )
            } catch (e: Exception) {}
        }

        val code = InternalErrorConvert.convertNewType(responseCode.toString(), parsedError?.errorCode)
        // The server code comes straight from the body. For HTTP failures, where the body is null,
        // it is null even if the error body was parsed, while the internal code can still use that
        // parsed errorCode.
        return DataResult(RequestStatus.ERROR(
            raw.message() ?: "",
            null,
            responseCode.toString(),
            payload?.errorCode,
            code
        ), null)
    }

}
