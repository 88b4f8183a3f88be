/*
 * Turns calls on an Api (responses exposing raw(), body() and errorBody()) into DataResult values.
 * The localization methods check only the HTTP success flag: a successful response goes to an i18n
 * transform function, and any other response becomes an error status from
 * createRequestErrorResult. The two library methods build a query map with formLibraryQueryMap and
 * need both an HTTP success and a body status equal to SUCCESS_STATUS before they transform the
 * payload. Otherwise they build an ERROR status from the HTTP code, the message and an error type
 * from InternalErrorConvert. The only state kept between calls is the api reference.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.i18n.transformToI18n
import com.tordanor.android.data_net.i18n.transformToI18nBundle
import com.tordanor.android.data_net.i18n.transformToLocalesList
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet
import java.util.Locale

// Maps raw API responses for localization lookups and library listings
// into domain results or error results.
class ApiGetImpl(private val api: Api) : ApiGet {
    /**
     * The body's status field is not read here, so any check of the body's content is left to
     * transformToI18nBundle.
     */
    override suspend fun getI18n(languageCode: String, timestamp: String): DataResult<I18nBundle> {
        val response = api.getI18n(languageCode, timestamp)
        return if (response.raw().isSuccessful) {
            transformToI18nBundle(response)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getI18nLanguages(timestamp: String): DataResult<List<Locale>> {
        val response = api.getI18nLanguages(timestamp)
        return if (response.raw().isSuccessful) {
            transformToLocalesList(response)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Same flow as getI18n but with no timestamp, and it is not part of the ApiGet contract.
     */
    suspend fun getI18nNoTimeStamp(languageCode: String): DataResult<I18nBundle> {
        val response = api.getI18nNoTimeStamp(languageCode)
        return if (response.raw().isSuccessful) {
            transformToI18nBundle(response)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * The timestamp goes to the request and also to transformToI18n.
     */
    suspend fun getI18nTranslations(languageCodes: String, timestamp: String): DataResult<I18n> {
        val response = api.getI18nTranslations(languageCodes, timestamp)
        return if (response.raw().isSuccessful) {
            transformToI18n(response, timestamp)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * There are three outcomes: full success, HTTP success with a body status that is not OK, and
     * HTTP failure. Only the first returns data; the other two return null data.
     */
    override suspend fun getLibraryItemsForChannels(page: Int, pageSize: Int, isFavorite: Boolean, isNew: Boolean)
            : DataResult<Content<BaseChannel>> {
        val queryMap = formLibraryQueryMap(page, pageSize, isFavorite, isNew)
        val response = api.getLibraryItemsForChannels(queryMap)
        val rawResponse = response.raw()
        // Unchecked cast: the generic argument is erased at runtime, so it is not verified here.
        val body = response.body() as PayloadContainerResponse<ContentResponse>?
        val error = response.errorBody()
        val payload = body?.payload
        val responseMessage = rawResponse.message
        val responseCode = rawResponse.code
        // Kotlin's String?.equals gives false when status or body is null. For example, a 200
        // response with no body goes to the second branch rather than this one.
        return if (rawResponse.isSuccessful && body?.status.equals(SUCCESS_STATUS)) {
            // A successful response whose payload is null still reports SUCCESS, with null data.
            DataResult(RequestStatus.SUCCESS, if (payload != null) payload.transformToChannels(true) else null)
        } else if (rawResponse.isSuccessful && !body?.status.equals(SUCCESS_STATUS)) {
            // When body is null, the code tries the error body as JSON. Any parse exception,
            // including a null or malformed string, yields null.
            val errorBody: PayloadContainerResponse<ContentResponse>? = if (body == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else body

            // The HTTP code is passed as text, for example 200 becomes "200", together with the
            // parsed errorCode, which is null if nothing could be read.
            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody?.errorCode)
            // A null HTTP message becomes an empty string, so ERROR always gets a non-null
            // message.
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    status = responseCode.toString(),
                    error = body?.errorCode,
                    errorType = errorType
            ), null)
        } else {
            // On a non-2xx response, body() gives no usable container, so only the error body is
            // parsed.
            val errorBody: PayloadContainerResponse<ContentResponse>? = try {
                Gson().fromJson(
                        error?.string(),
                        object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type)
            } catch (ex: Exception) {
                null
            }
            // A second parse of the error body runs only when the first attempt gave null.
            val errorBody2: PayloadContainerResponse<ContentResponse>? = if (errorBody == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else errorBody

            // The error type is derived from the result of the second parse attempt when the first
            // gave null.
            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody2?.errorCode)
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    status = responseCode.toString(),
                    error = errorBody?.errorCode,
                    errorType = errorType
            ), null)
        }
    }

    /**
     * Follows the same three-way flow as getLibraryItemsForChannels, but transforms the payload
     * with transformToMovies and returns Content<Movie>.
     */
    override suspend fun getLibraryItemsForMovies(
            page: Int, pageSize: Int, isFavorite: Boolean, isNew: Boolean): DataResult<Content<Movie>> {
        val queryMap = formLibraryQueryMap(page, pageSize, isFavorite, isNew)
        val response = api.getLibraryItemsForMovies(queryMap)
        val rawResponse = response.raw()
        val body = response.body() as PayloadContainerResponse<ContentResponse>?
        val error = response.errorBody()
        val payload = body?.payload
        val responseMessage = rawResponse.message
        val responseCode = rawResponse.code
        // Success needs both conditions. For example, a 200 response whose body status is "ERROR"
        // goes to the next branch.
        return if (rawResponse.isSuccessful && body?.status.equals(SUCCESS_STATUS)) {
            DataResult(RequestStatus.SUCCESS, if (payload != null) payload.transformToMovies(true) else null)
        } else if (rawResponse.isSuccessful && !body?.status.equals(SUCCESS_STATUS)) {
            val errorBody: PayloadContainerResponse<ContentResponse>? = if (body == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else body

            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody?.errorCode)
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    status = responseCode.toString(),
                    error = body?.errorCode,
                    errorType = errorType
            ), null)
        } else {
            // Any exception Gson throws while parsing makes the result null instead of
            // propagating.
            val errorBody: PayloadContainerResponse<ContentResponse>? = try {
                Gson().fromJson(
                        error?.string(),
                        object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type)
            } catch (ex: Exception) {
                null
            }
            val errorBody2: PayloadContainerResponse<ContentResponse>? = if (errorBody == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else errorBody

            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody2?.errorCode)
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    status = responseCode.toString(),
                    error = errorBody?.errorCode,
                    errorType = errorType
            ), null)
        }
    }
}

/**
 * This comparison is exact and case-sensitive, so "ok" does not count as success. The value is
 * private to this file.
 */
private val SUCCESS_STATUS: String = "OK"
