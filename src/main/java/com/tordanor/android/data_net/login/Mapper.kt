/*
 * Turns Retrofit responses for login, phone and QR sign-in, country lists, registration and
 * profiles into DataResult values, and copies response entities into domain objects. Most
 * transform functions check in the same order: first the HTTP status of raw(), then whether body()
 * is null, then whether the envelope status equals RESPONSE_LOGIN_SUCCESS_STATUS, and only then
 * map the payload. Error results carry the HTTP code as text, plus an InternalErrorResult from
 * InternalErrorConvert built from either the HTTP code or the server's errorCode. When the body is
 * missing on failure, some functions parse errorBody() with Gson to recover the server's errorCode
 * and message.
 */
package com.tordanor.android.data_net.login

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.login.entity.AccountData
import com.tordanor.android.base_core.domain.login.entity.PasswordPolicyDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterDataDTO
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.TimePeriod
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.base.entity.CUSTOM_NETWORK_EXCEPTION
import com.tordanor.android.data_net.base.entity.ErrorCode
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.parseError
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.login.entity.CountriesPayloadResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.entity.ProfilesManagementResponse
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.entity.UserAccountInfoResponse
import com.tordanor.android.login_core.entity.LoginNetResult
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * Envelope status that marks a call as accepted. transform, transformToCountries,
 * transformToProfileManagement and transformToProfiles compare against it, and any other value,
 * including null, is sent down their error branch.
 */
const val RESPONSE_LOGIN_SUCCESS_STATUS = "OK"

private fun createRequestErrorResultDebug(): RequestStatus.ERROR =
    RequestStatus.ERROR("", null, "401", internalError = InternalErrorConvert.convert("401"))


/**
 * Reads the error body as a PayloadContainerResponse<T>. T must be reified so that TypeToken can
 * build the full generic type for Gson. Any exception during reading or parsing gives null, so
 * callers must treat a missing result as "no server error code".
 */
private inline fun <reified T> parseInAppError(response: Response<PayloadContainerResponse<T>>): PayloadContainerResponse<T>? {
    return try {
        val error = Gson().fromJson<PayloadContainerResponse<T>>(
            response.errorBody()?.string(),
            TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
        )
        error
    } catch (e: Exception) {
        null
    }
}

/**
 * Copies each field in constructor order, so a change to UserAccountInfo's parameter list must be
 * matched here. The only changed value is profileSwitchLocked: null becomes false.
 */
fun UserAccountInfoResponse.toAccountInfo(): UserAccountInfo {
    return UserAccountInfo(
        firstName,
        password,
        phoneNumber,
        address,
        gender,
        foreignPlatformSubscriberId,
        registrationDate,
        newPassword,
        dateOfBirth,
        logoutAfterPasswordChange,
        email,
        username,
        ssoId,
        profileSwitchLocked ?: false,
        passwordPolicy,
    )
}

/**
 * Maps a login response to LoginNetResult. The two flags change the outcome:
 * noSubscriberOnBadCredentials turns BAD_CREDENTIALS into DEVICE_HAS_NO_SUBSCRIBER, and
 * chatBlocked forces chat off even when the server enables it.
 */
