/*
 * Wraps the `_api` network calls for profile deletion, AI search, QR code generation, the account
 * link and featured carousels, turning each Retrofit `Response` into a `DataResult` or a plain
 * string for the `ApiGet` gateway. Most call methods treat a response as successful only when
 * OkHttp reports a 2xx code and the payload's status is "OK", then map the payload through a
 * transform helper. On failure they build `RequestStatus.ERROR` from the HTTP message and code
 * plus a server error code that Gson reads from the body or error body. The query-map builders
 * keep no state and only add keys whose values are given.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.account.AccountDataV2
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.data_net.ai_search.transformToSearchContent
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.carousels.FeaturedCarouselsResponse
import com.tordanor.android.data_net.carousels.transformToFeaturedCarouselContentEntities
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.qr.QrCodeGenerateDTORequest
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.data_net.login.transformToQRData
import com.tordanor.android.repository.gateways.net.ApiGet

// This file holds one slice of ApiGetImpl: the API calls for profile deletion, AI search,
// QR code generation, account links and featured carousels, plus query-map builders.
// Members used here but declared in other parts of the class:
//   private fun dropSlashIfNeed(s: String): String
//   internal fun <T> createRequestErrorResult(response: Response<PayloadContainerResponse<T>>): RequestStatus.ERROR
//   private fun checkForRiseReLoginFlagInCaseOfNoSession(result: InternalErrorResult)
internal class ApiGetImpl constructor(private val _api: Api) : ApiGet {

    override suspend fun deleteProfileNewApi(profileId: String, sessionId: String): DataResult<String> {
        // `_api` receives `sessionId` before `profileId`, the reverse of this method's parameter
        // order.
        val result = _api.deleteProfileNewApi(sessionId, profileId).transformToCode()
        // On an error status the internal error goes to
        // `checkForRiseReLoginFlagInCaseOfNoSession`, and the result is still returned unchanged.
        if (result.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
        }
        return result
    }

    /**
     * There are three outcomes: a 2xx response with status "OK" gives `SUCCESS` with the array
     * payload converted by `transformToSearchContent`; a 2xx response without "OK" gives `ERROR`
     * from the body; any other response gives `ERROR` from the parsed error body. Both error cases
     * carry null data.
     */
    override suspend fun doAiSearch(query: String, filter: String): DataResult<Content<BaseNameEntity>> {
        val response = _api.doAiSearch(query, filter)
        // `raw()` is the OkHttp response, whose code and message feed every error status built
        // below.
        val rowResponse = response.raw()
        val errorBody = response.errorBody()
        val bodyResponse = response.body()
        val message = rowResponse.message
        val code = rowResponse.code
        // A null body makes the status null, so it fails the "OK" test and falls to the error
        // branches.
        if (rowResponse.isSuccessful && (bodyResponse as PayloadContainerResponse<JsonArray?>?)?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS, transformToSearchContent(bodyResponse?.payload)
            )
        } else {
            // This branch is reached for a 2xx response whose status is not "OK", including a null
            // body, since null differs from "OK".
            if (rowResponse.isSuccessful && (bodyResponse as PayloadContainerResponse<JsonArray?>?)?.status != "OK") {
                // When the body is null the error body is parsed instead, and a parse exception
                // gives null. The fourth `ERROR` argument still reads `bodyResponse`, so for a
                // null body only the converted error can carry a server code.
                @Suppress("UNCHECKED_CAST") val errorResponse =
                    (if (bodyResponse == null) try {
                        Gson().fromJson<PayloadContainerResponse<JsonArray?>>(errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java,
                                JsonArray::class.java).type)
                    } catch (ex: Exception) {
                        null
                    } else bodyResponse) as PayloadContainerResponse<JsonArray?>?
                return DataResult(RequestStatus.ERROR(message ?: "",
                    null,
                    code.toString(),
                    bodyResponse?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(),
                        errorResponse?.errorCode)), null)
            } else {
                // The error body is parsed first; a second parse is only tried if the first gave nothing
                val parsedErrorBody =
                    try {
                        Gson().fromJson<PayloadContainerResponse<JsonArray?>>(errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java,
                                JsonArray::class.java).type)
                    } catch (ex: Exception) {
                        null
                    }
                val errorResponse =
                    (if (parsedErrorBody == null) try {
                        Gson().fromJson<PayloadContainerResponse<JsonArray?>>(errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java,
                                JsonArray::class.java).type)
                    } catch (ex: Exception) {
                        null
                    } else parsedErrorBody)
                // The HTTP code is passed as text both on its own and into `convertNewType`, which
                // also takes the server error code. If every parse failed, both error codes are
                // null.
                return DataResult(RequestStatus.ERROR(message ?: "",
                    null,
                    code.toString(),
                    parsedErrorBody?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(),
                        errorResponse?.errorCode)), null)
            }
        }
    }

    /**
     * Returns an empty map whenever `isInLibrary` is false, whatever else is passed. Otherwise
     * each non-null argument adds one key, for example page=2, pageSize=20 gives {page=2,
     * count=20}.
     */
    internal fun formBasePagingQueryMap(
        page: Int?,
        pageSize: Int? = null,
        orderBy: String? = null,
        sortType: String? = null,
        streamId: Int? = null,
        isInLibrary: Boolean,
    ): Map<String, String> {
        val out = HashMap<String, String>()
        if (isInLibrary) {
            page?.let { out.put("page", page.toString()) }
            pageSize?.let { out.put("count", pageSize.toString()) }
            // Note the server key names: `pageSize` goes under "count" and `streamId` under
            // "channelId".
            orderBy?.let { out.put("sort-by", orderBy) }
            sortType?.let { out.put("sort-order", sortType) }
            streamId?.let { out.put("channelId", streamId.toString()) }
        }
        return out
    }

    /**
     * Unlike the paging builder this has no gate. Null arguments are omitted and booleans are
     * written as "true" or "false", for example page=1, rented=true gives {page=1, rented=true}.
     */
    internal fun formLibraryQueryMap(
        page: Int?,
        pageSize: Int? = null,
        rented: Boolean? = null,
        purchased: Boolean? = null,
    ): Map<String, String> {
        val out = HashMap<String, String>()
        page?.let { out.put("page", page.toString()) }
        pageSize?.let { out.put("count", pageSize.toString()) }
        rented?.let { out.put("rented", rented.toString()) }
        purchased?.let { out.put("purchased", purchased.toString()) }
        return out
    }

    /**
     * Every key except "title" is always present, because all parameters but `q` are non-null.
     */
    internal fun formLiveEventsQueryMap(
        page: Int,
        pageSize: Int,
        isSearch: Boolean,
        orderBy: String,
        sortType: String,
        status: LiveEventStatus,
        q: String
    ): Map<String, String> {
        val filter = HashMap<String, String>()
        filter["page"] = page.toString()
        filter["count"] = pageSize.toString()
        // "only-recorded" is "true" only for `LiveEventStatus.ENDED`; any other status writes
        // "false".
        filter["only-recorded"] = (status == LiveEventStatus.ENDED).toString()
        // `status.name` sends the enum constant's declared name as the filter value.
        filter["status"] = status.name
        filter["sort-by"] = orderBy
        filter["sort-order"] = sortType
        // Only emptiness is checked, so a `q` made of spaces is still sent as "title".
        if (q.isNotEmpty()) {
            val filterPattern = q
            filter["title"] = filterPattern
        }
        return filter
    }

    /**
     * Sends `token` with a request body built from the client fields and image size. Success is
     * judged by the HTTP status alone, without a payload status check, and conversion is left to
     * `transformToQRData`.
     */
    override suspend fun generateQrCode(
        token: String,
        clientId: String,
        clientName: String?,
        osName: String,
        appVersion: String,
        height: Int,
        width: Int,
    ): DataResult<QRCodeDataDTO> {
        val generateRequestEntity = QrCodeGenerateDTORequest(clientId,
            clientName,
            osName,
            appVersion,
            height,
            width)
        val response = _api.generateQrCode(token, generateRequestEntity)

        val rowResponse = response.raw()
        val errorBody = response.errorBody()
        val code = rowResponse.code

        if (rowResponse.isSuccessful) {
            return response.transformToQRData()
        } else {
            // The error path mirrors the non-2xx branch of `doAiSearch`, but reads the error body
            // as a `QrCodeEntityResponse` container.
            val parsedErrorBody =
                try {
                    Gson().fromJson<PayloadContainerResponse<QrCodeEntityResponse>>(errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java,
                            QrCodeEntityResponse::class.java).type)
                } catch (ex: Exception) {
                    null
                }
            val errorResponse =
                (if (parsedErrorBody == null) try {
                    Gson().fromJson<PayloadContainerResponse<QrCodeEntityResponse>>(errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java,
                            QrCodeEntityResponse::class.java).type)
                } catch (ex: Exception) {
                    null
                } else parsedErrorBody)
            // The fourth argument comes from the first parse and the converted error from
            // whichever parse produced a value.
            return DataResult(RequestStatus.ERROR(rowResponse.message ?: "",
                null,
                code.toString(),
                parsedErrorBody?.errorCode,
                InternalErrorConvert.convertNewType(code.toString(),
                    errorResponse?.errorCode)), null)
        }
    }

    /**
     * Returns the payload's `shoppingCartUrl` only when the status is "OK". A null body, a null
     * payload or any other status all give null, with no error detail passed on.
     */
    override suspend fun getAccountSCLink(): String? {
        val response = _api.getAccountDataV2()
        return if ((response.body() as PayloadContainerResponse<AccountDataV2?>?)?.status == "OK") {
            (response.body() as PayloadContainerResponse<AccountDataV2?>?)?.payload?.shoppingCartUrl
        } else {
            null
        }
    }

    /**
     * Only `customData.resource` is used, and it goes through `dropSlashIfNeed` before the
     * request.
     */
    override suspend fun getAllCarouselsFeatured(customData: CustomData): DataResult<List<FeaturesContentDTO>> {
        val resource = customData.resource
        val response = _api.getCustomFeatured(dropSlashIfNeed(resource))
        // The status is checked through a star-projected cast before the body is cast to the
        // carousel list type.
        return if ((response.body() as PayloadContainerResponse<*>?)?.status == "OK") {
            // Items are converted one by one in server order. A null payload with status "OK"
            // still gives success with an empty list.
            val collect = (response.body() as PayloadContainerResponse<List<FeaturedCarouselsResponse>>?)?.payload?.let {
                val resultList = mutableListOf<FeaturesContentDTO>()
                it.forEach { responseEntity ->
                    resultList.add(responseEntity.transformToFeaturedCarouselContentEntities())
                }
                resultList
            } ?: emptyList()
            DataResult.success(collect)
        } else {
            // Any non-"OK" status, including a null body, is turned into an error by
            // `createRequestErrorResult`, and the data is null.
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Follows the same flow as `getAllCarouselsFeatured` but takes the resource string directly
     * instead of reading it from a `CustomData`.
     */
    override suspend fun getAllCarouselsFeaturedNew(resource: String): DataResult<List<FeaturesContentDTO>> {
        val response = _api.getCustomFeatured(dropSlashIfNeed(resource))
        return if ((response.body() as PayloadContainerResponse<*>?)?.status == "OK") {
            val collect = (response.body() as PayloadContainerResponse<List<FeaturedCarouselsResponse>>?)?.payload?.let {
                val resultList = mutableListOf<FeaturesContentDTO>()
                it.forEach { responseEntity ->
                    resultList.add(responseEntity.transformToFeaturedCarouselContentEntities())
                }
                resultList
            } ?: emptyList()
            DataResult.success(collect)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

}
