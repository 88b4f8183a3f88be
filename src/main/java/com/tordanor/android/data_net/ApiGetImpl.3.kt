/*
 * Turns Retrofit calls on Api into DataResult values for the ApiGet gateway: registration status
 * checks, password reset confirmation, session continuation, and creating and deleting profiles.
 * Each method makes one suspend request. It then decides success by one of three checks: the
 * envelope's status string, the HTTP success flag, or the RequestStatus built by a transform
 * helper. On failure, the error body is parsed with Gson into a PayloadContainerResponse, and its
 * errorCode plus the HTTP code are mapped through InternalErrorConvert into a RequestStatus.ERROR.
 * Profile calls and createRequestErrorResult also pass the internal error to
 * checkForRiseReLoginFlagInCaseOfNoSession, and the class holds no state besides the injected api.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.login.entity.getRegisterStatusByValue
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.CheckRegisterRequestBody
import com.tordanor.android.data_net.in_app_registration.request.ConfirmResetPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.response.RegisterStatusResponse
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.entity.ProfileRequestBody
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.data_net.login.transformToProfile
import com.tordanor.android.repository.gateways.net.ApiGet
import okhttp3.ResponseBody
import retrofit2.Response

class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * Success depends on the envelope's status equalling "OK", not on the HTTP code, so a 200
     * reply with any other status takes the error branch. Subscriber fields that are missing, or a
     * null subscriber, are sent as empty strings, and websocketModule is always sent as true.
     */
    override suspend fun checkRegisterStatus(
        email: String,
        message: String,
        subscriber: Subscriber?,
        properties: String,
        codeId: String,
    ): DataResult<RegisterStatus> {
        api.checkRegisterState(
            email = email,
            message = message,
            body = CheckRegisterRequestBody(
                codeId = codeId,
                properties = properties,
                username = subscriber?.username ?: "",
                password = subscriber?.password ?: "",
                parentEmail = subscriber?.email ?: "",
                websocketModule = true
            )
        ).run {
            // Because run is inline, this return exits checkRegisterStatus itself, not just the
            // lambda.
            return when {
                // The payload status is handed to getRegisterStatusByValue as it is, so it may be
                // null when the body or payload is absent.
                body()?.status == "OK" -> DataResult.success(getRegisterStatusByValue(body()?.payload?.status))
                else -> {
                    // Any exception during parsing, such as a non-JSON error page, becomes null.
                    // The error mapping below then has only the HTTP code to go on.
                    val errorResponse = try {
                        Gson().fromJson<PayloadContainerResponse<RegisterStatusResponse?>>(
                            errorBody()?.string(),
                            TypeToken.getParameterized(
                                PayloadContainerResponse::class.java,
                                RegisterStatusResponse::class.java
                            ).type
                        )
                    } catch (exc: Exception) {
                        null
                    }
                    val errorResponseAlt = try {
                        Gson().fromJson<PayloadContainerResponse<RegisterStatusResponse?>>(
                            errorBody()?.string(),
                            TypeToken.getParameterized(
                                PayloadContainerResponse::class.java,
                                RegisterStatusResponse::class.java
                            ).type
                        )
                    } catch (exc: Exception) {
                        null
                    }
                    // The HTTP code goes in as text, for example "409", next to the parsed
                    // errorCode, which is null when parsing failed.
                    val internalError =
                        InternalErrorConvert.convertNewType(
                            raw().code.toString(),
                            errorResponse?.errorCode
                        )
                    // Even the error result carries data: the register status taken from the error
                    // payload. A caller can therefore read a status alongside the failure.
                    DataResult(
                        status = RequestStatus.ERROR(
                            message = raw().message ?: "",
                            errorCode = raw().code.toString(),
                            description = null,
                            internalError = internalError
                        ),
                        data = getRegisterStatusByValue(errorResponse?.payload?.status)
                    )
                }
            }
        }
    }

    /**
     * Here success means raw().isSuccessful, that is, any 2xx HTTP code, and a successful result
     * always has null data.
     */
    override suspend fun confirmResetPasswordCode(
        email: String,
        code: String,
        password: String,
    ): DataResult<Any?> {
        api.confirmResetPasswordCode(
            email = email,
            body = ConfirmResetPasswordRequestBody(
                code = code,
                password = password,
            )
        ).run {
            if (raw().isSuccessful)
                return DataResult(RequestStatus.SUCCESS, null)
            else {
                val errorResponse = try {
                    Gson().fromJson<PayloadContainerResponse<ResponseBody?>>(
                        errorBody()?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            ResponseBody::class.java
                        ).type
                    )
                } catch (exc: Exception) {
                    null
                }
                // The second parse runs only when the first returned null. Otherwise the first
                // result is reused as it is.
                val errorResponseAlt = if (errorResponse == null) try {
                    Gson().fromJson<PayloadContainerResponse<ResponseBody?>>(
                        errorBody()?.string(),
                        TypeToken.getParameterized(
                            PayloadContainerResponse::class.java,
                            ResponseBody::class.java
                        ).type
                    )
                } catch (exc: Exception) {
                    null
                } else errorResponse
                val internalError = InternalErrorConvert.convertNewType(raw().code.toString(), errorResponseAlt?.errorCode)
                // internalError comes from errorResponseAlt, while description takes the errorCode
                // of errorResponse.
                return DataResult(
                    status = RequestStatus.ERROR(
                        message = raw().message?: "",
                        errorCode = raw().code.toString(),
                        description = errorResponse?.errorCode,
                        internalError = internalError
                    ),
                    data = null
                )
            }
        }
    }

    /**
     * Non-2xx replies go to createRequestErrorResult, which may clear cookies and run the re-login
     * check before the error is returned.
     */
    override suspend fun continueSession(): DataResult<Unit> {
        api.continueSession().run {
            if (raw().isSuccessful)
                return DataResult(RequestStatus.SUCCESS, null)
            else return DataResult(status = createRequestErrorResult(data = this), data = null)
        }
    }

    /**
     * transformToProfile builds the whole DataResult. This method only adds the re-login check on
     * error and returns the result unchanged either way.
     */
    override suspend fun createProfile(profileName: String): DataResult<Profile> {

        api.createFirstProfile(profileEntity = ProfileEntityResponse(profileName)).let {
            val result = it.transformToProfile()

            if (result.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }

            return result
        }
    }

    /**
     * A null avatarName is sent as an empty string, and the other profile fields are passed
     * through unchanged.
     */
    override suspend fun createProfileNewApi(profileScope: String, profileRequest: Profile): DataResult<Profile> {

        api.createProfileNewApi(
            profileScope = profileScope,
            ProfileRequestBody(
                profileRequest.name,
                profileRequest.avatarName
                    ?: "",
                profileRequest.kidsProfile,
                profileRequest.kidsProfileTypeId
            )
        ).let {
            val result = it.transformToProfile()

            if (result.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }

            return result
        }
    }

    /**
     * Builds an ERROR status from a failed response by branching on the HTTP code. A 200 means the
     * transport worked but the envelope reported failure, so the body's errorCode is what gets
     * converted.
     */
    internal fun <T> createRequestErrorResult(data: Response<PayloadContainerResponse<T>>): RequestStatus.ERROR {
        val rawResponse = data.raw()
        val rawResponseReal = data.raw()
        val body = data.body()
        var errorResult: RequestStatus.ERROR? = null
        when (rawResponse.code) {
            200 -> {
                // body?.errorCode.toString() produces the text "null" when the body or code is
                // missing, so description is never null in this branch.
                errorResult = RequestStatus.ERROR(
                    message = body?.message ?: "",
                    errorCode = rawResponse.code.toString(),
                    description = body?.errorCode.toString(),
                    internalError = InternalErrorConvert.convert(
                        body?.errorCode
                    )
                )
            }
            else -> {
                // Any other code, for example 401, is converted from its string form "401".
                // DEVICE_HAS_NO_SUBSCRIBER first triggers ApiProvider.clearCookie and then the
                // re-login check, in that order.
                val internalError = InternalErrorConvert.convert(rawResponse.code.toString())
                if (internalError == InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER) ApiProvider.clearCookie()
                checkForRiseReLoginFlagInCaseOfNoSession(internalError)
                errorResult = RequestStatus.ERROR(
                    message = rawResponseReal.message ?: "",
                    errorCode = rawResponseReal.code.toString(),
                    internalError = internalError
                )
            }
        }
        return errorResult
    }

    /**
     * The function is inline with a reified T so that T::class.java can build the Gson type at
     * each call site, which means callers must supply a concrete T. A non-null payload from the
     * caller is used directly, and the error body is read only when payload is null.
     */
    internal inline fun <reified T> createRequestErrorResultNew(
        data: Response<PayloadContainerResponse<T>>,
        payload: PayloadContainerResponse<T?>?,
        checkPhoneNumberError: Boolean
    ): RequestStatus.ERROR {
        val errorResponse = payload ?: try {
            Gson().fromJson<PayloadContainerResponse<T?>?>(
                data.errorBody()?.string(),
                TypeToken.getParameterized(
                    PayloadContainerResponse::class.java, T::class.java
                ).type
            )
        } catch (exc: Exception) {
            null
        }

        var error = InternalErrorConvert.convertNewType(data.raw().code.toString(), errorResponse?.errorCode)
        // When checkPhoneNumberError is set, the subscriber-specific phone error is mapped to the
        // generic PHONE_NUMBER_NOT_VALID. All other errors pass through unchanged.
        if (checkPhoneNumberError && error == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) error = InternalErrorResult.PHONE_NUMBER_NOT_VALID

        return RequestStatus.ERROR(
            message = data.raw().message ?: "",
            errorCode = data.raw().code.toString(),
            description = errorResponse?.errorCode,
            internalError = error
        )
    }

    /**
     * This follows the same pattern as createProfile, but transformToCode builds the result. The
     * re-login check runs only when its status is ERROR.
     */
    override suspend fun deleteProfile(profileId: String): DataResult<String> {
        api.deleteProfile(profileId).let {
            val result = it.transformToCode()

            if (result.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }

            return result
        }
    }

}