fun Response<PayloadContainerResponse<LoginPayloadResponse>>.transform(noSubscriberOnBadCredentials: Boolean, chatBlocked: Boolean): DataResult<LoginNetResult> {
    val payloadContainerResponse = body()
    val rawResponse = raw()
    val errorCode = rawResponse.code
    SPlog.d("ERROR", " payloadContainerResponse ${payloadContainerResponse?.message} errorCode ${payloadContainerResponse?.errorCode}")
    // A failed HTTP call returns right away. If body() is null, the server's own errorCode is read
    // from the error body and passed with the HTTP code to convertNewType. If a body is present,
    // only the HTTP code is converted.
    if (!rawResponse.isSuccessful) {
        val internalErrorResult = if (payloadContainerResponse == null) InternalErrorConvert.convertNewType(
            errorCode.toString(),
            parseInAppError<LoginPayloadResponse>(this)?.errorCode
        ) else InternalErrorConvert.convert(errorCode.toString())

        return DataResult.error(errorCode = errorCode.toString(), internalError = internalErrorResult, errorDescription = rawResponse.message)
    }
    if (payloadContainerResponse != null) {
        val payload = payloadContainerResponse.payload
        // A null payload leaves loginNetResult null, which later becomes a plain error on OK
        // status or an error without data otherwise. The numeric remainsLockSeconds and
        // screensaver values are widened to Long for the domain model.
        val loginNetResult = payload?.run {
            LoginNetResult(
                redirectUrl,
                remainsLockSeconds?.toLong(),
                AnnouncementList(announcements = announcements, tokens = tokens),
                this.toa,
                AccountData(
                    timezone = this.timezone,
                    deviceISP = this.deviceISP,
                    deviceIdentifier = this.deviceIdentifier,
                    apiVersion = this.apiVersion,
                    deviceFirmware = this.deviceFirmware,
                    packageName = this.packageName,
                    deviceExternalIP = this.deviceExternalIP,
                    devices = this.devices,
                    accountNumber = this.accountNumber,
                    version = this.version,
                    expirationTime = this.expirationTime,
                    profileId = this.profileId,
                    providerId = this.providerId,
                    packageId = this.packageId,
                    subscriberName = this.subscriberName,
                    deviceModel = this.deviceModel,
                    location = this.location,
                    screenSaverTime = this.screensaver?.toLong(),
                    subscriberPin = this.subscriberPin,
                    subscriberId = this.subscriberId,
                    logoUrl = this.logoUrl,
                    lastName = this.lastName,
                    startChannelId = this.startChannelId,
                    currentSubscriptionActive = this.currentSubscriptionActive,
                    screensaverEnabled = this.screensaverEnabled
                ),
                catchupEnabled,
                vodEnabled,
                epgEnabled,
                tvshowEnabled ?: vodEnabled,
                radioEnabled,
                tvEnabled,
                libraryEnabled,
                featuredCarouselsEnabled,
                movieNightEnabled,
                (isChatEnabled == true && !chatBlocked),
                isToaActive,
                this.inAppCredentialsChangeEnabled,
                isLiveEventEnabled,
                isLiveEventRecordsEnabled
            )
        }
        // The success path needs both a 2xx HTTP code and the envelope status "OK". A 200 whose
        // envelope reports an error goes to the else branch below.
        return if (payloadContainerResponse.status == RESPONSE_LOGIN_SUCCESS_STATUS) {
            // Only an explicit false counts as an expired subscription; null counts as active. The
            // error still carries loginNetResult as data, so callers can read the account while
            // showing the expiry.
            if (loginNetResult?.loginData?.currentSubscriptionActive == false) {
                DataResult.error(errorCode = "WG0009", internalError = InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED, serverErrorCode = "WG0009", data = loginNetResult)
            } else {
                // An OK status with no payload is reported as an error carrying only the HTTP
                // code, for example "200".
                if (loginNetResult != null) DataResult.success(data = loginNetResult) else DataResult.error(errorCode = errorCode.toString())
            }
        } else {
            // Picks the internal error. EC10 becomes WRONG_PID only when the request went to the
            // one host compared here. EC10 from any other host, and every other code, goes through
            // InternalErrorConvert.
            val internalError: InternalErrorResult = when {
                ErrorCode.EC10.code == payloadContainerResponse.errorCode && rawResponse.request.url.host == "auth.example" -> InternalErrorResult.WRONG_PID
                else -> {
                    val internalErrorResult = InternalErrorConvert.convert(payloadContainerResponse.errorCode)
                    // Example: the server returns a code that converts to BAD_CREDENTIALS and
                    // noSubscriberOnBadCredentials is true, so the caller sees
                    // DEVICE_HAS_NO_SUBSCRIBER instead.
                    when {
                        (internalErrorResult == InternalErrorResult.BAD_CREDENTIALS && noSubscriberOnBadCredentials) -> InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER
                        else -> internalErrorResult
                    }
                }
            }
            SPlog.d("ERROR", " loginNetResult?.spamBlockTime ${loginNetResult?.spamBlockTime} errorCode ${payloadContainerResponse.errorCode}")
            // The error still carries the partly mapped loginNetResult and its spamBlockTime, so
            // the caller can show lock timers from a rejected login.
            DataResult.error(
                data = loginNetResult,
                internalError = internalError,
                errorCode = errorCode.toString(),
                serverErrorCode = payloadContainerResponse.errorCode,
                spamBlockTime = loginNetResult?.spamBlockTime,
                errorDescription = when (payloadContainerResponse.errorCode) {
                    // For EC17 the server message is replaced by an empty description; every other
                    // code passes the message through.
                    ErrorCode.EC17.code -> ""
                    else -> payloadContainerResponse.message
                }
            )
        }
    } else {
        // A 2xx response with no body is decided by HTTP code alone. 205 means the QR code wasn't
        // scanned for this request. 202 and every other code give an error holding only the code.
        return when {
            errorCode == 205 -> {
                return DataResult.error(
                    errorCode = errorCode.toString(),
                    internalError = InternalErrorResult.QR_CODE_WASNT_SCANNED_BY_THIS_REQUEST
                )
            }
            errorCode == 202 -> {
                return DataResult.error(
                    errorCode = errorCode.toString()
                )
            }
            else -> DataResult.error(
                errorCode = errorCode.toString()
            )
        }
    }
}

