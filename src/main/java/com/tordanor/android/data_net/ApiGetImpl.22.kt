/*
 * Adapts the Api endpoints to the ApiGet gateway and turns each HTTP response into a DataResult
 * whose status is RequestStatus.SUCCESS or RequestStatus.ERROR. Login calls build a request body,
 * call the endpoint and map the response through transform. On success they store the session
 * cookie through ApiProvider, and logout clears it. Failed responses have their error body read by
 * parseInAppError. The HTTP code and the server error code are then mapped to an internal error by
 * InternalErrorConvert.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.LoginRequestData
import com.tordanor.android.data_net.login.login_via_phone.DoLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeLoginDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDeviceInfoDTORequest
import com.tordanor.android.data_net.login.transform
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Holds the single Api instance that every gateway method delegates to; the class keeps no other
 * state.
 */
class ApiGetImpl constructor(private var api: Api) : ApiGet {

    /**
     * Returns the transformed login result on success; otherwise returns an ERROR status passed
     * through mutateIfNeededNoSessionToAuthNoSession, keeping whatever data transform produced.
     */
    override suspend fun login(
        loginPin: String,
        password: String,
        portalPin: String?,
        phoneNumber: String?,
        email: String?,
        mac: String?,
        deviceId: String,
        activationId: String?,
        deviceFriendlyName: String?,
        appKey: String,
        activationCode: String?,
        isGuestToken: Boolean,
        selectedCard: String?
    ): DataResult<LoginNetResult> {
        val loginRequestBodyData = LoginRequestData(
            loginPin, password, portalPin, phoneNumber, email, mac, deviceId, deviceFriendlyName, activationId, activationCode, selectedCard
        )

        // Without any other credentials the login goes by MAC
        val isLogMac = phoneNumber.isNullOrEmpty() && email.isNullOrEmpty() && mac.isNullOrEmpty() && activationId.isNullOrEmpty() && activationCode.isNullOrEmpty() && !isGuestToken

        // Guest logins go to loginGuestType, and every other login goes to login; both receive the
        // same app key and body.
        val response = if (isGuestToken) api.loginGuestType(appKey, loginRequestBodyData) else api.login(appKey, loginRequestBodyData)

        // As an example, phoneNumber "", with email, mac, activationId and activationCode null and
        // isGuestToken false, gives isLogMac true. Any guest login gives false.
        val result = transform(response, isLogMac, isGuestToken)

        // The cookie is stored on success and also when the error is
        // SUBSCRIPTION_HAS_BEEN_EXPIRED; any other error leaves it unchanged.
        if (result.requestStatus == RequestStatus.SUCCESS) {
            ApiProvider.setCookie()
            return result
        } else if ((result.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) {
            ApiProvider.setCookie()
        }

        return DataResult(
            mutateIfNeededNoSessionToAuthNoSession(result.requestStatus as RequestStatus.ERROR),
            result.data
        )

    }

    /**
     * Succeeds with null data whenever the HTTP status is successful; the response body is not
     * read on that path.
     */
    override suspend fun loginByQRFromMobile(qrSessionCode: String, deviceFriendlyName: String, deviceId: String): DataResult<out Any?> {
        val response = api.loginByQRFromMobile(
            QrCodeLoginDTORequest(
                qrSessionCode, QrCodeLoginDeviceInfoDTORequest(deviceFriendlyName, deviceId)
            )
        )

        val rawResponse = response.rawResponse

        val rawCode = rawResponse.code
        if (rawResponse.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            val errorBodyData: PayloadContainerResponse<ResponseBody>? = parseInAppError(response)
            // The HTTP code is passed as a string, so a 401 response becomes "401", alongside the
            // server's errorCode when the body parsed.
            val internalError = InternalErrorConvert.convertNewType(rawCode.toString(), (errorBodyData ?: parseInAppError(response))?.errorCode)
            // A missing HTTP status message becomes an empty string.
            return DataResult(
                RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    rawCode.toString(),
                    errorBodyData?.errorCode,
                    internalError
                ),
                null
            )
        }
    }

    override suspend fun loginViaPhoneNumber(appKey: String, phone: String, activationCode: String, deviceId: String, deviceName: String): DataResult<LoginNetResult> {
        val res = api.loginViaPhoneNumber(appKey, DoLoginViaPhoneRequestBody(phone, activationCode, deviceId, deviceName))

        val rawResponse = res.rawResponse

        val rawCode = rawResponse.code
        // Unlike login, the cookie is stored before transform runs. transform is called with true
        // for the MAC-login flag and false for the guest flag.
        if (rawResponse.isSuccessful) {
            ApiProvider.setCookie()
            return transform(res, true, false)
        } else {

            val errorBodyData: PayloadContainerResponse<LoginPayloadResponse>? = parseInAppError(res)
            val internalError = InternalErrorConvert.convertNewType(rawCode.toString(), (errorBodyData ?: parseInAppError(res))?.errorCode)
            val result = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                rawCode.toString(),
                errorBodyData?.errorCode,
                internalError
            )
            // Follows the same cookie rule as login: an expired subscription still stores the
            // cookie.
            if (result.internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) {
                ApiProvider.setCookie()
            }
            return DataResult(
                result,
                null
            )
        }
    }

    override suspend fun logout(): DataResult<Unit> {
        val response = api.logout()
        // The cookie is cleared only when the server accepts the logout; a failed logout keeps it.
        if (response.rawResponse.isSuccessful) {
            ApiProvider.clearCookie()
            return DataResult(RequestStatus.SUCCESS, null)
        }
        return DataResult(mutateIfNeededNoSessionToAuthNoSession(createRequestErrorResult(response)), null)
    }

    /**
     * The response is discarded, so callers get no success or failure signal.
     */
    override suspend fun markMovieAsWatched(videoId: Int) {
        api.markMovieAsWatched(videoId)
    }

    /**
     * Reports only success or a generic request error; the response body is ignored.
     */
    suspend fun markTvShowEpisodeAsWatched(videoId: Int, episodeId: Int): DataResult<out Any?> {
        val response = api.markTvShowEpisodeAsWatched(videoId, episodeId)
        if (response.rawResponse.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    suspend fun markTvShowSeasonedEpisodeAsWatched(videoId: Int, seasonId: Int, episodeId: Int): DataResult<out Any?> {
        val response = api.markTvShowSeasonedEpisodeAsWatched(videoId, seasonId, episodeId)
        if (response.rawResponse.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    // Reads the error body as a payload container; null if it can't be parsed
    internal inline fun <reified T> parseInAppError(data: Response<PayloadContainerResponse<T>>): PayloadContainerResponse<T>? {
        // T is reified so TypeToken can build the full PayloadContainerResponse<T> type at
        // runtime; without it, Gson could not know the payload type because of erasure.
        return try {
            Gson().fromJson(
                data.errorBody?.string(),
                TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
            )
        } catch (e: Exception) {
            // Any exception, such as malformed JSON or a failed body read, is swallowed and gives
            // null. Callers then leave errorCode null.
            null
        }
    }

}
