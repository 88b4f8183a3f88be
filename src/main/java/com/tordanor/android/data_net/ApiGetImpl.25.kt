/*
 * Adapts calls on two Api services into DataResult values for the ApiGet gateway: apiQR serves
 * only the QR login wait, and api serves the rest. Each method sends one request and judges
 * success from the HTTP status, except the watched-state call, which reads a status string in the
 * body. On failure the email and QR methods parse the error body with Gson and combine its error
 * code with the HTTP code through InternalErrorConvert, while the profile updates leave that to
 * transformToCode.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.EmailVerificationDtoRequest
import com.tordanor.android.data_net.in_app_registration.response.ConfirmationEmailResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.ProfilePinLockedRequestBody
import com.tordanor.android.data_net.login.entity.UpdateProfileRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeAwaitingDTORequest
import com.tordanor.android.data_net.login.transform
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.net.ApiGet

internal class ApiGetImpl(private val api: Api, private val apiQR: Api) : ApiGet {

    /**
     * Success is judged by the raw HTTP status alone, so a 2xx reply with a missing body still
     * yields SUCCESS with a null email and null remaining seconds.
     */
    override suspend fun sendVerifyCode(token: String, email: String, secretCode: String): DataResult<EmailConfirmationDto> {
        val response = api.sendVerifyCode(token, EmailVerificationDtoRequest(email, secretCode))
        val raw = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()
        val code = raw.code()
        return if (raw.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, EmailConfirmationDto(body?.payload?.email, body?.payload?.remainsSeconds))
        } else {
            // Any exception while parsing is swallowed and leaves the value null, so an error body
            // that is not JSON still produces an ERROR result instead of throwing.
            var fromJson: PayloadContainerResponse<ConfirmationEmailResponse>? = null
            try {
                fromJson = Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
            } catch (exception: Exception) {
            }
            var errorResponse: PayloadContainerResponse<ConfirmationEmailResponse>? = fromJson
            // When the first parse gave null, the body is read and parsed again into
            // errorResponse; only errorResponse feeds the internal error, while the reported error
            // code and the returned payload come from fromJson.
            if (errorResponse == null) {
                try {
                    errorResponse = Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
                } catch (exception: Exception) {
                }
            }
            // Example: a 400 reply whose JSON holds errorCode X passes "400" and X here; if
            // nothing parsed, "400" is passed with a null error code.
            val internalError = InternalErrorConvert.convertNewType(code.toString(), errorResponse?.errorCode)
            return DataResult(
                RequestStatus.ERROR(
                    raw.message() ?: "",
                    null,
                    code.toString(),
                    fromJson?.errorCode,
                    internalError
                ),
                EmailConfirmationDto(fromJson?.payload?.email, fromJson?.payload?.remainsSeconds)
            )
        }
    }

    /**
     * Only the HTTP status decides the result; the response body is ignored.
     */
    override suspend fun setProfilePinProtectionEnabled(isPinLocked: Boolean): Boolean {
        val response = api.setProfilePinProtectionEnabled(ProfilePinLockedRequestBody(isPinLocked))
        return response.raw().isSuccessful
    }

    override suspend fun setTvShowWatchedState(tvShowId: Int, seasonId: Int?, episodeId: Int, useSeason: Boolean): DataResult<Boolean> {
        // With useSeason true but seasonId null, the call falls back to the episode-only endpoint.
        val apiResponse = if (useSeason && seasonId != null) {
            api.setTvShowEpisodeWatchedStateWithSeason(tvShowId, seasonId, episodeId)
        } else {
            api.setTvShowEpisodeWatchedState(tvShowId, episodeId)
        }

        // The body's status must equal "OK" exactly, case included, and the HTTP code is not
        // consulted; a null body or null status compares false and takes the error branch with
        // payload false.
        return if (apiResponse.body()?.status.equals("OK", false)) {
            DataResult(
                RequestStatus.SUCCESS,
                true
            )
        } else {
            DataResult(
                createRequestErrorResult(apiResponse),
                false
            )
        }
    }

    override suspend fun startQRScanningAwaiting(sessionId: String, code: String): DataResult<LoginNetResult?> {
        val response = apiQR.startQRScanningAwaiting(sessionId, QrCodeAwaitingDTORequest(code))
        val raw = response.raw()
        val errorBody = response.errorBody()
        // This shadows the code parameter, which was already sent in the request above, so from
        // here on code means the HTTP status.
        val code = raw.code()

        return if (raw.isSuccessful) {
            // The cookie is set only on an HTTP success, and before transform builds the result.
            ApiProvider.setCookie()
            response.transform(true, false)
        } else {
            var fromJson: PayloadContainerResponse<LoginPayloadResponse>? = null
            try {
                fromJson = Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, LoginPayloadResponse::class.java).type)
            } catch (e: Exception) {
            }
            var errorResponse: PayloadContainerResponse<LoginPayloadResponse>? = fromJson
            if (errorResponse == null) {
                try {
                    errorResponse = Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, LoginPayloadResponse::class.java).type)
                } catch (e: Exception) {
                }
            }
            val internalError = InternalErrorConvert.convertNewType(code.toString(), errorResponse?.errorCode)
            return DataResult(
                RequestStatus.ERROR(
                    raw.message() ?: "",
                    null,
                    code.toString(),
                    fromJson?.errorCode,
                    internalError
                ),
                null
            )
        }
    }

    /**
     * Both profile update methods call this only when their result is an ERROR, passing that
     * status's internal error; the result they return is unchanged by it.
     */
    private fun checkForRiseReLoginFlagInCaseOfNoSession(result: InternalErrorResult?) {
        // No re-login handling is performed for this error
    }

    override suspend fun updateProfile(oldProfile: Profile, newProfile: Profile): DataResult<String> {
        // The request pairs the old profile's id with the new profile's name, and transformToCode
        // turns the response into the returned DataResult.
        val request = UpdateProfileRequestBody(oldProfile.id.toString(), newProfile.name)
        val result = api.updateProfile(oldProfile.id.toString(), request).transformToCode()
        val status = result.requestStatus
        if (status is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession(status.internalError)
        }
        return result
    }

    override suspend fun updateProfileNewApi(
        accountId: String,
        oldProfile: Profile,
        newProfile: Profile
    ): DataResult<String> {
        // Unlike updateProfile, this body also carries the new avatar name and kids profile type,
        // and the account id is sent along with the profile id.
        val request = UpdateProfileRequestBody(oldProfile.id.toString(), newProfile.name, newProfile.avatarName, newProfile.kidsProfileTypeId)
        val result = api.updateProfileNewApi(
            accountId,
            oldProfile.id.toString(),
            request
        ).transformToCode()
        val status = result.requestStatus
        if (status is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession(status.internalError)
        }
        return result
    }


}