/**
 * Phone-login start. Failure keeps remainsSeconds from the payload, when a body exists, as data so
 * a countdown can be shown. Success keeps only the id. No envelope status check is made, so any
 * 2xx counts as success even with a null body.
 */
fun Response<PayloadContainerResponse<InitPhoneEntityResponse>>.transformToPhoneData(): DataResult<InitPhoneDataDTO> {
    val payloadContainerResponse = body()
    val response = raw()
    val errorCode = response.code
    if (!response.isSuccessful) return DataResult.error(
        internalError = InternalErrorConvert.convert(errorCode.toString()),
        errorCode = errorCode.toString(),
        errorDescription = response.message,
        data = InitPhoneDataDTO(null, payloadContainerResponse?.payload?.remainsSeconds)
    )
    return DataResult.success(data = InitPhoneDataDTO(payloadContainerResponse?.payload?.id, null))
}

/**
 * Any 2xx counts as success without checking the envelope status. A null body or payload gives a
 * QRCodeDataDTO with all three fields null instead of an error.
 */
fun Response<PayloadContainerResponse<QrCodeEntityResponse>>.transformToQRData(): DataResult<QRCodeDataDTO> {
    val payloadContainerResponse = body()
    val response = raw()
    val errorCode = response.code
    if (!response.isSuccessful) return DataResult.error(errorCode = errorCode.toString(), internalError = InternalErrorConvert.convert(errorCode.toString()), errorDescription = response.message)
    return DataResult.success(
        data = QRCodeDataDTO(
            payloadContainerResponse?.payload?.qrIdentifier,
            payloadContainerResponse?.payload?.qrCode,
            payloadContainerResponse?.payload?.expirationDatetime
        )
    )
}

/**
 * Returns the countries map from the payload. An OK status with a null payload gives an empty map,
 * because transformedResult is only replaced inside let.
 */
fun Response<PayloadContainerResponse<CountriesPayloadResponse>>.transformToCountries(): DataResult<HashMap<String, String>> {
    val payloadContainerResponse = body()
    val response = raw()
    val errorCode = response.code
    SPlog.d("ERROR", " payloadContainerResponse ${payloadContainerResponse?.message} errorCode ${payloadContainerResponse?.errorCode}")
    if (!response.isSuccessful) return DataResult.error(
        errorCode = errorCode.toString(),
        internalError = InternalErrorConvert.convert(errorCode.toString()),
        errorDescription = response.message
    )
    // A non-OK envelope gives an error with both the HTTP code and the server errorCode, so
    // callers can tell transport failures from server rejections.
    return if (payloadContainerResponse != null) {
        if (payloadContainerResponse.status == RESPONSE_LOGIN_SUCCESS_STATUS) {
            var transformedResult = HashMap<String, String>()
            payloadContainerResponse.payload?.let { transformedResult = it.countries!! }
            DataResult.success(data = transformedResult)
        } else {
            DataResult.error(
                data = null,
                internalError = InternalErrorConvert.convert(payloadContainerResponse.errorCode),
                errorCode = errorCode.toString(),
                errorDescription = payloadContainerResponse.message,
                serverErrorCode = payloadContainerResponse.errorCode
            )
        }
    } else {
        DataResult.error(errorCode = errorCode.toString())
    }
}

