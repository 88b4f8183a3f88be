/*
 * Adapts HTTP responses from Api into the results the ApiGet gateway returns. Each method reads
 * the raw response, the body and the error body. An HTTP success whose body status is exactly "OK"
 * becomes SUCCESS with a transformed payload. Anything else becomes RequestStatus.ERROR carrying
 * the HTTP message, the HTTP code as text, and an internal code from
 * InternalErrorConvert.convertNewType. Hints, autocomplete and shelf data share the same
 * three-branch flow and differ only in payload type and transform. Recently watched channels turn
 * every failure into an empty list, and the cart token checks only HTTP success.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.ShopCartTokenDTO
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.ai_search.transformToAutocompleteData
import com.tordanor.android.data_net.ai_search.transformToHintsData
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.rows.RowResponse
import com.tordanor.android.data_net.rows.transform
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * The api instance is the only state; each method makes one call and creates a new Gson for each
 * parse, so calls do not affect one another.
 */
class ApiGetImpl(private val api: Api) : ApiGet {
    override suspend fun getSearchHints(query: String): DataResult<List<SearchHintItemData>> {
        val response = api.getSearchHints(query = query)
        // The raw response supplies the message and code used in every ERROR built below.
        val raw = response.raw()
        val errorBody = response.errorBody()
        val data = response.body()
        val errorMessage = raw.message
        // The integer HTTP status is turned into text with "" + errorCode, so 404 becomes "404"
        // for both the status field and convertNewType's code.
        val errorCode = raw.code

        // Success needs a 2xx code and a body status equal to "OK"; a 200 whose body says "FAIL",
        // or has no body, falls through to the next branch.
        if (raw.isSuccessful && data?.status == "OK") {
            // The payload is handed to transformToHintsData even when it is null.
            return DataResult(RequestStatus.SUCCESS, transformToHintsData(data?.payload))
        }

        // Reached only on HTTP success with a null body or a non-"OK" status.
        if (raw.isSuccessful && data?.status != "OK") {
            // The body itself carries the error; the error body is only parsed when there is none
            var errorMessageData = data
            // The error body is parsed only when there is no body; a parse exception is swallowed
            // and leaves errorMessageData null.
            if (errorMessageData == null) {
                try {
                    errorMessageData =
                        Gson().fromJson(
                            errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                        )
                } catch (e: Exception) {
                }
            }

            // Combines the HTTP code with the body-level errorCode, if any, into the
            // internalErrorCode pair.
            val pair = InternalErrorConvert.convertNewType(
                code = "" + errorCode,
                errorBody = errorMessageData?.errorCode,
            )

            // The errorCode field is taken from data directly, so when the body was null it stays
            // null even if the error body was parsed.
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "",
                    null,
                    status = "" + errorCode,
                    errorCode = data?.errorCode,
                    internalErrorCode = pair
                ), null
            )
        }


        // On a non-2xx code, the error body is read as a PayloadContainerResponse with a JsonArray
        // payload; malformed or absent JSON leaves it null.
        var errorMessageData: PayloadContainerResponse<JsonArray>?
        try {
            errorMessageData =
                Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                )
        } catch (e: Exception) {
            errorMessageData = null
        }

        // A second parse of the error body is tried only when the first yielded null; otherwise
        // both variables refer to the same object.
        var internalErrorData: PayloadContainerResponse<JsonArray>? = errorMessageData
        if (internalErrorData == null) {
            try {
                internalErrorData =
                    Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                    )
            } catch (e: Exception) {
            }
        }

        val pair = InternalErrorConvert.convertNewType(
            code = "" + errorCode,
            errorBody = internalErrorData?.errorCode,
        )

        // The message falls back to "" when raw.message is null; the second positional argument is
        // always null here.
        return DataResult(
            RequestStatus.ERROR(
                message = errorMessage ?: "",
                null,
                status = "" + errorCode,
                errorCode = errorMessageData?.errorCode,
                internalErrorCode = pair
            ), null
        )
    }

    override suspend fun getRecentlyWatchedChannels(page: Int, perPage: Int): List<BaseChannel> {
        // Builds the paging query from page and perPage with sorting turned on.
        val params = formBasePagingQueryMap(page = page, pageSize = perPage, isNeedSort = true)
        val response = api.getRecentlyWatchedChannel(params = params)
        val raw = response.raw()
        val data = response.body()

        if (raw.isSuccessful && data?.status == "OK") {
            // transformToChannels(false) is applied to the payload, and a null at any step gives
            // an empty list.
            return data?.payload?.transformToChannels(false)?.content ?: emptyList()
        }
        // Any HTTP failure or non-"OK" status also gives an empty list, so callers cannot tell an
        // error from no history.
        return emptyList()

    }

    /**
     * Uses the same flow as getSearchHints; query is sent as filterValue and type as filterName.
     */
    override suspend fun getSearchAutocomplete(query: String, type: String): DataResult<List<String>> {
        val response = api.getSearchAutocomplete(filterValue = query, filterName = type)
        val raw = response.raw()
        val errorBody = response.errorBody()
        val data = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code

        if (raw.isSuccessful && data?.status == "OK") {
            // transformToAutocompleteData receives the payload as-is, including null.
            return DataResult(RequestStatus.SUCCESS, transformToAutocompleteData(data?.payload))
        }

        // Reached only on HTTP success with a null body or a non-"OK" status.
        if (raw.isSuccessful && data?.status != "OK") {
            // The body itself carries the error; the error body is only parsed when there is none
            var errorMessageData = data
            if (errorMessageData == null) {
                try {
                    errorMessageData =
                        Gson().fromJson(
                            errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                        )
                } catch (e: Exception) {
                }
            }

            val pair = InternalErrorConvert.convertNewType(
                code = "" + errorCode,
                errorBody = errorMessageData?.errorCode,
            )

            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "",
                    null,
                    status = "" + errorCode,
                    errorCode = data?.errorCode,
                    internalErrorCode = pair
                ), null
            )
        }


        // The HTTP failure path parses the error body with a JsonArray payload, just like the
        // hints path.
        var errorMessageData: PayloadContainerResponse<JsonArray>?
        try {
            errorMessageData =
                Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                )
        } catch (e: Exception) {
            errorMessageData = null
        }

        // A second parse is tried only when the first produced null.
        var internalErrorData: PayloadContainerResponse<JsonArray>? = errorMessageData
        if (internalErrorData == null) {
            try {
                internalErrorData =
                    Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                    )
            } catch (e: Exception) {
            }
        }

        // The code passed on is the HTTP status as text, for example "500".
        val pair = InternalErrorConvert.convertNewType(
            code = "" + errorCode,
            errorBody = internalErrorData?.errorCode,
        )

        return DataResult(
            RequestStatus.ERROR(
                message = errorMessage ?: "",
                null,
                status = "" + errorCode,
                errorCode = errorMessageData?.errorCode,
                internalErrorCode = pair
            ), null
        )
    }

    /**
     * Uses the same three-branch flow as the search methods, but error bodies are parsed with
     * RowResponse as the payload type.
     */
    override suspend fun getShelfData(shelfId: String, type: String): DataResult<CustomData> {
        val response = api.getShelfById(shelfId = shelfId, type = type)
        val raw = response.raw()
        val errorBody = response.errorBody()
        val data = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code

        if (raw.isSuccessful && data?.status == "OK") {
            // transform() from the rows package turns RowResponse into CustomData; a null payload
            // gives SUCCESS with null data.
            return DataResult(RequestStatus.SUCCESS, data?.payload?.transform())
        }

        if (raw.isSuccessful && data?.status != "OK") {
            // The body itself carries the error; the error body is only parsed when there is none
            var errorMessageData = data
            // Only a missing body triggers parsing of the error body here.
            if (errorMessageData == null) {
                try {
                    errorMessageData =
                        Gson().fromJson(
                            errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, RowResponse::class.java).type
                        )
                } catch (e: Exception) {
                }
            }

            val pair = InternalErrorConvert.convertNewType(
                code = "" + errorCode,
                errorBody = errorMessageData?.errorCode,
            )

            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "",
                    null,
                    status = "" + errorCode,
                    errorCode = data?.errorCode,
                    internalErrorCode = pair
                ), null
            )
        }


        // The payload type is a nullable RowResponse so the parsed error container matches the
        // success body's shape.
        var errorMessageData: PayloadContainerResponse<RowResponse?>?
        try {
            errorMessageData =
                Gson().fromJson<PayloadContainerResponse<RowResponse?>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, RowResponse::class.java).type
                )
        } catch (e: Exception) {
            errorMessageData = null
        }

        // The second parse of the error body runs only if the first returned null.
        var internalErrorData: PayloadContainerResponse<RowResponse?>? = errorMessageData
        if (internalErrorData == null) {
            try {
                internalErrorData =
                    Gson().fromJson<PayloadContainerResponse<RowResponse?>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, RowResponse::class.java).type
                    )
            } catch (e: Exception) {
            }
        }

        val pair = InternalErrorConvert.convertNewType(
            code = "" + errorCode,
            errorBody = internalErrorData?.errorCode,
        )

        // errorCode comes from the first parse, while internalErrorCode comes from whichever parse
        // succeeded.
        return DataResult(
            RequestStatus.ERROR(
                message = errorMessage ?: "",
                null,
                status = "" + errorCode,
                errorCode = errorMessageData?.errorCode,
                internalErrorCode = pair
            ), null
        )
    }

    override suspend fun getShoppingCartToken(): DataResult<ShopCartTokenDTO> {
        val response = api.getShoppingCartToken()
        val raw = response.raw()
        val data = response.body()

        // Only the HTTP status is checked; a 2xx with no body still yields SUCCESS with a null
        // accessToken and null ttl.
        return if (raw.isSuccessful) {
            // ttlInSeconds from the response is stored as ttl unchanged.
            DataResult(RequestStatus.SUCCESS, ShopCartTokenDTO(accessToken = data?.accessToken, ttl = data?.ttlInSeconds))
        } else {
            // The error keeps only raw.message; no status code or internal code is attached.
            DataResult(RequestStatus.ERROR(message = raw.message, null), null)
        }
    }

}
