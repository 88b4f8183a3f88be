/*
 * Turns the network layer's responses into domain DataResult values for three requests: custom
 * movie lists, EPG programme schedules and feature flags. Each method calls the injected Api, then
 * checks HTTP success together with a status or errorCode in the parsed body. On failure it builds
 * a RequestStatus.ERROR holding the HTTP message and code, the server error code, and an internal
 * type from InternalErrorConvert. When the error is not in the parsed body, the raw error body is
 * parsed with Gson into the same PayloadContainerResponse shape.
 */
package com.tordanor.android.data_net

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.epg.EpgRequest
import com.tordanor.android.data_net.in_app_registration.response.FeaturesDataResponse
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * Implements ApiGet over Api. Server-reported failures come back as DataResult values, but
 * exceptions thrown by the api calls themselves are not caught here.
 */
class ApiGetImpl(private val api: Api) : ApiGet {

    /**
     * There are three outcomes. HTTP success with status "OK" yields movies. HTTP success with any
     * other or missing status yields ERROR. HTTP failure parses the error body for the server
     * error code. Both error paths return null data.
     */
    override suspend fun getCustomMoviesData(data: CustomData, model: BaseRequestModel): DataResult<Content<Movie>> {

        // Page and count pass through unchanged into the paging query, together with data.paged.
        val pageWasLoad = model.page
        val countWasLoad = model.count

        val response = api.getCustomMovieData(
            customMovieParams = dropSlashIfNeed(data.resource),
            queryParams = formBasePagingQueryMap(pageWasLoad, countWasLoad, paged = data.paged)
        )

        val rawResponse = response.rawResponse
        val errorResponse = response.errorBody
        val body = response.body

        val message = rawResponse.message
        val code = rawResponse.code


        // Calling equals on a nullable receiver gives false when body or status is null. So an
        // empty body falls to the second branch and does not count as success.
        return if (rawResponse.isSuccessful && body?.status.equals("OK")) {
            DataResult(
                RequestStatus.SUCCESS, body?.payload?.transformToMovies(
                    isPaged = data.paged,
                    topContent = data.style.topContent
                )
            )
        }else if (rawResponse.isSuccessful && !body?.status.equals("OK")) {
            // The parsed body is preferred, and the raw error body is parsed only if body is null.
            // A Gson failure leaves errorBody null, so the error result is still built.
            val errorBody = body ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    errorResponse?.string(),
                    object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                )
            } catch (e: Exception) {
                null
            }

