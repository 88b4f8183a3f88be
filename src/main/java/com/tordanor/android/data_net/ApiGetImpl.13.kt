/*
 * Implements the ApiGet gateway by calling the matching suspend function on Api and wrapping each
 * response in a DataResult. A call counts as a success or a RequestStatus.ERROR depending on the
 * HTTP result and/or an exact, case-sensitive "OK" body status, and the check differs per method.
 * Payloads are turned into domain objects by transform extension functions. The profile methods
 * also pass any internalError to checkForRiseReLoginFlagInCaseOfNoSession. The only state held is
 * the Api instance.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.catchups.transformToProgrammeMap
import com.tordanor.android.data_net.login.transformToProfileManagement
import com.tordanor.android.data_net.login.transformToProfiles
import com.tordanor.android.data_net.partners_content.PartnersProductResponse
import com.tordanor.android.data_net.partners_content.transform
import com.tordanor.android.data_net.partners_content.transformToPartnersProduct
import com.tordanor.android.data_net.tv.transformToCatchUpUrl
import com.tordanor.android.repository.gateways.net.ApiGet

class ApiGetImpl(private val api: Api) : ApiGet {


    /**
     * Only HTTP success is checked, not the body status, so a successful response with no body or
     * payload gives SUCCESS with null data; a failure keeps just the HTTP message.
     */
    override suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem> {
        val response = api.getPartnersProductById(id)
        var result: DataResult<PartnerProductItem>
        if (response.rawResponse.isSuccessful) {
            val payload: PartnersProductResponse? = response.body?.payload
            result = DataResult(RequestStatus.SUCCESS, payload?.transform())
        } else {
            result = DataResult(RequestStatus.ERROR(response.rawResponse.message, null), null)
        }
        return result
    }

    /**
     * Success needs both HTTP success and a body status of exactly "OK"; equals with ignoreCase
     * false means "ok" fails, and a null body fails too.
     */
    override suspend fun getPartnersProductContentByRow(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<PartnerProductItem>> {
        val resourse = dropSlashIfNeed(customData.resource)
        // Only count is read from this copy; page is taken from requestModel directly.
        val missedRequest = BaseRequestModel(requestModel.page, requestModel.count)
        val baseQueries = formBasePagingQueryMap(requestModel.page, missedRequest.count, paged = customData.paged)

        val prodByIdResponse = api.getCustomPartnerProductData(resourse, baseQueries)
        val raw = prodByIdResponse.rawResponse
        val errorBody = prodByIdResponse.errorBody
        val body = prodByIdResponse.body
        val message = raw.message
        val code = raw.code

        if (raw.isSuccessful && body?.status.equals("OK", false)) {
            val payload = body?.payload
            val url = RequestStatus.SUCCESS
            val requestUrlResult: DataResult<Content<PartnerProductItem>> = DataResult(url, payload?.transformToPartnersProduct(customData.paged))
            return requestUrlResult
        } else {
            // On failure the parsed body container is used when present, because it carries
            // errorCode.
            var container = body
            // Without a payload container, try to read one from the error body
            if (container == null) try {
                container = Gson().fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type)
            } catch (e: Exception) {
            }
            // For example, an HTTP 401 with no parsable container converts "401" with a null error
            // code.
            val internalError = InternalErrorConvert.convertNewType(code.toString(), container?.errorCode)
            // A null HTTP message becomes an empty string, and the numeric code is passed as text.
            val url = RequestStatus.ERROR(message ?: "", null, code.toString(), container?.errorCode, internalError)
            return DataResult(url, null)
        }
    }


    override suspend fun getProfiles(): DataResult<List<Profile>?> {
        val profilesResponse = api.getProfiles()
        val transformToProfiles = profilesResponse.transformToProfiles()
        // Errors are still returned unchanged; the check only lets a missing-session error raise
        // the re-login flag.
        if (transformToProfiles.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((transformToProfiles.requestStatus as RequestStatus.ERROR).internalError)
        }
        return transformToProfiles
    }

    override suspend fun getProfilesManagementSettings(profileId: String): DataResult<ProfileManagementData> {
        val profilesResponse = api.getProfilesManagementSettings(profileId)
        // The pin-protection flag is read from the global config on every call, so config changes
        // apply to the next request.
        val appConfig = AppConfigProvider.config
        val transformToProfileMngDt = profilesResponse.transformToProfileManagement(appConfig.profilePinProtectionEnabled)
        if (transformToProfileMngDt.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((transformToProfileMngDt.requestStatus as RequestStatus.ERROR).internalError)
        }
        return transformToProfileMngDt
    }

    override suspend fun getProgrammesCatchUpUrl(catchUpProgrammeId: Int, catchupId: Int, channelId: Int): DataResult<CatchUpUrl> {
        // The request runs inside requestUrlWithRestoreSessionTry, and only the body status
        // decides the outcome, not the HTTP result.
        val requestUrlResponse = requestUrlWithRestoreSessionTry { api.getCatchUpUrl(catchUpProgrammeId, catchupId, channelId) }
        return if (requestUrlResponse.body?.status.equals("OK", false)) {
            val payload = requestUrlResponse.body?.payload
            val url = RequestStatus.SUCCESS
            // Even when the payload is null, a CatchUpUrl with a null URL and the requested
            // programme id is returned, so callers always get the id back.
            val requestUrlResult: DataResult<CatchUpUrl> = DataResult(url, payload?.transformToCatchUpUrl(catchUpProgrammeId) ?: CatchUpUrl(null, catchUpProgrammeId))
            requestUrlResult
        } else {
            // The error path also returns that placeholder CatchUpUrl instead of null data.
            DataResult(createRequestErrorResult(requestUrlResponse), CatchUpUrl(null, catchUpProgrammeId))
        }
    }

    override suspend fun getProgrammesForCatchup(timezoneOffset: Int, channelId: Int): DataResult<Map<Long, List<CatchupProgramme>>?> {
        val response = api.getProgrammesForCatchup(timezoneOffset, channelId)

        return if (response.body?.status.equals("OK", false)) {
            val payload = response.body?.payload
            val byProgrammeData = RequestStatus.SUCCESS
            // A null or empty payload yields an empty map, so SUCCESS never carries null data;
            // only the error branch returns null.
            val requestUrlResult: DataResult<Map<Long, List<CatchupProgramme>>> = DataResult(byProgrammeData, when {
                payload == null -> emptyMap()
                payload.isEmpty() -> emptyMap()
                else -> payload.transformToProgrammeMap()
            })
            requestUrlResult
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }
}
