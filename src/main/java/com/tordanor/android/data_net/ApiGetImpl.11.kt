/*
 * Each method calls one Api endpoint, reads the HTTP outcome from response.raw() and the envelope
 * status from the body, and returns a DataResult in one of three ways. A successful HTTP response
 * with status exactly "OK" yields SUCCESS with the transformed payload. A successful HTTP response
 * with any other status, or with no usable body, yields ERROR. Any other HTTP outcome also yields
 * ERROR, with error codes read from the JSON error body. getMovieCategoryList checks only the
 * envelope status and builds its error through createRequestErrorResult.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.movienight.transformMovieNightItemList
import com.tordanor.android.data_net.rows.mixedDeserialize
import com.tordanor.android.data_net.rows.transform
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import com.tordanor.android.data_net.vods.transformToMovieCategory
import com.tordanor.android.repository.gateways.net.ApiGet

// Suspend network calls that fetch main screen rows, mixed row content,
// movie categories and movie night rows, and turn each response into a
// DataResult or an error result.
class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * The page and count values are passed straight into the query map, and every failure comes
     * back as a DataResult rather than a thrown exception.
     */
    override suspend fun getMainScreenRowsData(
        page: Int,
        count: Int
    ): DataResult<Content<CustomData>> {

        val response = api.getMainScreenRows(
            formBasePagingQueryMap(page, count, null, null, null, true)
        )

        // The message and code come from the raw HTTP response and feed every ERROR result below,
        // so a 404 carries code "404" whether or not a body could be parsed.
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()

        // The safe cast checks only the PayloadContainerResponse class at runtime, not its type
        // argument. A body of another class becomes null and fails the "OK" check.
        val body_ = body as? PayloadContainerResponse<ContentResponse>
        val message = rawResponse.message
        val code = rawResponse.code

        // With ignoreCase false the match is exact, so "ok" or a null status falls through to an
        // error branch.
        if (rawResponse.isSuccessful && body_?.status.equals("OK", false)) {
            return DataResult(
                RequestStatus.SUCCESS,
                body_?.payload?.transform()
            )
        } else if (rawResponse.isSuccessful && !body_?.status.equals("OK", false)) {
            // The error body is parsed only when the typed body is missing, so a present body_
            // always supplies the error code.
            val body_transaction = body_ ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                // A malformed or unparsable error body leaves the converted code built from a null
                // errorCode instead of aborting the call.
                null
            }

            // The fourth argument takes the errorCode from body_ only. The fifth passes the HTTP
            // code plus the best available errorCode to InternalErrorConvert.convertNewType.
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction?.errorCode)
                ),
                null
            )
        } else {
            // For a non-2xx response the server's JSON error envelope is the only source of an
            // errorCode.
            val body_transaction = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                // Swallowing the exception keeps the HTTP code and message available in the result
                // even when the error body is not JSON.
                null
            }
            val body_transaction_tmp = body_transaction ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }

            // body_transaction_tmp is the same object as body_transaction whenever the first parse
            // succeeded, so both codes then come from one parsed envelope.
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_transaction?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction_tmp?.errorCode)
                ),
                null
            )
        }
    }

    /**
     * This uses the same three-way status handling as getMainScreenRowsData, but parses
     * ContentResponseMixed and transforms it with mixedDeserialize.
     */
    override suspend fun getMixedRowContent(
        row: CustomData,
        pagingModel: BaseRequestModel
    ): DataResult<out Content<out BaseNameEntity>> {
        // The row's resource becomes the endpoint path. Paging comes from pagingModel, with
        // isPaginationRequest always false for this call.
        val response = api.getCustomMixedData(
            dropSlashIfNeed(row.resource),
            formBasePagingQueryMap(
                pagingModel.page,
                pagingModel.count,
                isPaginationRequest = false
            )
        )

        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()

        // The type argument is not checked at runtime, so a payload of a different shape only
        // fails later, inside mixedDeserialize.
        val body_ = body as? PayloadContainerResponse<ContentResponseMixed>
        val message = rawResponse.message
        val code = rawResponse.code

        // A 2xx response with status "OK" but a null payload still returns SUCCESS with null data.
        if (rawResponse.isSuccessful && body_?.status.equals("OK", false)) {
            return DataResult(
                RequestStatus.SUCCESS,
                body_?.payload?.mixedDeserialize()
            )
        } else if (rawResponse.isSuccessful && !body_?.status.equals("OK", false)) {
            val body_transaction = body_ ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponseMixed::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            // When body_ exists its errorCode fills both code slots, because body_transaction is
            // then body_ itself.
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction?.errorCode)
                ),
                null
            )
        } else {
            // The error body is parsed as the mixed envelope type, although only errorCode is read
            // from it.
            val body_transaction = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponseMixed>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponseMixed::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            val body_transaction_tmp = body_transaction ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponseMixed::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_transaction?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction_tmp?.errorCode)
                ),
                null
            )
        }
    }

    /**
     * Only the envelope status decides success here; the HTTP result is not inspected directly.
     */
    override suspend fun getMovieCategoryList(): DataResult<out List<MovieCategory>> {
        val response = api.getMovieCategories()
        val body_ = response.body() as? PayloadContainerResponse<List<OnDemandCategoryResponse>>

        if (body_?.status.equals("OK", false)) {
            // orEmpty turns a null payload into an empty list, so an "OK" response always yields a
            // non-null list.
            return DataResult(RequestStatus.SUCCESS, response.body()?.payload?.map { it.transformToMovieCategory() }.orEmpty())
        }

        // Every non-"OK" outcome, including a null body, is delegated to createRequestErrorResult
        // with the whole response.
        return DataResult(createRequestErrorResult(response), null)
    }

    /**
     * The request always asks for page 1 with rowPageBlockLimit items. Whether it is a pagination
     * request follows row.paged.
     */
    override suspend fun getMovieNightRow(row: CustomData, rowPageBlockLimit: Int): DataResult<Content<MovieNightItem>> {
        val response = api.getCustomMovieNightData(
            dropSlashIfNeed(row.resource),
            formBasePagingQueryMap(
                1,
                rowPageBlockLimit,
                isPaginationRequest = row.paged
            )
        )

        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val bodyInner = response.body()

        // No cast is needed, because this endpoint's body type already exposes status, payload and
        // errorCode.
        val body_ = bodyInner
        val message = rawResponse.message
        val code = rawResponse.code

        if (rawResponse.isSuccessful && body_?.status.equals("OK", false)) {
            // The item limit depends on the row style. For example, with rowPageBlockLimit 20 a
            // topContent row uses TOP_CONTENT_SIZE, and any other row uses 20. A null payload
            // yields an empty item list rather than null data.
            return DataResult(
                RequestStatus.SUCCESS,
                body_?.payload.orEmpty().transformMovieNightItemList(if (row.style.topContent) ConfigValues.TOP_CONTENT_SIZE else rowPageBlockLimit)
            )
        } else if (rawResponse.isSuccessful && !body_?.status.equals("OK", false)) {
            // The error envelope is parsed with a raw List payload because only errorCode is
            // needed from it.
            val body_transaction = body_ ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction?.errorCode)
                ),
                null
            )
        } else {
            // Explicit type arguments tell fromJson the envelope type, since the payload elements
            // are not used.
            val body_transaction = try {
                Gson().fromJson<PayloadContainerResponse<List<Any>>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            val body_transaction_tmp = body_transaction ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            // The result matches the other methods' non-2xx results: the raw message or "", the
            // HTTP code as a string, and the converted error code.
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_transaction?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction_tmp?.errorCode)
                ),
                null
            )
        }
    }

}