fun SubscriptionDataResponse.transformSubscriptionData(): SubscriptionData {
    return SubscriptionData(
        id = this.id,
        name = this.name,
        description = this.description,
        platforms = this.platforms,
        subscriptionLengthDays = this.subscriptionLengthDays,
        autoPayAllowed = this.autoPayAllowed,
        allowCellularOnly = this.allowCellularOnly,
        allowDolbyAtmos = this.allowDolbyAtmos,
        maxQuality = this.maxQuality,
        disableCastOption = this.disableCastOption
    )
}

/**
 * Registration. The error body is read once, converted to a string and then wrapped back into a
 * ResponseBody for parseError. That keeps the text available, since a ResponseBody can only be
 * consumed once.
 */
fun Response<PayloadContainerResponse<SubscriberEntityResponse>>.transformToRegisterData(): DataResult<RegisterDataDTO> {
    val payloadContainerResponse = body()
    // Starts as body(). If the error body is empty or missing, the error mapping below falls back
    // to this value.
    var errBodyResponse: PayloadContainerResponse<SubscriberEntityResponse>? = payloadContainerResponse
    val errBody = errorBody()
    val response = raw()
    val errorCode = response.code
    // This code is checked before isSuccessful, so it gets its own result built only from the HTTP
    // code and message, without reading the error body.
    if (errorCode == CUSTOM_NETWORK_EXCEPTION)
        return DataResult.error(
            internalError = InternalErrorConvert.convert(errorCode.toString()),
            errorCode = errorCode.toString(),
            errorDescription = response.message
        )
    return when {
        !response.isSuccessful -> {
            val errText = errBody?.string()
            if (!errText.isNullOrEmpty()) {
                errBodyResponse = parseError(errText.toResponseBody(errBody?.contentType()))
            }
            DataResult.error(
                internalError = InternalErrorConvert.convert(errBodyResponse?.errorCode),
                errorCode = errorCode.toString(),
                errorDescription = errBodyResponse?.message
            )
        }
        else -> {
            // On success a non-null body is enough; the envelope status isn't checked here.
            when {
                payloadContainerResponse != null ->
                    DataResult.success(
                        data = RegisterDataDTO(
                            timePeriod = when (payloadContainerResponse.payload?.timePeriod?.lowercase()) {
                                // The period is compared case-insensitively with TimePeriod.HOUR's
                                // string form. Any other text, or a null payload or period,
                                // becomes MINUTE; a missing timeValue becomes 0.
                                TimePeriod.HOUR.toString().lowercase() -> TimePeriod.HOUR
                                else -> TimePeriod.MINUTE
                            },
                            timedValue = payloadContainerResponse.payload?.timeValue ?: 0L,
                            id = payloadContainerResponse.payload?.id.toString(),
                            passwordPolicy = PasswordPolicyDTO(
                                payloadContainerResponse.payload?.passwordPolicy?.name,
                                payloadContainerResponse.payload?.passwordPolicy?.pattern
                            )
                        )
                    )
                else -> DataResult.error(errorCode = errorCode.toString())
            }

        }
    }
}

/**
 * Maps the profiles list and meta. A null payload or profile list gives an empty list, not an
 * error. isForce has no effect on the result.
 */
fun Response<PayloadContainerResponse<ProfilesManagementResponse>>.transformToProfileManagement(isForce: Boolean): DataResult<ProfileManagementData> {
    val payloadContainerResponse = body()
    val rawResponse = raw()
    val errorCode = rawResponse.code
    SPlog.d("ERROR", " payloadContainerResponse ${payloadContainerResponse?.message} errorCode ${payloadContainerResponse?.errorCode}")
    if (!rawResponse.isSuccessful) return DataResult.error(errorCode = errorCode.toString(), internalError = InternalErrorConvert.convert(errorCode.toString()), errorDescription = rawResponse.message)
    return if (payloadContainerResponse != null) {
        if (payloadContainerResponse.status == RESPONSE_LOGIN_SUCCESS_STATUS) {
            val payload = payloadContainerResponse.payload
            DataResult.success(
                data = ProfileManagementData(
                    payload?.profiles?.map {
                        Profile(
                            it.id,
                            it.name,
                            it.kidsProfile,
                            it.locked,
                            it.avatarName,
                            it.kidsProfileTypeId
                        )
                    } ?: emptyList(),
                    payload?.meta,
                )
            )
        } else {
            DataResult.error(data = null, internalError = InternalErrorConvert.convert(payloadContainerResponse.errorCode), errorCode = errorCode.toString(), errorDescription = payloadContainerResponse.message, serverErrorCode = payloadContainerResponse.errorCode)
        }
    } else {
        DataResult.error(errorCode = errorCode.toString())
    }
}

