/*
 * Fetches a single bundle, live event or movie from the network API and wraps the outcome in a
 * DataResult. Each method runs one request and then sorts the response into one of three outcomes.
 * A transport success whose envelope status is "OK" has its payload mapped into a domain object. A
 * transport success with any other status, or a non-2xx response, becomes an ERROR status carrying
 * the HTTP message and code plus an internal error derived from the envelope's errorCode. Nothing
 * is cached or shared between calls, so the methods can be called in any order.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.vods.transformToMovie
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response

/**
 * Gateway implementation that holds only the Retrofit-style api and builds a fresh Gson for each
 * error body it parses.
 */
class ApiGetImpl(
    private val api: Api,
) : ApiGet {

    /**
     * Picks the bundle endpoint from the content type stored in the custom source data, then
     * applies the same three-way response handling as the other methods.
     */
    override suspend fun getSingleBundleById(
        id: Int,
        type: CustomSourceType.CustomBundleType
    ): DataResult<BundleItem> {
        val customBundleContentType = type.customData.contentType
        // Typed as Response<*> because the three endpoints return different response types; any
        // content type other than the three bundle kinds yields null and no request is sent.
        val response: Response<*>? = when (customBundleContentType) {
            is CustomContentType.TvShowBundle -> {
                api.getTvShowBundleById(id)
            }
            is CustomContentType.TvBundle -> {
                api.getChannelBundleById(id)
            }
            is CustomContentType.VodBundle -> {
                api.getMovieBundleById(id)
            }
            else -> {
                null
            }
        }

        if (response == null) {
            // Reached only for an unsupported content type, so WRONG_DATA_TYPE is returned without
            // any network call.
            return DataResult.error(
                error = InternalErrorResult.WRONG_DATA_TYPE
            )
        } else {
            val errorBody = response.errorBody()
            // The body is cast to a bundle envelope whichever endpoint answered, so all three
            // bundle endpoints are expected to share the same payload shape.
            val body = response.body() as PayloadContainerResponse<BundleResponse>?
            val responseRaw = response.raw()
            val rawResponseMessage = response.raw().message
            val rawResponseCode = response.raw().code

            // Success needs both an HTTP 2xx code and an envelope status equal to "OK"; for
            // example, 200 with status "OK" maps the payload, while 200 with status "FAILED" falls
            // through to the next branch.
            if (responseRaw.isSuccessful
                && body?.status == "OK"
            ) {
                return DataResult(
                    RequestStatus.SUCCESS,
                    body?.payload?.transform()
                )
            }

            // The HTTP exchange succeeded but the server reported a failure inside the envelope,
            // or there was no body at all.
            if (responseRaw.isSuccessful
                && body?.status != "OK"
            ) {
                // When there is no parsed body, the error body is tried instead, and any parse
                // exception becomes null so the result is still built.
                val error = if (body == null) {
                    try {
                        val model = Gson().fromJson<PayloadContainerResponse<BundleResponse>>(
                            errorBody?.string(),
                            object :
                                TypeToken<PayloadContainerResponse<BundleResponse>>() {}.type
                        )
                        model
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    body
                }
                // For a 200 with status "FAILED", statusCode is "200", unauthorisedCode comes
                // straight from the body, and the internal error is derived from "200" together
                // with the envelope's errorCode.
                return DataResult(
                    RequestStatus.ERROR(
                        message = "${rawResponseMessage.orEmpty()}",
                        null,
                        statusCode = "$rawResponseCode",
                        unauthorisedCode = body?.errorCode,
                        internalErrorResult = InternalErrorConvert.convertNewType(
                            "$rawResponseCode",
                            error?.errorCode
                        )
                    ),
                    null
                )
            }

            // Non-2xx path: Retrofit leaves body() null here and hands the server's JSON in
            // errorBody, which is parsed into the same envelope type; malformed JSON yields null
            // instead of throwing.
            val errorModel = try {
                Gson().fromJson<PayloadContainerResponse<BundleResponse>>(
                    errorBody?.string(),
                    object :
                        TypeToken<PayloadContainerResponse<BundleResponse>>() {}.type
                )
            } catch (e: Exception) {
                null
            }

            // The error body is parsed once more if the first attempt gave nothing
            val error = if (errorModel == null) {
                try {
                    val model = Gson().fromJson<PayloadContainerResponse<BundleResponse>>(
                        errorBody?.string(),
                        object :
                            TypeToken<PayloadContainerResponse<BundleResponse>>() {}.type
                    )
                    model
                } catch (e: Exception) {
                    null
                }
            } else {
                errorModel
            }

            // unauthorisedCode is taken only from the first parse, while the internal error uses
            // whichever parse produced a model; for a 401, statusCode becomes "401".
            return DataResult(
                RequestStatus.ERROR(
                    message = "${rawResponseMessage.orEmpty()}",
                    null,
                    statusCode = "$rawResponseCode",
                    unauthorisedCode = errorModel?.errorCode,
                    internalErrorResult = InternalErrorConvert.convertNewType(
                        "$rawResponseCode",
                        error?.errorCode
                    )
                ),
                null
            )
        }
    }


    /**
     * Same request-and-classify flow as the bundle lookup, but against a single fixed endpoint, so
     * there is no unsupported-type early return.
     */
    override suspend fun getSingleLiveEventById(id: Int): DataResult<LiveEvent> {
        val response = api.getLiveEventById(id)
        val responseRaw = response.raw()
        val errorBody = response.errorBody()
        // The payload type is nullable here, so a successful envelope may still carry no event and
        // produce a SUCCESS result with null data.
        val body = response.body() as PayloadContainerResponse<LiveEventResponse?>?
        val rawResponseMessage = response.raw().message
        val rawResponseCode = response.raw().code

        // Both conditions must hold; a 2xx whose status is anything but "OK" is reported as an
        // error, not a success.
        if (responseRaw.isSuccessful && body?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS,
                body?.payload?.transform()
            )
        }

        if (responseRaw.isSuccessful && body?.status != "OK") {
            // With a body present it is reused as the error source; otherwise the error body is
            // parsed, and a failed parse leaves the error code null.
            val error = if (body == null) {
                try {
                    val model = Gson().fromJson<PayloadContainerResponse<LiveEventResponse?>>(
                        errorBody?.string(),
                        object :
                            TypeToken<PayloadContainerResponse<LiveEventResponse?>>() {}.type
                    )
                    model
                } catch (e: Exception) {
                    null
                }
            } else {
                body
            }

            // The HTTP message and code are always copied into the error, even for a 2xx, so
            // callers can tell envelope-level failures apart by their 2xx statusCode.
            return DataResult(
                RequestStatus.ERROR(
                    message = "${rawResponseMessage.orEmpty()}",
                    null,
                    statusCode = "$rawResponseCode",
                    unauthorisedCode = body?.errorCode,
                    internalErrorResult = InternalErrorConvert.convertNewType(
                        "$rawResponseCode",
                        error?.errorCode
                    )
                ),
                null
            )
        }

        // Non-2xx responses are expected to carry the same envelope JSON in the error body; any
        // parse exception is swallowed to null.
        val errorModel = try {
            Gson().fromJson<PayloadContainerResponse<LiveEventResponse?>>(
                errorBody?.string(),
                object :
                    TypeToken<PayloadContainerResponse<LiveEventResponse?>>() {}.type
            )
        } catch (e: Exception) {
            null
        }

        // The error body is parsed once more if the first attempt gave nothing
        val error = if (errorModel == null) {
            try {
                val model = Gson().fromJson<PayloadContainerResponse<LiveEventResponse?>>(
                    errorBody?.string(),
                    object :
                        TypeToken<PayloadContainerResponse<LiveEventResponse?>>() {}.type
                )
                model
            } catch (e: Exception) {
                null
            }
        } else {
            errorModel
        }

        // If both parses give null, convertNewType receives only the HTTP code and a null
        // errorCode.
        return DataResult(
            RequestStatus.ERROR(
                message = "${rawResponseMessage.orEmpty()}",
                null,
                statusCode = "$rawResponseCode",
                unauthorisedCode = errorModel?.errorCode,
                internalErrorResult = InternalErrorConvert.convertNewType(
                    "$rawResponseCode",
                    error?.errorCode
                )
            ),
            null
        )
    }

    /**
     * Movie variant of the same flow, differing only in the endpoint, the envelope payload type
     * and the payload mapper.
     */
    override suspend fun getSingleMovieById(id: Int):
            DataResult<Movie> {
        val response = api.getMovieSingleById(id)
        val responseRaw = response.raw()
        val errorBody = response.errorBody()
        // The body is null whenever the HTTP code is not 2xx, which sends control past the two
        // success-code branches.
        val body = response.body() as PayloadContainerResponse<MovieContentItemResponse>?
        val rawResponseMessage = response.raw().message
        val rawResponseCode = response.raw().code

        if (responseRaw.isSuccessful && body?.status == "OK") {
            // The movie payload goes through transformToMovie, whereas the other two methods use
            // transform.
            return DataResult(
                RequestStatus.SUCCESS,
                body?.payload?.transformToMovie()
            )
        }

        if (responseRaw.isSuccessful && body?.status != "OK") {
            // Envelope-level failure on a 2xx: the body's own errorCode feeds the internal error,
            // with the error body used only when the body is absent.
            val error = if (body == null) {
                try {
                    val model =
                        Gson().fromJson<PayloadContainerResponse<MovieContentItemResponse>>(
                            errorBody?.string(),
                            object :
                                TypeToken<PayloadContainerResponse<MovieContentItemResponse>>() {}.type
                        )
                    model
                } catch (e: Exception) {
                    null
                }
            } else {
                body
            }

            return DataResult(
                RequestStatus.ERROR(
                    message = "${rawResponseMessage.orEmpty()}",
                    null,
                    statusCode = "$rawResponseCode",
                    unauthorisedCode = body?.errorCode,
                    internalErrorResult = InternalErrorConvert.convertNewType(
                        "$rawResponseCode",
                        error?.errorCode
                    )
                ),
                null
            )
        }

        // Parses the server's error JSON for a non-2xx response; a missing error body or bad JSON
        // both end as a null model.
        val errorModel = try {
            Gson().fromJson<PayloadContainerResponse<MovieContentItemResponse>>(
                errorBody?.string(),
                object :
                    TypeToken<PayloadContainerResponse<MovieContentItemResponse>>() {}.type
            )
        } catch (e: Exception) {
            null
        }

        // The error body is parsed once more if the first attempt gave nothing
        val error = if (errorModel == null) {
            try {
                val model = Gson().fromJson<PayloadContainerResponse<MovieContentItemResponse>>(
                    errorBody?.string(),
                    object :
                        TypeToken<PayloadContainerResponse<MovieContentItemResponse>>() {}.type
                )
                model
            } catch (e: Exception) {
                null
            }
        } else {
            errorModel
        }

        // Data is always null on this path, and the status code string is the raw HTTP code, such
        // as "500".
        return DataResult(
            RequestStatus.ERROR(
                message = "${rawResponseMessage.orEmpty()}",
                null,
                statusCode = "$rawResponseCode",
                unauthorisedCode = errorModel?.errorCode,
                internalErrorResult = InternalErrorConvert.convertNewType(
                    "$rawResponseCode",
                    error?.errorCode
                )
            ),
            null
        )
    }

}
