/*
 * Turns Api responses into DataResult values for the ApiGet gateway. Each method calls one Api
 * endpoint, reads the raw OkHttp response and reports SUCCESS when the HTTP status is successful.
 * The movie night search and recently watched calls also require the body's status field to equal
 * "OK". Failures become RequestStatus.ERROR, built from the HTTP code and message plus an error
 * code that Gson parses from the error body into PayloadContainerResponse and that
 * InternalErrorConvert.convertNewType maps to an internal result. The push token and statistics
 * calls hand that step to createRequestErrorResult, and no state besides the Api instance is kept
 * between calls.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.IdRequestBody
import com.tordanor.android.data_net.movienight.transformMovieNightItemList
import com.tordanor.android.data_net.push.PushTokenEntity
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody

// Implements the ApiGet network calls and maps their responses to DataResult.
class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * Wraps the id in IdRequestBody and sends it. A successful HTTP status alone yields SUCCESS
     * with Unit data, because the body is never read on that path.
     */
    override suspend fun retrieveVerifyCode(type: String, id: String): DataResult<*> {
        val response = api.retrieveVerifyCode(type, IdRequestBody(id))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        if (rawResponse.isSuccessful) {
            return DataResult(status = RequestStatus.SUCCESS, data = Unit)
        } else {
            // Parses the error body as a PayloadContainerResponse with an Any payload. Any
            // exception, including malformed JSON, becomes null instead of propagating. Gson
            // returns null for a null string, so a missing error body also ends as null.
            val payloadContainerResponse = try {
                val responseBodyType = TypeToken.getParameterized(
                    PayloadContainerResponse::class.java,
                    Any::class.java
                ).type
                Gson().fromJson<PayloadContainerResponse<Any>>(
                    errorBody?.string(),
                    responseBodyType
                )
            } catch (exception: Exception) {
                null
            }
            // Falls back to a second parse attempt when the first one gave nothing
            val errorResponse = payloadContainerResponse ?: try {
                // Targets the same container but with a ResponseBody payload type. Its exceptions
                // are likewise turned into null.
                val responseBodyType = TypeToken.getParameterized(
                    PayloadContainerResponse::class.java,
                    ResponseBody::class.java
                ).type
                Gson().fromJson<PayloadContainerResponse<Any>>(
                    errorBody?.string(),
                    responseBodyType
                )
            } catch (exception: Exception) {
                null
            }
            // errorType comes only from the first parse, while the internal error result uses
            // whichever parse gave a value. For a 404, errorCode is "404".
            return DataResult(
                status = RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    errorCode = rawResponse.code.toString(),
                    errorType = payloadContainerResponse?.errorCode,
                    internalErrorResult = InternalErrorConvert
                        .convertNewType(
                            rawResponse.code.toString(),
                            errorResponse?.errorCode
                        )
                ), data = null
            )
        }
    }

    /**
     * listId is not sent to the server. It is only handed to transformMovieNightItemList when
     * mapping the payload.
     */
    override suspend fun searchMovieNightItems(listId: Int, query: String): DataResult<Content<MovieNightItem>?> {
        // Passes the default locale's language, or an empty string when no default locale is set,
        // and puts the query under the "q" key.
        val response = api.searchMovieNightItems(I18nEngineProvider.i18nEngine.defaultLocale?.language ?: "", mapOf("q" to query))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        val payloadContainerResponse = response.body()

        return when {
            // Success needs both a successful HTTP status and a body status of exactly "OK". A
            // null payload then still gives SUCCESS, with null data.
            rawResponse.isSuccessful && payloadContainerResponse?.status == "OK" -> {
                DataResult(
                    status = RequestStatus.SUCCESS, data = payloadContainerResponse?.payload?.let {
                        transformMovieNightItemList(it, listId)
                    }
                )
            }
            // A successful HTTP answer whose body status is not "OK", including a null body, is an
            // error. The received body is preferred as the error source, and the error body is
            // parsed only when no body arrived.
            rawResponse.isSuccessful && payloadContainerResponse?.status != "OK" -> {
                val errorResponse = payloadContainerResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                DataResult(
                    status = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        errorCode = rawResponse.code.toString(),
                        errorType = payloadContainerResponse?.errorCode,
                        internalErrorResult = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
            else -> {
                // On a failed HTTP status the error body is parsed with a List payload type. If
                // both attempts fail, errorType and the internal error code are both built from
                // null.
                val parsedResponse = try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                val errorResponse = parsedResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                return DataResult(
                    status = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        errorCode = rawResponse.code.toString(),
                        errorType = parsedResponse?.errorCode,
                        internalErrorResult = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
        }
    }

    /**
     * Builds PushTokenEntity from the token and its provider type. Success carries null data,
     * whereas retrieveVerifyCode returns Unit.
     */
    override suspend fun sendPushToken(token: PushToken): DataResult<Unit?> {
        val response = api.sendPushToken(PushTokenEntity(token.token, token.pushProviderType))
        return if (response.raw().isSuccessful) {
            DataResult(status = RequestStatus.SUCCESS, data = null)
        } else {
            DataResult(status = createRequestErrorResult(response), data = null)
        }
    }

    /**
     * Follows the same three-way split as searchMovieNightItems. Success returns Unit, and error
     * bodies are parsed with a ResponseBody payload type.
     */
    override suspend fun sendRecentlyWatchedChannel(channelId: Int): DataResult<*> {
        val response = api.sendRecentlyWatchedChannel(channelId)
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        val payloadContainerResponse = response.body()

        return when {
            rawResponse.isSuccessful && payloadContainerResponse?.status == "OK" -> {
                DataResult(
                    status = RequestStatus.SUCCESS, data = Unit
                )
            }
            // Covers a successful HTTP status with a missing or non-"OK" body status. The body is
            // reported as an error even though the transport succeeded.
            rawResponse.isSuccessful && payloadContainerResponse?.status != "OK" -> {
                val errorResponse = payloadContainerResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ResponseBody::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                DataResult(
                    status = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        errorCode = rawResponse.code.toString(),
                        errorType = payloadContainerResponse?.errorCode,
                        internalErrorResult = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
            else -> {
                // Reached only when the HTTP status is unsuccessful. Parse failures of any kind
                // are turned into null here.
                val parsedResponse = try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ResponseBody::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                val errorResponse = parsedResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ResponseBody::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                // As in the other error paths, errorType reflects only parsedResponse, while
                // convertNewType receives the HTTP code string and the code from whichever parse
                // produced a value.
                return DataResult(
                    status = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        errorCode = rawResponse.code.toString(),
                        errorType = parsedResponse?.errorCode,
                        internalErrorResult = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
        }
    }

    /**
     * Posts the whole collection with its source string in one call, and an empty collection is
     * still sent. The log lines record the attempt and its outcome but do not change the result.
     */
    override suspend fun sendStatistic(list: Collection<Stat>, source: String): DataResult<Unit?> {
        SPlog.d("SendStatistic", "send")
        val response = api.sendStatistic(list, source)
        return if (response.raw().isSuccessful) {
            SPlog.d("sendStatistic", "Success")
            DataResult(status = RequestStatus.SUCCESS, data = null)
        } else {
            SPlog.d("sendStatistic", "Fail")
            DataResult(status = createRequestErrorResult(response), data = null)
        }
    }
}