/**
 * Each profile is reduced to its id and name; all other Profile fields keep their defaults.
 */
fun Response<PayloadContainerResponse<List<ProfileEntityResponse>>>.transformToProfiles(): DataResult<List<Profile>?> {
    val payloadContainerResponse = body()
    val response = raw()
    val errorCode = response.code
    SPlog.d("ERROR", " payloadContainerResponse ${payloadContainerResponse?.message} errorCode ${payloadContainerResponse?.errorCode}")
    if (!response.isSuccessful) return DataResult.error(
        errorCode = errorCode.toString(),
        internalError = InternalErrorConvert.convert(errorCode.toString()),
        errorDescription = response.message
    )
    return if (payloadContainerResponse != null) {
        if (payloadContainerResponse.status == RESPONSE_LOGIN_SUCCESS_STATUS) {
            DataResult.success(data = payloadContainerResponse.payload?.map { Profile(id = it.id, name = it.name.toString()) } ?: emptyList())
        } else {
            DataResult.error(
                data = null,
                internalError = InternalErrorConvert.convert(payloadContainerResponse.errorCode),
                errorCode = errorCode.toString(),
                errorDescription = payloadContainerResponse.message,
                serverErrorCode = payloadContainerResponse.errorCode
            )
        }
    } else {
        DataResult.error(errorCode = errorCode.toString())
    }
}

/**
 * Creating or updating one profile. Success returns only the id, with an empty name. On failure, a
 * parse error of the error body is swallowed, which leaves every server field null while the HTTP
 * code is still reported.
 */
fun Response<PayloadContainerResponse<ProfileEntityResponse>>.transformToProfile(): DataResult<Profile> {
    val payloadContainerResponse = body()
    val response = raw()

    return if (response.isSuccessful) {
        DataResult.success(data = Profile(id = payloadContainerResponse?.payload?.id, name = ""))
    } else {
        var errBodyResponse: PayloadContainerResponse<ProfileEntityResponse>? = null
        try {
            errBodyResponse = Gson().fromJson<PayloadContainerResponse<ProfileEntityResponse>>(
                errorBody()?.string(),
                TypeToken.getParameterized(PayloadContainerResponse::class.java, ProfileEntityResponse::class.java).type
            )
        } catch (e: Exception) {
        }

        DataResult.error(
            internalError = InternalErrorConvert.convert(errBodyResponse?.errorCode),
            errorCode = response.code.toString(),
            errorDescription = errBodyResponse?.message,
            serverErrorCode = errBodyResponse?.errorCode
        )
    }
}

/**
 * Only HTTP 204 counts as success, and its data is just the text "204". Any other code, including
 * 200, is treated as an error and reads the error body for the server code and message.
 */
fun Response<PayloadContainerResponse<ProfileEntityResponse>>.transformToCode(): DataResult<String> {
    val payloadContainerResponse = body()
    val response = raw()
    val errorCode = response.code

    return when (errorCode) {
        204 -> {
            DataResult.success(data = errorCode.toString())
        }
        else -> {
            var errBodyResponse: PayloadContainerResponse<ProfileEntityResponse>? = null
            try {
                errBodyResponse = Gson().fromJson<PayloadContainerResponse<ProfileEntityResponse>>(
                    errorBody()?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ProfileEntityResponse::class.java).type
                )
            } catch (e: Exception) {
            }

            DataResult.error(
                internalError = InternalErrorConvert.convert(errBodyResponse?.errorCode),
                errorCode = errorCode.toString(),
                errorDescription = errBodyResponse?.message,
                serverErrorCode = errBodyResponse?.errorCode
            )
        }
    }
}
