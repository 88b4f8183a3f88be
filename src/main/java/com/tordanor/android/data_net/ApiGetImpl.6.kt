/*
 * Fetches bundles, category channels, TV-show bundle content and countries through Api, and wraps
 * each answer in a DataResult. The three paged fetches follow the same path. They build a paging
 * query map, call api, then read the raw HTTP part, the error body and the parsed body. Each
 * outcome is one of three cases: HTTP success with status "OK", HTTP success with any other
 * status, or HTTP failure. Both error cases turn the HTTP code and any server errorCode into an
 * InternalErrorResult through InternalErrorConvert.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.login.transformToCountries
import com.tordanor.android.data_net.tv.transformToBundles
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.repository.gateways.net.ApiGet
import java.net.URL

/**
 * The only state held is api, so one instance can serve calls one after another; the server
 * address is read from ApiProvider instead.
 */
class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * The getter reads ApiProvider on every access, so a change there shows up at once with
     * nothing cached here.
     */
    override val currentServerUrl: URL
        get() = ApiProvider.serverUrl

    override val currentServerHost: String
        get() = ApiProvider.serverHost

    override suspend fun getCustomBundlesData(customData: CustomData, model: BaseRequestModel): DataResult<Content<BundleItem>> {
        // The resource from customData goes through dropSlashIfNeed and then serves as the path id
        // of the request.
        val id = dropSlashIfNeed(customData.resource)
        // Paging follows customData.paged, and the same flag is later passed to
        // transformToBundles.
        val queryMap = formBasePagingQueryMap(model.page, model.count, isPaged = customData.paged)

        val response = api.getCustomBundlesData(id, queryMap)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val payloadContainerResponse = response.body()

        // Success needs both an HTTP success code and a body status of exactly "OK"; a null
        // payload still yields SUCCESS with null data.
        if (rawResponse.isSuccessful && payloadContainerResponse?.status == "OK") {
            return DataResult(RequestStatus.SUCCESS, payloadContainerResponse.payload?.transformToBundles(customData.paged))
        } else if (rawResponse.isSuccessful && payloadContainerResponse?.status != "OK") {
            // The parsed body is preferred; only when it is null is the error body decoded with
            // Gson, and any parse exception gives null, so the conversion then sees a null
            // errorCode.
            val pContainerResponse = payloadContainerResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            // The numeric HTTP code becomes text, e.g. 200 becomes "200", which is the form
            // convertNewType takes.
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            // A null HTTP message falls back to an empty string, so ERROR always carries a
            // non-null message.
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, statusCode = rawResponse.code.toString()
                    , internalError = errorType, exception = payloadContainerResponse?.errorCode))
        } else {
            // On HTTP failure the parsed body is ignored, and only the error body is decoded into
            // the container type.
            val pContainerResponse = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }

            val statusCode = rawResponse.code.toString()
            // For example, a 401 with an undecodable error body becomes convertNewType("401",
            // null).
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, statusCode = rawResponse.code.toString()
                    , internalError = errorType, exception = pContainerResponse?.errorCode))
        }
    }

    override suspend fun getCategoryChannelsData(categoryId: Int, model: BaseRequestModel
    ): DataResult<Content<BaseChannel>> {
        // The category listing always asks for paging, whatever the request model holds.
        val queryMap = formBasePagingQueryMap(model.page, model.count, isPaged = true)
        (queryMap as? MutableMap<String, String>)?.put("categoryId", categoryId.toString())

        val response = api.getTvChannelsListNew(queryMap)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val payloadContainerResponse = response.body()

        if (rawResponse.isSuccessful && payloadContainerResponse?.status == "OK") {
            // Only a payload that passed the "OK" check is turned into channels; the two flags are
            // fixed for this call.
            return DataResult(RequestStatus.SUCCESS, payloadContainerResponse.payload?.transformToChannels(true, false))
        } else if (rawResponse.isSuccessful && payloadContainerResponse?.status != "OK") {
            val pContainerResponse = payloadContainerResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, statusCode = rawResponse.code.toString(), internalError = errorType
                    , exception = payloadContainerResponse?.errorCode))
        } else {
            val pContainerResponse = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, statusCode = rawResponse.code.toString()
                    , internalError = errorType, exception = pContainerResponse?.errorCode))
        }
    }

    override suspend fun getBundleContentItemsForTvShow(
        page: Int, count: Int, tvShowId: Int, totalElements: Int
    ): DataResult<Content<TvShow>> {
        // Language and both category filters are set to null, so the query carries only the paging
        // values.
        val queryMap = formBasePagingQueryMap(page, count,
                                              language = null,
                                              category = null,
                                              catId = null,
                                              isPaged = true)
        // The numeric show id is turned into text for use as the path id.
        val response = api.getBundleContentForTvShows("$tvShowId", queryMap)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()

        val payloadContainerResponse = response.body()
        if (rawResponse.isSuccessful && payloadContainerResponse?.status == "OK") {
            // The caller's totalElements replaces the server's value before the transform, so the
            // result reports the total the caller passed in.
            payloadContainerResponse.payload?.totalElements = totalElements
            return DataResult(RequestStatus.SUCCESS, payloadContainerResponse.payload?.transformToTvShow(true))
        } else if (rawResponse.isSuccessful && payloadContainerResponse?.status != "OK") {
            val pContainerResponse = payloadContainerResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, statusCode = rawResponse.code.toString(), internalError = errorType
                    , exception = payloadContainerResponse?.errorCode))
        } else {
            val pContainerResponse = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, statusCode = rawResponse.code.toString(), internalError = errorType
                    , exception = pContainerResponse?.errorCode))
        }
    }

    /**
     * This has no override, so it is reachable only through an ApiGetImpl reference; the whole
     * response goes to transformToCountries, which builds the DataResult.
     */
    suspend fun getCountries(query: String): DataResult<out HashMap<String, String>?> {
        return transformToCountries(api.getCountries(query))
    }

}
