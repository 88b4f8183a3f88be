/*
 * Three suspend loaders call the Api and then read each response in the same order: the raw status
 * and message, the error body, and the parsed body cast to PayloadContainerResponse. A call counts
 * as a success only when HTTP succeeds and the container status is "OK". Its ContentResponse
 * payload is then mapped to channels, live events or custom rows. Any other outcome builds
 * RequestStatus.ERROR from the HTTP code and message plus the API error codes. Those codes come
 * from the in-body container or, for HTTP failures, from the error body parsed with Gson.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.rows.transform
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody

// Suspend loaders that fetch custom channel, live event and module row content from the API
// and map each reply to a DataResult.
class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * Loads a page of custom channels for data.resource, first normalised by dropSlashIfNeed.
     * Paging uses model.page, model.count and data.paged, and the channel mapping also receives
     * data.paged and data.style.topContent. On failure the data slot of the result is null.
     */
    override suspend fun getCustomChannelsData(data: CustomData, model: BaseRequestModel): DataResult<Content<BaseChannel>> {
        var errorCode: String
        var errorBody: ResponseBody? = null
        val noTrashingParams = dropSlashIfNeed(data.resource)
        val responseEntity = api.getCustomChannelsData(noTrashingParams, formBasePagingQueryMap(page = model.page, count = model.count, paged = data.paged))
        val rawResponse = responseEntity.raw()
        errorBody = responseEntity.errorBody()
        val body: Any? = responseEntity.body()
        errorCode = rawResponse.message
        val code = rawResponse.code
        // A body that is null or of another type becomes null here, so the success test below
        // fails and the call is reported as an error.
        val realResponse = (body as? PayloadContainerResponse<*>)

        return if (rawResponse.isSuccessful && realResponse?.status == "OK") {
            // A payload that is not a ContentResponse still yields SUCCESS, but with null data.
            DataResult(RequestStatus.SUCCESS, (realResponse?.payload as? ContentResponse)?.let { transformToChannels(it, data.paged, data.style.topContent) })
        } else {
            // Within this branch a successful HTTP reply means the container is missing or its
            // status is not "OK", so the in-body container, possibly null, supplies the API error
            // code. Only HTTP failures fall back to parsing the error body. Example: HTTP 200 with
            // a non-OK status uses realResponse, while HTTP 404 parses the error body.
            val errorContainer: PayloadContainerResponse<*>? = if (rawResponse.isSuccessful && realResponse?.status != "OK") {
                realResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                    )
                } catch (ex: Exception) {
                    // Malformed or non-JSON error bodies end up here, leaving the container null
                    // and therefore apiCode null.
                    null
                }
            }
            // The internal error code falls back to a parse of the error body when no container is available
            val internalErrorContainer: PayloadContainerResponse<*>? = errorContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                )
            } catch (ex: Exception) {
                null
            }

            // The HTTP reason phrase becomes the message and the numeric code is passed as text,
            // for example 503 becomes "503". convertNewType combines that code with the fallback
            // container's errorCode to produce the internal code, whereas apiCode reads
            // errorContainer only.
            DataResult(RequestStatus.ERROR(errorCode ?: "", null, code = code.toString(), apiCode = errorContainer?.errorCode, internalErrorCode = InternalErrorConvert.convertNewType(code.toString(), internalErrorContainer?.errorCode)), null)
        }
    }

    /**
     * Follows the same flow as the channel loader, but an OK payload is mapped with
     * transformToLiveEvents, so the result holds LiveEvent items.
     */
    override suspend fun getCustomLiveEvents(data: CustomData, model: BaseRequestModel): DataResult<Content<LiveEvent>> {
        var errorCode: String
        var errorBody: ResponseBody? = null
        val noTrashingParams = dropSlashIfNeed(data.resource)
        val responseEntity = api.getCustomLiveEventsData(noTrashingParams, formBasePagingQueryMap(page = model.page, count = model.count, paged = data.paged))
        val rawResponse = responseEntity.raw()
        errorBody = responseEntity.errorBody()
        val body: Any? = responseEntity.body()
        errorCode = rawResponse.message
        val code = rawResponse.code
        val realResponse = (body as? PayloadContainerResponse<*>)

        return if (rawResponse.isSuccessful && realResponse?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, (realResponse?.payload as? ContentResponse)?.let { transformToLiveEvents(it, data.paged, data.style.topContent) })
        } else {
            val errorContainer: PayloadContainerResponse<*>? = if (rawResponse.isSuccessful && realResponse?.status != "OK") {
                realResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                    )
                } catch (ex: Exception) {
                    null
                }
            }
            // The internal error code falls back to a parse of the error body when no container is available
            val internalErrorContainer: PayloadContainerResponse<*>? = errorContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                )
            } catch (ex: Exception) {
                null
            }

            DataResult(RequestStatus.ERROR(errorCode ?: "", null, code = code.toString(), apiCode = errorContainer?.errorCode, internalErrorCode = InternalErrorConvert.convertNewType(code.toString(), internalErrorContainer?.errorCode)), null)
        }
    }

    override suspend fun getCustomModuleRowsData(resourcePath: String, page: Int, count: Int): DataResult<Content<CustomData>> {
        var errorCode: String
        var errorBody: ResponseBody? = null
        // The paging query uses the page and count arguments directly, leaves three middle
        // arguments null and sets the last to true. Unlike the other two loaders, the path is sent
        // as given, without dropSlashIfNeed.
        val responseEntity = api.getCustomScreenRows(resourcePath, formBasePagingQueryMap(page, count, null, null, null, true))
        val rawResponse = responseEntity.raw()
        errorBody = responseEntity.errorBody()
        val body: Any? = responseEntity.body()
        errorCode = rawResponse.message
        val code = rawResponse.code
        val realResponse = (body as? PayloadContainerResponse<*>)

        return if (rawResponse.isSuccessful && realResponse?.status == "OK") {
            // Rows are built by the ContentResponse transform extension, which takes no paging or
            // style input.
            DataResult(RequestStatus.SUCCESS, (realResponse?.payload as? ContentResponse)?.transform())
        } else {
            val errorContainer: PayloadContainerResponse<*>? = if (rawResponse.isSuccessful && realResponse?.status != "OK") {
                realResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                    )
                } catch (ex: Exception) {
                    null
                }
            }
            // The internal error code falls back to a parse of the error body when no container is available
            val internalErrorContainer: PayloadContainerResponse<*>? = errorContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                )
            } catch (ex: Exception) {
                null
            }

            // The error result is assembled the same way as in the other two loaders, so any
            // change to error mapping has to be repeated in all three.
            DataResult(RequestStatus.ERROR(errorCode ?: "", null, code = code.toString(), apiCode = errorContainer?.errorCode, internalErrorCode = InternalErrorConvert.convertNewType(code.toString(), internalErrorContainer?.errorCode)), null)
        }
    }
}