            // The internal type is derived from the HTTP code as a string (for example "200" on
            // this branch) and the server error code, which may be null.
            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)

            // Unlike errorResult, the reported server error code comes from body only, so it is
            // null when the code was recovered from the raw error body.
            DataResult(
                RequestStatus.ERROR(
                    descriptionError = message ?: "",
                    null,
                    codeError = code.toString(),
                    xTordanorError = body?.errorCode,
                    internalErrorType = errorResult
                ),
                null
            )
        } else {
            // On HTTP failure the parsed body is ignored, and the error code can only come from
            // the raw error body.
            val errorResponseBody = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    errorResponse?.string(),
                    object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                )
            } catch (e: Exception) {
                 null
            }
            // errorBody feeds the internal error mapping, while the reported server code below is
            // taken from errorResponseBody.
            val errorBody = errorResponseBody ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse>>(
                    errorResponse?.string(),
                    object : TypeToken<PayloadContainerResponse<ContentResponse>>() {}.type
                )
            } catch (e: Exception) {
                null
            }

            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)

            DataResult(
                RequestStatus.ERROR(
                    descriptionError = message ?: "",
                    null,
                    codeError = code.toString(),
                    xTordanorError = errorResponseBody?.errorCode,
                    internalErrorType = errorResult
                ),
                null
            )
        }

    }


    /**
     * Returns one wrapper per channel key in the payload. Each wrapper holds that channel's
     * programmes, minus those starting before startTime.
     */
    override suspend fun getEpgProgrammes(
        channelIds: List<String>,
        startTime: String,
        endTime: String
    ): DataResult<out List<BaseEpgProgrammeListWrapper>> {
        // The time bounds are sent as the strings received; startTime is parsed again locally only
        // for the filter below.
        val response = api.getEPG(
            EpgRequest(
                start = startTime,
                stop = endTime,
                channels = channelIds
            )
        )
        // This is the lower bound for the filter. If startTime does not parse, it falls back to 0.
        val startTimeMillis = DateFormatUtilsProvider.utils.programmeTimeFromString(startTime) ?: 0L

        // Only the body status is checked here, not rawResponse.isSuccessful. A null body or a
        // non-OK status goes to createRequestErrorResult.
        return if (response.body?.status.equals("OK")) {
            DataResult(
                RequestStatus.SUCCESS, response.body?.payload?.let { payload ->
                    val resultList = ArrayList<BaseEpgProgrammeListWrapper>(payload.size)
                    // The payload is walked as channel id to programme list. resultList is sized
                    // to the channel count because each entry adds one wrapper, even when its
                    // filtered list is empty.
                    payload.forEach { entry ->
                        val list = entry.value.map {
                            // Missing text fields become empty strings, and unparseable times
                            // become 0 millis. Optional fields are copied as they are.
                            BaseEpgProgramme(
                                start = it.start ?: "",
                                stop = it.stop ?: "",
                                startMillis = DateFormatUtilsProvider.utils.programmeTimeFromString(it.start) ?: 0L,
                                stopMillis = DateFormatUtilsProvider.utils.programmeTimeFromString(it.stop) ?: 0L,
                                description = it.description ?: "",
                                title = it.title ?: "",
                                subtitle = it.subtitle,
                                date = it.date,
                                icon = it.icon,
                                rating = it.rating,
                                episode = it.episode,
                                categories = it.categories,
                            )

                        }
                        // Keeps programmes starting at or after the requested start, so one
                        // already running at startTime is dropped. For example, with
                        // startTimeMillis 1000, a start of 900 is dropped and a start of 1000 is
                        // kept. A programme whose start failed to parse has 0 and is dropped
                        // whenever startTimeMillis is above 0.
                        val listWithOutOutOfDate = ArrayList<BaseEpgProgramme>()
                        list.forEach { if (it.startMillis >= startTimeMillis) listWithOutOutOfDate.add(it) }
                        // The map key becomes the wrapper's channelId.
                        resultList.add(BaseEpgProgrammeListWrapper(data = listWithOutOutOfDate, channelId = entry.key))
                    }
                    resultList
                }
            )
        } else {
            // The whole response goes to createRequestErrorResult, and data is null.
            DataResult(createRequestErrorResult(response), null)
        }
    }




    /**
     * Loads feature flags for a domain. Success needs HTTP success and no errorCode in the body.
     * On either error path a DTO with most flags false is still returned next to the ERROR status.
     */
    override suspend fun getFeaturesInformation(domain: String): DataResult<FeaturesDataDto> {
        val response = api.getFeaturesInformation(domain)

        val rawResponse = response.rawResponse
        val errorBody = response.errorBody
        val message = rawResponse.message
        val code = rawResponse.code
        val body = response.body

        // A null body also has a null errorCode, so it counts as success. Every flag then falls
        // back to false, and country and passwordPolicy are null.
        return if (rawResponse.isSuccessful && body?.errorCode == null) {
            DataResult(
                status = RequestStatus.SUCCESS, data = FeaturesDataDto(
                    isSignUpEnabled = body?.payload?.isRegistrationEnabled ?: false,
                    isResetPasswordEnabled = body?.payload?.isResetPasswordEnabled ?: false,
                    isGuestModeEnabled = body?.payload?.isGuestModeEnabled ?: false,
                    isSignInByQrCodeEnabled = body?.payload?.isSignInByQrCodeEnabled ?: false,
                    isSignInWithPhoneEnabled = body?.payload?.isSignInWithPhoneEnabled ?: false,
                    country = body?.payload?.countryLocation?.country,
                    isPartnersProgramEnabled = body?.payload?.isPartnersProgramEnabled ?: false,
                    isAppearanceCustomizationEnabled = body?.payload?.isAppearanceCustomizationEnabled
                        ?: false,
                    kidsModulesEnabled = body?.payload?.kidsModulesEnabled ?: false,
                    passwordPolicy = body?.payload?.passwordPolicy
                )
            )
        } else if (rawResponse.isSuccessful) {
            // In this branch errorCode is non-null, so body is present. Inside its own
            // initializer, errorBody still names the outer response.errorBody; the local name only
            // applies after this declaration.
            val errorBody = body ?: try {
                Gson().fromJson<PayloadContainerResponse<FeaturesDataResponse>>(
                    errorBody?.string(),
                    object : TypeToken<PayloadContainerResponse<FeaturesDataResponse>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)
            // The fallback DTO turns off every sign-in, registration and partner flag. It still
            // reads appearance customization and kids modules from the payload, and country and
            // passwordPolicy are not passed.
            DataResult(
                RequestStatus.ERROR(
                    descriptionError = message ?: "",
                    null,
                    codeError = code.toString(),
                    xTordanorError = body?.errorCode,
                    internalErrorType = errorResult
                ), FeaturesDataDto(
                    isSignUpEnabled = false,
                    isResetPasswordEnabled = false,
                    isGuestModeEnabled = false,
                    isSignInByQrCodeEnabled = false,
                    isSignInWithPhoneEnabled = false,
                    isPartnersProgramEnabled = false,
                    isAppearanceCustomizationEnabled = body?.payload?.isAppearanceCustomizationEnabled
                        ?: false,
                    kidsModulesEnabled = body?.payload?.kidsModulesEnabled
                        ?: false
                )
                )
        } else {
            // On HTTP failure the server error code is read only from the raw error body, and a
            // parse failure yields null instead of throwing.
            val errorResponseBody = try {
                Gson().fromJson<PayloadContainerResponse<FeaturesDataResponse>>(
                    errorBody?.string(),
                    object : TypeToken<PayloadContainerResponse<FeaturesDataResponse>>() {}.type
                )
            } catch (e: Exception) {
                 null
            }
            val errorBody = errorResponseBody ?: try {
                Gson().fromJson<PayloadContainerResponse<FeaturesDataResponse>>(
                    errorBody?.string(),
                    object : TypeToken<PayloadContainerResponse<FeaturesDataResponse>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            // The HTTP code is turned into a string before mapping, so 503 becomes "503".
            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)
            // Appearance and kids flags are still read from body when one exists; otherwise they
            // default to false.
            DataResult(
                RequestStatus.ERROR(
                    descriptionError = message ?: "",
                    null,
                    codeError = code.toString(),
                    xTordanorError = errorResponseBody?.errorCode,
                    internalErrorType = errorResult
                ), FeaturesDataDto(
                    isSignUpEnabled = false,
                    isResetPasswordEnabled = false,
                    isGuestModeEnabled = false,
                    isSignInByQrCodeEnabled = false,
                    isSignInWithPhoneEnabled = false,
                    isPartnersProgramEnabled = false,
                    isAppearanceCustomizationEnabled = body?.payload?.isAppearanceCustomizationEnabled
                        ?: false,
                    kidsModulesEnabled = body?.payload?.kidsModulesEnabled
                        ?: false
                )
                )
        }
    }
}
