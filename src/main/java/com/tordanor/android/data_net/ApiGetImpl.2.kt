/*
 * Turns favorite, QR-session and account requests into calls on Api and wraps each outcome in a
 * DataResult of a RequestStatus and a payload. The favorite toggles build a request body from the
 * id and flags, then turn a successful response into SUCCESS and any other response into the
 * status from createRequestErrorResult. The QR-cancel, password and username calls share one error
 * path: the error body is parsed as a PayloadContainerResponse with Gson, and the HTTP code and
 * parsed error code go through InternalErrorConvert.convertNewType into a RequestStatus.ERROR.
 * Apart from the injected api, no state is kept, so calls may run in any order.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.requestBody.FavoriteBaseTypeRequestBody
import com.tordanor.android.data_net.base.entity.requestBody.WatchedFavoriteMovieTypeRequestBody
import com.tordanor.android.data_net.in_app_registration.request.ChangePasswordRequest
import com.tordanor.android.data_net.in_app_registration.request.ChangeUsernameRequest
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody

// Implements the ApiGet gateway by calling the remote API.
class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * The id is sent both as a call argument and inside the body. A successful response yields
     * SUCCESS with Unit as payload. Any other response yields a null payload and whatever status
     * createRequestErrorResult derives.
     */
    override suspend fun addRemoveFavoritesStateChannels(id: Int, isFavorite: Boolean): DataResult<Any> {
        val response = api.addRemoveFavoritesStateChannels(id, FavoriteBaseTypeRequestBody(id, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Follows the same pattern as the channel toggle, with a radio endpoint. It carries no
     * override modifier, so it can only be reached through ApiGetImpl and not through the ApiGet
     * gateway.
     */
    suspend fun addRemoveFavoritesStateRadio(id: Int, isFavorite: Boolean): DataResult<Any> {
        val response = api.addRemoveFavoritesStateRadio(id, FavoriteBaseTypeRequestBody(id, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun addRemoveFavoritesStateTvShow(id: Int, isFavorite: Boolean): DataResult<Any> {
        val response = api.addRemoveFavoritesStateTvShow(id, FavoriteBaseTypeRequestBody(id, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * A null watched is passed into the body as is. Unlike the other toggles, success here carries
     * a null payload instead of Unit.
     */
    override suspend fun addRemoveFavoritesWatchedStateMovie(id: Int, isFavorite: Boolean, watched: Boolean?): DataResult<Any> {
        val response = api.addRemoveFavoritesWatchedStateMovie(id, WatchedFavoriteMovieTypeRequestBody(id, watched, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun cancelQRrScanningAwaiting(sessionKey: String, deviceId: String): DataResult<Any> {
        val response = api.cancelQRScanningAwaiting(sessionKey, deviceId)
        val body = response.body()
        val errorBody = response.errorBody()
        val rawResponse = response.raw()
        val code = rawResponse.code
        // Success is decided by the status field of the parsed body, not by the HTTP code. A null
        // body makes the nullable equals return false, so that case falls through to the error
        // branch.
        if (body?.status.equals("OK")) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            // Gson returns null for a null string, and any parse failure is caught and becomes
            // null. So a missing or malformed error body leaves the errorCode lookups null rather
            // than throwing.
            val errorResponse: PayloadContainerResponse<ResponseBody>? = try {
                Gson().fromJson<PayloadContainerResponse<ResponseBody>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type,
                )
            } catch (e: Exception) {
                null
            }
            // falls back to parsing the error body once more when the first parse gave nothing
            val convertResponse: PayloadContainerResponse<ResponseBody>? = errorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ResponseBody>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type,
                )
            } catch (e: Exception) {
                null
            }
            // This receives the HTTP code as text, so a 400 response passes "400", together with
            // the parsed error code or null.
            val internalErrorResult = InternalErrorConvert.convertNewType(code.toString(), convertResponse?.errorCode)
            // The error carries the HTTP message, or an empty string when it is absent, a null
            // second argument, the code as text, the error code from the first parse, and the
            // converted internal result.
            val error = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                code.toString(),
                errorResponse?.errorCode,
                internalErrorResult,
            )
            return DataResult(error, null)
        }
    }

    /**
     * The password dto fields, including isNeedLogOut, are copied into the request unchanged.
     */
    override suspend fun changePassword(subscriberId: String, dto: ChangePasswordDto): DataResult<Any> {
        val response = api.changeSubscriberPassword(
            subscriberId = subscriberId,
            changePasswordRequest = ChangePasswordRequest(dto.password, dto.newPassword, dto.isNeedLogOut),
        )
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val code = rawResponse.code
        // Here success is read from the raw OkHttp response's code, not from a status field in the
        // body.
        return if (rawResponse.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            // This uses the same Gson parse as the QR-cancel error path, so an empty or
            // unparseable error body gives null.
            val errorResponse: PayloadContainerResponse<ResponseBody>? = try {
                Gson().fromJson<PayloadContainerResponse<ResponseBody>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type,
                )
            } catch (e: Exception) {
                null
            }
            // falls back to parsing the error body once more when the first parse gave nothing
            val convertResponse: PayloadContainerResponse<ResponseBody>? = errorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ResponseBody>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type,
                )
            } catch (e: Exception) {
                null
            }
            // For example, a 401 with a parsed errorCode "E1" passes "401" and "E1". Without a
            // parsed body, it passes "401" and null.
            val internalErrorResult = InternalErrorConvert.convertNewType(code.toString(), convertResponse?.errorCode)
            // The fields are assembled in the same order as in the QR-cancel error path, so
            // callers can read all three methods' errors alike.
            val error = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                code.toString(),
                errorResponse?.errorCode,
                internalErrorResult,
            )
            DataResult(error, null)
        }
    }

    /**
     * Only the username from the dto is sent. Success and errors are handled exactly as in
     * changePassword.
     */
    override suspend fun changeUsername(subscriberId: String, dto: ChangeUsernameDto): DataResult<Any> {
        val response = api.changeSubscriberUsername(
            subscriberId = subscriberId,
            changeUsernameRequest = ChangeUsernameRequest(dto.username),
        )
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val code = rawResponse.code
        // Any 2xx code counts as success, and the payload stays null.
        return if (rawResponse.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            val errorResponse: PayloadContainerResponse<ResponseBody>? = try {
                Gson().fromJson<PayloadContainerResponse<ResponseBody>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type,
                )
            } catch (e: Exception) {
                null
            }
            // falls back to parsing the error body once more when the first parse gave nothing
            val convertResponse: PayloadContainerResponse<ResponseBody>? = errorResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ResponseBody>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type,
                )
            } catch (e: Exception) {
                null
            }
            // The conversion gets the HTTP code as text and whichever error code the parse
            // produced.
            val internalErrorResult = InternalErrorConvert.convertNewType(code.toString(), convertResponse?.errorCode)
            val error = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                code.toString(),
                errorResponse?.errorCode,
                internalErrorResult,
            )
            // The returned DataResult has a null payload, so callers must read the outcome from
            // the ERROR status.
            DataResult(error, null)
        }
    }

}
