/*
 * Implements the ApiGet gateway over an Api client, turning each network response into a
 * DataResult or a domain object. The read methods check that the body's status string equals "OK"
 * and map the payload; otherwise they build an error status through createRequestErrorResult. The
 * two methods that send a request body check the raw success flag instead. On failure they
 * deserialize the error body with Gson into a PayloadContainerResponse, then combine the HTTP code
 * with the server's errorCode through InternalErrorConvert.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterDataDTO
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.in_app_registration.request.EmailRequestDto
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.login_via_phone.InitLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.toAccountInfo
import com.tordanor.android.data_net.login.transformToPhoneData
import com.tordanor.android.data_net.login.transformToRegisterData
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.vods.transformToVodContinueWatching
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * coreSystemProvider only chooses between the V3 and V2 channel update endpoints, and api is only
 * read within this class.
 */
class ApiGetImpl(val coreSystemProvider: SystemProvider, private var api: Api) : ApiGet {

    override suspend fun getUpdateTimeForTvChannels(): DataResult<List<UpdateTimeItem>> {
        // The version flag is checked on every call, so a change to it applies to the next request
        // without recreating this object.
        val response = if (coreSystemProvider.isApiVersionV3()) api.getUpdateInfoForChannels() else api.getUpdateInfoForChannelsV2()

        response.body?.let { if (it.status == "OK") {
            val list = mutableListOf<UpdateTimeItem>()
            (it.payload as List<UpdateTimeResponse>?)?.forEach { item -> list.add(UpdateTimeItem(item.id, (item.updated ?: ""))) }
            return DataResult(RequestStatus.SUCCESS, list)
        } }

        // Reached both when the body is null and when status is anything other than exactly "OK",
        // because the comparison is case-sensitive.
        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getUserAccountInfo(): UserAccountInfo? {
        val response = api.getAccountInfo()
        // Returns null on HTTP failure, a missing body or a missing payload, so callers cannot
        // tell these cases apart.
        if (response.rawResponse.isSuccessful) {
            response.body?.payload?.let {
                return toAccountInfo(it)
            }
        }
        return null
    }

    suspend fun getVodContinueWatching(
            page: Int,
            pageSize: Int,
            typeId: String,
            sortOrder: String,
    ): DataResult<Content<Vod>> {
        // pageSize is passed before page here, the reverse of this method's own parameter order.
        val response = api.getVodsContinueWatching(pageSize, page, typeId, sortOrder)

        response.body?.let { if (it.status == "OK") {
            // A status of OK with a null payload still reports SUCCESS, with null content.
            val content: Content<Vod>? = it.payload?.transformToVodContinueWatching()
            return DataResult(RequestStatus.SUCCESS, content)
        } }

        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun initLoginViaPhoneNumber(sessionId: String, phoneNumber: String): DataResult<InitPhoneDataDTO> {
        val body = InitLoginViaPhoneRequestBody(phoneNumber)
        val response = api.initLoginViaPhoneNumber(sessionId, body)

        val rawResponse = response.rawResponse
        val errorResponse = response.errorBody
        val errorCode = rawResponse.code

        if (rawResponse.isSuccessful) {
            // On success the whole response goes to transformToPhoneData, which builds the
            // DataResult itself.
            return response.transformToPhoneData()
        }

        var parsedError: PayloadContainerResponse<InitPhoneEntityResponse>? = null
        try {
            // Any parse exception is swallowed, and a null error body gives Gson null input, so in
            // both cases parsedError stays null.
            parsedError = Gson().fromJson(errorResponse?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type)
        } catch (ae: Exception) {
        }
        // A second parse attempt is only used for the internal error conversion
        var convertedError = parsedError
        if (parsedError == null) {
            try {
                convertedError = Gson().fromJson(errorResponse?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type)
            } catch (ae: Exception) {

            }
        }
        // The HTTP code is passed as a string, so 429 becomes "429", together with the server's
        // own errorCode when one was parsed.
        val tordanorErrorCode = InternalErrorConvert.convertNewType(errorCode.toString(), convertedError?.errorCode)
        // Only SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID is remapped to PHONE_NUMBER_NOT_VALID; every
        // other converted value passes through unchanged.
        val internalErrorResult =
            if (tordanorErrorCode == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) InternalErrorResult.PHONE_NUMBER_NOT_VALID else tordanorErrorCode

        // The status keeps both the raw server errorCode and the converted internal result, so
        // callers can check either one.
        val requestStatus =
            RequestStatus.ERROR(
                rawResponse.message ?: "", null, errorCode.toString(), parsedError?.errorCode, internalErrorResult
            )
        // Even on failure, remainSeconds carries remainsSeconds from the parsed error payload, or
        // null when nothing was parsed.
        return DataResult(
            requestStatus,
            InitPhoneDataDTO(payload = null, remainSeconds = parsedError?.payload?.remainsSeconds)
        )
    }

    override suspend fun initiateResetPasswordProcess(authToken: String, email: String): DataResult<RegisterDataDTO> {
        val body = EmailRequestDto(email)
        val response = api.initiateResetPasswordProcess(authToken, body)

        val rawResponse = response.rawResponse
        val errorResponse = response.errorBody
        val errorCode = rawResponse.code

        // Unlike the phone flow, only the data from transformToRegisterData is kept, and it is
        // wrapped in a new SUCCESS result.
        if (response.rawResponse.isSuccessful) {
            return DataResult(
                RequestStatus.SUCCESS, response.transformToRegisterData().data
            )
        }

        var parsedError: PayloadContainerResponse<SubscriberEntityResponse>? = null
        try {
            parsedError = Gson().fromJson(errorResponse?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type)
        } catch (ae: Exception) {
        }
        // A second parse attempt is only used for the internal error conversion
        var convertedError = parsedError
        if (parsedError == null) {
            try {
                convertedError = Gson().fromJson(errorResponse?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type)
            } catch (ae: Exception) {

            }
        }
        // No remapping happens here, so the converted value goes into the status as it is.
        val tordanorErrorCode = InternalErrorConvert.convertNewType(errorCode.toString(), convertedError?.errorCode)
        val requestStatus =
            RequestStatus.ERROR(
                rawResponse.message ?: "", null, errorCode.toString(), parsedError?.errorCode, tordanorErrorCode
            )
        // The failure path still runs transformToRegisterData on the failed response and returns
        // its data together with the error status.
        return DataResult(requestStatus, response.transformToRegisterData().data)
    }

}
