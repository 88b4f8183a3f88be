package com.tordanor.android.data_net

import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.login.entity.ToAAccept
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.data_net.vods.VodContinueWatchingRequestBody
import com.tordanor.android.repository.gateways.net.ApiGet
import retrofit2.Response

internal class ApiGetImpl(private var app: Application,
                          private val beginServerUrl: String,
                          private val coreSystemProvider: SystemProvider,
                          private val announcementsProcessing: AnnouncementsProcessing
) : ApiGet {

    private var api: Api
    private var apiQR: Api
    private var isRedirectUrlActive = false

    init {
        api = ApiProvider.api(app = app, url = getResultUrl(), announcementsProcessing = announcementsProcessing,
                coreSystemProvider = coreSystemProvider)
        // Same base url as api, but with a 60-second timeout.
        apiQR = ApiProvider.api(app = app, url = getResultUrl(), announcementsProcessing = announcementsProcessing,
                coreSystemProvider = coreSystemProvider, timeoutSec = 60L)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    internal inline fun <reified T> createRequestErrorResultNew(data: Response<PayloadContainerResponse<T>>, container: PayloadContainerResponse<T>?,
                                        isPhoneLinkScreen: Boolean = false): RequestStatus.ERROR {
        // When no parsed container is given, the error body is parsed instead. Any parse failure
        // leaves it null, so the error is then mapped from the HTTP code alone.
        val containerResponse = container
                ?: try {
                    val type = TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
                    Gson().fromJson<PayloadContainerResponse<T>>(data.errorBody()?.string(), type)
                } catch (e: Exception) {
                    null
                }

        //todo may be need to check code and text.
        val serverError: InternalErrorResult = InternalErrorConvert.convertNewType(data.raw().code().toString(), containerResponse?.errorCode)

        // On the phone-link screen, an invalid subscriber phone is reported as the screen's own
        // phone error. All other errors pass through unchanged.
        val finalError = if (isPhoneLinkScreen && serverError == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) {
            InternalErrorResult.PHONE_NUMBER_NOT_VALID
        } else {
            serverError
        }

        // An absent HTTP reason phrase becomes an empty message, never null.
        return RequestStatus.ERROR(message = data.raw().message() ?: "", throwable = null, receivedHTTPErrorCode = data.raw().code().toString(),
                internalError = finalError, receivedServerErrorCode = container?.errorCode)
    }

    private fun dropSlashIfNeed(url: String): String {
        // Only one leading slash is removed. The url must be non-empty, since first() throws on an
        // empty string.
        return if (url.first().toString() == "/") url.drop(1) else url
    }

    private fun formRecommendTo(items: List<BaseNameEntity>): String {
        // Ids 3 and 7 give "3,7". An empty list gives "".
        return items.map { it.id }.joinToString(",")
    }

    private fun getResultUrl(): String {
        val instanceUrl = AppConfigProvider.config.instanceUrl
        // An empty configured instance url falls back to the url given at construction.
        return if (instanceUrl.isEmpty()) beginServerUrl else instanceUrl
    }

    private fun mutateIfNeededNoSessionToAuthNoSession(error: RequestStatus.ERROR): RequestStatus.ERROR {
        // Only NO_SESSION is remapped. Every other field is copied so the rest of the error
        // survives.
        if (error.internalError == InternalErrorResult.NO_SESSION) {
            return RequestStatus.ERROR(message = error.message, throwable = error.throwable,
                receivedHTTPErrorCode = error.receivedHTTPErrorCode, receivedServerErrorCode = error.receivedServerErrorCode,
                internalError = InternalErrorResult.CONNECTED_AUTH_LOGOUT_NO_SESSION_ERROR,
                spamBlockTime = error.spamBlockTime, announcements = error.announcements)
        }
        return error
    }

    // Repeats the request once after refreshing the session if the server answered 401
    private suspend fun requestUrlWithRestoreSessionTry(
        request: suspend () -> Response<PayloadContainerResponse<UrlResponse>>
    ): Response<PayloadContainerResponse<UrlResponse>> {
        val response = request()
        if (response.raw().code() != 401) {
            return response
        }
        // The request is retried only once. The second response is returned as is, even if it is
        // another 401.
        refreshSession()
        return request()
    }

    override suspend fun acceptToA(): DataResult<Unit> {
        val response = api.sendToAAnswer(ToAAccept(true))
        // Unlike the continue-watching calls, success here is judged by HTTP status alone.
        if (response.raw().isSuccessful) {
            return DataResult<Unit>(RequestStatus.SUCCESS, null)
        } else {
            return DataResult<Unit>(createRequestErrorResult(response), null)
        }
    }

    override suspend fun activateProfile(profileId: String): DataResult<String> {
        return transformToCode(api.activateProfile(profileId)).also { result ->
            if (result.requestStatus is RequestStatus.ERROR) {
                // A failed activation may flag re-login when the session is gone.
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

    override suspend fun activateProfileNewApi(oldProfileId : String, profileId: String): DataResult<String> {
        return transformToCode(api.activateProfileNewApi(oldProfileId, profileId)).also { result ->
            if (result.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

    override suspend fun addContinueWatchingEpisode(tvId: Int, seasonId: Int?, episodeId: Int, time: Int): DataResult<Unit> {
        // Episodes without a season use the endpoint that takes no season id.
        val result = if (seasonId == null) {
            api.addContinueWatchingTvShowEpisode(showId = tvId, episodeId = episodeId, requestBody = VodContinueWatchingRequestBody(stopTime = time))
        } else {
            api.addContinueWatchingTvShowEpisodeWithSeason(showId = tvId, seasonId = seasonId,
                episodeId = episodeId, requestBody = VodContinueWatchingRequestBody(stopTime = time))
        }
        // Success requires the body status "OK". A 2xx answer without it is still treated as an
        // error.
        return if(result.body()?.status == "OK") DataResult.success(Unit)
        else DataResult<Unit>(createRequestErrorResult(result), Unit)
    }

    override suspend fun addContinueWatchingMovie(movieId: Int, time: Int): DataResult<Unit> {
        val result = api.setStoppedTimeForMovie(id = movieId, requestBody = VodContinueWatchingRequestBody(stopTime = time))
        return if(result.body()?.status == "OK") DataResult<Unit>(RequestStatus.SUCCESS, null)
        else DataResult<Unit>(createRequestErrorResult(result), Unit)
    }

}
