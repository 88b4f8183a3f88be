/*
 * Implements the ApiGet gateway on top of a Retrofit Api. Each method builds a request body or
 * query map, calls api (or apiQR for the QR wait), and turns the Retrofit Response into a
 * DataResult. A DataResult holds either RequestStatus.SUCCESS with mapped domain data or a
 * RequestStatus.ERROR built from the HTTP code, the server errorCode and InternalErrorConvert. The
 * api and apiQR clients are shared mutable state, built in init and rebuilt together by redirect,
 * resetRedirect, resetRedirectSuspend and reCreateApiMechanism. Playback URL calls go through
 * requestUrlWithRestoreSessionTry, and the login and logout paths set or clear cookies through
 * ApiProvider.
 */
package com.tordanor.android.data_net

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.IdDTO
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.ShopCartTokenDTO
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.account.AccountDataV2
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.RegisterDataDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.login.entity.getRegisterStatusByValue
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.BannersNetResult
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.Vod
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.data_net.ai_search.transformToAutocompleteData
import com.tordanor.android.data_net.ai_search.transformToHintsData
import com.tordanor.android.data_net.ai_search.transformToSearchContent
import com.tordanor.android.data_net.appearance.transform
import com.tordanor.android.data_net.banners.transformToBannersContentEntities
import com.tordanor.android.data_net.base.entity.BaseIdResponse
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.base.entity.requestBody.FavoriteBaseTypeRequestBody
import com.tordanor.android.data_net.base.entity.requestBody.WatchedFavoriteMovieTypeRequestBody
import com.tordanor.android.data_net.base.entity.transform
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.carousels.FeaturedCarouselsResponse
import com.tordanor.android.data_net.carousels.transformToFeaturedCarouselContentEntities
import com.tordanor.android.data_net.catchups.transform
import com.tordanor.android.data_net.catchups.transformToProgrammeMap
import com.tordanor.android.data_net.epg.EpgRequest
import com.tordanor.android.data_net.i18n.transformToI18n
import com.tordanor.android.data_net.i18n.transformToI18nBundle
import com.tordanor.android.data_net.i18n.transformToLocalesList
import com.tordanor.android.data_net.in_app_registration.request.ChangePasswordRequest
import com.tordanor.android.data_net.in_app_registration.request.ChangeUsernameRequest
import com.tordanor.android.data_net.in_app_registration.request.CheckRegisterRequestBody
import com.tordanor.android.data_net.in_app_registration.request.ConfirmResetPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.request.EmailRequestDto
import com.tordanor.android.data_net.in_app_registration.request.EmailVerificationDtoRequest
import com.tordanor.android.data_net.in_app_registration.request.IdRequestBody
import com.tordanor.android.data_net.in_app_registration.request.NewPasswordRequestBody
import com.tordanor.android.data_net.in_app_registration.request.SubscriberRequestBody
import com.tordanor.android.data_net.in_app_registration.response.ConfirmationEmailResponse
import com.tordanor.android.data_net.in_app_registration.response.FeaturesDataResponse
import com.tordanor.android.data_net.in_app_registration.response.RegisterStatusResponse
import com.tordanor.android.data_net.in_app_registration.response.SubscriberEntityResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.LoginRequestData
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.entity.ProfilePinLockedRequestBody
import com.tordanor.android.data_net.login.entity.ProfileRequestBody
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.entity.ToAAccept
import com.tordanor.android.data_net.login.entity.UpdateProfileRequestBody
import com.tordanor.android.data_net.login.login_via_phone.DoLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.InitLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.NewCodeForLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeAwaitingDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeGenerateDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDeviceInfoDTORequest
import com.tordanor.android.data_net.login.toAccountInfo
import com.tordanor.android.data_net.login.transform
import com.tordanor.android.data_net.login.transformSubscriptionData
import com.tordanor.android.data_net.login.transformToCode
import com.tordanor.android.data_net.login.transformToCountries
import com.tordanor.android.data_net.login.transformToPhoneData
import com.tordanor.android.data_net.login.transformToProfile
import com.tordanor.android.data_net.login.transformToProfileManagement
import com.tordanor.android.data_net.login.transformToProfiles
import com.tordanor.android.data_net.login.transformToQRData
import com.tordanor.android.data_net.login.transformToRegisterData
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.movienight.transformMovieNightItemList
import com.tordanor.android.data_net.partners_content.PartnersProductResponse
import com.tordanor.android.data_net.partners_content.transform
import com.tordanor.android.data_net.partners_content.transformToPartnersProduct
import com.tordanor.android.data_net.push.PushTokenEntity
import com.tordanor.android.data_net.rows.RowResponse
import com.tordanor.android.data_net.rows.mixedDeserialize
import com.tordanor.android.data_net.rows.transform
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.tv.entity.transformToChannelAndCategorIdsDTO
import com.tordanor.android.data_net.tv.transformToBundles
import com.tordanor.android.data_net.tv.transformToCatchUpUrl
import com.tordanor.android.data_net.tv.transformToChannels
import com.tordanor.android.data_net.tv.transformToLiveEvents
import com.tordanor.android.data_net.tv.transformToTVUrl
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import com.tordanor.android.data_net.vods.VodContinueWatchingRequestBody
import com.tordanor.android.data_net.vods.transform
import com.tordanor.android.data_net.vods.transformToLiveEventUrl
import com.tordanor.android.data_net.vods.transformToMovie
import com.tordanor.android.data_net.vods.transformToMovieCategory
import com.tordanor.android.data_net.vods.transformToMovies
import com.tordanor.android.data_net.vods.transformToTvShow
import com.tordanor.android.data_net.vods.transformToTvShowCategory
import com.tordanor.android.data_net.vods.transformToTvShowEpisode
import com.tordanor.android.data_net.vods.transformToTvShowEpisodes
import com.tordanor.android.data_net.vods.transformToTvShowSeason
import com.tordanor.android.data_net.vods.transformToTvShowSeasons
import com.tordanor.android.data_net.vods.transformToTvShowUrl
import com.tordanor.android.data_net.vods.transformToVodContinueWatching
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.vod_core.movies.entity.MovieUrl
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl
import java.net.URL
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Keeps app, announcementsProcessing and coreSystemProvider for its whole lifetime because every
 * rebuild of api and apiQR passes them to ApiProvider.api again. beginServerUrl is read only by
 * getResultUrl, and only when the configured instanceUrl is empty.
 * coreSystemProvider.isApiVersionV3 also chooses between V3 and older endpoints in the movie list,
 * id, channel list and update-time calls.
 */
internal class ApiGetImpl(private var app: Application,
                          private val beginServerUrl: String,
                          private val coreSystemProvider: SystemProvider,
                          private val announcementsProcessing: AnnouncementsProcessing
) : ApiGet {

    /**
     * Client used by every request except startQRScanningAwaiting. It is reassigned on each
     * rebuild, so a call that has already read api keeps that instance until it finishes, while
     * the next call reads the new one.
     */
    private var api: Api
    /**
     * Built like api but with the extra 60L argument to ApiProvider.api. It is rebuilt together
     * with api whenever the base url changes.
     */
    private var apiQR: Api
    /**
     * Set to true by redirect and to false by resetRedirect and resetRedirectSuspend. While it is
     * true, reCreateApiMechanism ignores its domain argument and rebuilds from
     * ApiProvider.getServerUrl(), so a redirect stays in force until a reset.
     */
    private var isRedirectUrlActive = false

    /**
     * Both clients are built against the same getResultUrl() value, so api and apiQR start on one
     * host. The QA hook is told about that url only after both clients exist.
     */
    init {
        api = ApiProvider.api(app = app, serverUrl = getResultUrl(), announcementsProcessing = announcementsProcessing,
                systemProvider = coreSystemProvider)
        // Differs from api only by timeoutSeconds = 60L. In this class only
        // startQRScanningAwaiting calls through apiQR.
        apiQR = ApiProvider.api(app = app, serverUrl = getResultUrl(), announcementsProcessing = announcementsProcessing,
                systemProvider = coreSystemProvider, timeoutSeconds = 60L)
        // getResultUrl() is evaluated a third time here; it reads AppConfigProvider.config again,
        // so all three calls see the same value only if the config does not change in between.
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    /**
     * Builds an ERROR from a payload container. When container is null, the error body is parsed
     * with Gson into PayloadContainerResponse<T>, and any exception turns into null. inline plus
     * reified is what makes T::class.java available at runtime to build the parameterized type.
     * The HTTP status code as a string and the container's errorCode then go through
     * InternalErrorConvert.convertNewType.
     */
    internal inline fun <reified T> createRequestErrorResultNew(data: Response<PayloadContainerResponse<T>>, container: PayloadContainerResponse<T>?,
                                        isPhoneLinkScreen: Boolean = false): RequestStatus.ERROR {
        val containerResponse = container
                ?: try {
                    // TypeToken.getParameterized builds PayloadContainerResponse<T> at runtime.
                    // With only the raw container class, Gson would leave the payload as generic
                    // maps instead of T.
                    val type = TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
                    // A null errorBody makes Gson return null rather than throw, so a container
                    // only appears when the error body actually held JSON.
                    Gson().fromJson<PayloadContainerResponse<T>>(data.errorBody()?.string(), type)
                } catch (e: Exception) {
                    null
                }

        //todo may be need to check code and text.
        val serverError: InternalErrorResult = InternalErrorConvert.convertNewType(data.raw().code.toString(), containerResponse?.errorCode)

        // Example: on the phone link screen, SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID from the server
        // is reported as PHONE_NUMBER_NOT_VALID. Every other value, and every value when
        // isPhoneLinkScreen is false, passes through unchanged.
        val finalError = if (isPhoneLinkScreen && serverError == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) {
            InternalErrorResult.PHONE_NUMBER_NOT_VALID
        } else {
            serverError
        }

        // raw().message is the HTTP reason phrase, and the elvis turns a null one into an empty
        // string. receivedServerErrorCode stays null when neither the given container nor the
        // parsed error body produced one.
        return RequestStatus.ERROR(message = data.raw().message ?: "", throwable = null, receivedHTTPErrorCode = data.raw().code.toString(),
                internalError = finalError, receivedServerErrorCode = containerResponse?.errorCode)
    }

    /**
     * Expects a non-empty url, because first() throws NoSuchElementException on an empty string.
     * Only one leading slash is removed: "/vod/rows" becomes "vod/rows", "vod/rows" is unchanged
     * and "//x" becomes "/x". Every custom row loader passes its resource through here, except
     * getCustomModuleRowsData.
     */
    private fun dropSlashIfNeed(url: String): String {
        return if (url.first().toString() == "/") url.drop(1) else url
    }

    /**
     * Joins entity ids with commas and no spaces, e.g. ids 3 and 7 give "3,7". An empty list gives
     * an empty string, and callers still put that under recommended-to.
     */
    private fun formRecommendTo(items: List<BaseNameEntity>): String {
        return items.map { it.id }.joinToString(",")
    }

    /**
     * A non-empty configured instanceUrl wins; otherwise the constructor's beginServerUrl is used.
     * The config is read on every call, so init, resetRedirect and resetRedirectSuspend each pick
     * up the current value.
     */
    private fun getResultUrl(): String {
        val instanceUrl = AppConfigProvider.config.instanceUrl
        return if (instanceUrl.isEmpty()) beginServerUrl else instanceUrl
    }

    /**
     * Called only from login and logout. A NO_SESSION error becomes
     * CONNECTED_AUTH_LOGOUT_NO_SESSION_ERROR, with message, throwable, both received codes,
     * spamBlockTime and announcements copied over. Any other error is returned as the same
     * instance.
     */
    private fun mutateIfNeededNoSessionToAuthNoSession(error: RequestStatus.ERROR): RequestStatus.ERROR {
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
        // The lambda is invoked again after the refresh, so it must create a fresh call each time
        // rather than capture a finished response. At most two requests are made.
        val response = request()
        if (response.raw().code != 401) {
            return response
        }
        // The refreshSession result is not inspected. The second attempt runs even if the refresh
        // failed, and its response is returned as it is, 401 included, to be turned into an error
        // by the caller.
        refreshSession()
        return request()
    }

    /**
     * Sends ToAAccept(true). Success depends only on a 2xx HTTP status, not on the container
     * status. A failure goes through createRequestErrorResult, whose non-200 branch maps the HTTP
     * code alone.
     */
    override suspend fun acceptToA(): DataResult<Unit> {
        val response = api.sendToAAnswer(ToAAccept(true))
        if (response.raw().isSuccessful) {
            return DataResult<Unit>(RequestStatus.SUCCESS, null)
        } else {
            return DataResult<Unit>(createRequestErrorResult(response), null)
        }
    }

    /**
     * The DataResult comes straight from transformToCode on the response. On ERROR, the internal
     * error is handed to checkForRiseReLoginFlagInCaseOfNoSession before the same result object is
     * returned unchanged.
     */
    override suspend fun activateProfile(profileId: String): DataResult<String> {
        return api.activateProfile(profileId).transformToCode().also { result ->
            if (result.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

    /**
     * The old profile id is passed to the endpoint before the new one. Error handling matches
     * activateProfile: the result from transformToCode is returned as it is after the internal
     * error is handed on.
     */
    override suspend fun activateProfileNewApi(oldProfileId : String, profileId: String): DataResult<String> {
        return api.activateProfileNewApi(oldProfileId, profileId).transformToCode().also { result ->
            if (result.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }
        }
    }

    /**
     * seasonId null selects the route without a season segment. For example, tvId 5, seasonId null
     * and episodeId 9 posts stoppedTime to the show-level episode route. Success needs a body
     * status of exactly "OK", so a 2xx reply with any other status is also an error, and that
     * error result carries Unit as data.
     */
    override suspend fun addContinueWatchingEpisode(tvId: Int, seasonId: Int?, episodeId: Int, time: Int): DataResult<Unit> {
        val result = if (seasonId == null) {
            api.addContinueWatchingTvShowEpisode(tvShowId = tvId, episodeId = episodeId, body = VodContinueWatchingRequestBody(stoppedTime = time))
        } else {
            api.addContinueWatchingTvShowEpisodeWithSeason(tvShowId = tvId, seasonId = seasonId,
                episodeId = episodeId, body = VodContinueWatchingRequestBody(stoppedTime = time))
        }
        return if(result.body()?.status == "OK") DataResult.success(Unit)
        else DataResult<Unit>(createRequestErrorResult(result), Unit)
    }

    /**
     * Success needs the body status "OK". Success returns null data while failure returns Unit, so
     * callers have to read requestStatus rather than data to tell the outcomes apart.
     */
    override suspend fun addContinueWatchingMovie(movieId: Int, time: Int): DataResult<Unit> {
        val result = api.setStoppedTimeForMovie(id = movieId, request = VodContinueWatchingRequestBody(stoppedTime = time))
        return if(result.body()?.status == "OK") DataResult<Unit>(RequestStatus.SUCCESS, null)
        else DataResult<Unit>(createRequestErrorResult(result), Unit)
    }


    // Implements the ApiGet gateway by calling the remote API.
    override suspend fun addRemoveFavoritesStateChannels(id: Int, isFavorite: Boolean): DataResult<Any> {
        // Success is any 2xx (response.isSuccessful) and the body is never read. The channel id
        // goes both into the path and into FavoriteBaseTypeRequestBody together with the wanted
        // favourite flag. Success data is Unit.
        val response = api.addRemoveFavoritesStateChannels(id, FavoriteBaseTypeRequestBody(id, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Same contract as the channel variant but for radio. It is not part of the ApiGet override
     * set, so it is reached only through this concrete class.
     */
    suspend fun addRemoveFavoritesStateRadio(id: Int, isFavorite: Boolean): DataResult<Any> {
        val response = api.addRemoveFavoritesStateRadio(id, FavoriteBaseTypeRequestBody(id, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Same contract as the channel variant but for TV shows: a 2xx reply is success with Unit data
     * and the body is ignored.
     */
    override suspend fun addRemoveFavoritesStateTvShow(id: Int, isFavorite: Boolean): DataResult<Any> {
        val response = api.addRemoveFavoritesStateTvShow(id, FavoriteBaseTypeRequestBody(id, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, Unit)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * watched may be null, and it is put into WatchedFavoriteMovieTypeRequestBody as it is. Unlike
     * the other favourite calls, success data here is null rather than Unit.
     */
    override suspend fun addRemoveFavoritesWatchedStateMovie(id: Int, isFavorite: Boolean, watched: Boolean?): DataResult<Any> {
        val response = api.addRemoveFavoritesWatchedStateMovie(id, WatchedFavoriteMovieTypeRequestBody(id, watched, isFavorite))
        return if (response.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Success requires the body status "OK". body?.status.equals uses Kotlin's nullable String
     * equals, so a null body or status simply compares false and never throws.
     */
    override suspend fun cancelQRrScanningAwaiting(sessionKey: String, deviceId: String): DataResult<Any> {
        val response = api.cancelQRScanningAwaiting(sessionKey, deviceId)
        val body = response.body()
        val errorBody = response.errorBody()
        val rawResponse = response.raw()
        val code = rawResponse.code
        // For a 2xx reply whose status is not "OK", errorBody() is null. Gson then yields null and
        // only the HTTP code drives the internal error.
        if (body?.status.equals("OK")) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            // errorResponse supplies receivedServerErrorCode. convertResponse, which equals
            // errorResponse whenever that parse succeeded, supplies the code for the internal
            // error.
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
            val internalErrorResult = InternalErrorConvert.convertNewType(code.toString(), convertResponse?.errorCode)
            // Positional arguments: reason phrase, no throwable, HTTP code string, server
            // errorCode, mapped internal error.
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
     * subscriberId fills the platform path value. dto.isNeedLogOut is forwarded so the server can
     * end other sessions. Success is any 2xx reply, without reading the body.
     */
    override suspend fun changePassword(subscriberId: String, dto: ChangePasswordDto): DataResult<Any> {
        val response = api.changeSubscriberPassword(
            platform = subscriberId,
            requestBody = ChangePasswordRequest(dto.password, dto.newPassword, dto.isNeedLogOut))
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val code = rawResponse.code
        return if (rawResponse.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            // Only non-2xx replies reach this branch, so the error body is the only source of a
            // server errorCode.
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
            // Example: a 400 reply whose error body carries an errorCode is converted from "400"
            // plus that code. If the body does not parse, it is converted from "400" plus null.
            val internalErrorResult = InternalErrorConvert.convertNewType(code.toString(), convertResponse?.errorCode)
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
     * subscriberId fills the platform path value and only the new username is sent. Success is any
     * 2xx reply, whatever the body says.
     */
    override suspend fun changeUsername(subscriberId: String, dto: ChangeUsernameDto): DataResult<Any> {
        val response = api.changeSubscriberUsername(
            platform = subscriberId,
            requestBody = ChangeUsernameRequest(dto.username))
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val code = rawResponse.code
        return if (rawResponse.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            // Reached only on a non-2xx reply. The parsed container's errorCode becomes
            // receivedServerErrorCode.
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
            // The internal error is derived from the HTTP code and the errorCode of whichever
            // parse produced a container.
            val internalErrorResult = InternalErrorConvert.convertNewType(code.toString(), convertResponse?.errorCode)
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
     * Parameters do not line up with the request fields by name. email fills the platform path
     * value, message the identifier, codeId the serialNumber and properties the macAddress. A null
     * subscriber sends empty username, password and email, and skipIpCheck is always true.
     */
    override suspend fun checkRegisterStatus(
        email: String,
        message: String,
        subscriber: Subscriber?,
        properties: String,
        codeId: String,
    ): DataResult<RegisterStatus> {
        api.checkRegisterState(
            platform = email,
            identifier = message,
            bodyId = CheckRegisterRequestBody(
                serialNumber = codeId,
                macAddress = properties,
                userName = subscriber?.username ?: "",
                password = subscriber?.password ?: "",
                email = subscriber?.email ?: "",
                skipIpCheck = true
            )
        ).run {
            // run makes body(), errorBody() and raw() refer to the checkRegisterState response.
            // Success needs the status "OK" and maps payload.status through
            // getRegisterStatusByValue.
            return when {
                body()?.status == "OK" -> DataResult.success(getRegisterStatusByValue(body()?.payload?.status))
                else -> {
                    // On failure, the error body is parsed as
                    // PayloadContainerResponse<RegisterStatusResponse>. The register status
                    // attached to the error comes from the first parse's payload, so an error
                    // result can still carry a register state.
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
                    val errorResponseAlt = errorResponse ?: try {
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
                    // The internal error uses the HTTP code plus errorResponseAlt's errorCode,
                    // which is errorResponse whenever that parsed.
                    val internalError =
                        InternalErrorConvert.convertNewType(
                            raw().code.toString(),
                            errorResponseAlt?.errorCode
                        )
                    // receivedServerErrorCode is always null here, so the server code reaches the
                    // result only through internalError.
                    DataResult(
                        requestStatus = RequestStatus.ERROR(
                            message = raw().message ?: "", throwable = null,
                            receivedHTTPErrorCode = raw().code.toString(),
                            receivedServerErrorCode = null,
                            internalError = internalError
                        ),
                        data = getRegisterStatusByValue(errorResponse?.payload?.status)
                    )
                }
            }
        }
    }

    /**
     * email fills the platform path value, code becomes the sessionId and password becomes the
     * resetCode in the request body. Success is any 2xx reply.
     */
    override suspend fun confirmResetPasswordCode(
        email: String,
        code: String,
        password: String,
    ): DataResult<Any?> {
        api.confirmResetPasswordCode(
            platform = email,
            body = ConfirmResetPasswordRequestBody(
                sessionId = code,
                resetCode = password)
        ).run {
            if (raw().isSuccessful)
                return DataResult(RequestStatus.SUCCESS, null)
            else {
                // Only non-2xx replies get here, so errorBody() is the one place a server
                // errorCode can come from.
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
                // errorResponseAlt is errorResponse when that parsed; otherwise it is the result
                // of another parse attempt.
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
                // receivedServerErrorCode comes from the first parse only, while the internal
                // error uses errorResponseAlt.
                return DataResult(
                    requestStatus = RequestStatus.ERROR(
                        message = raw().message?: "", throwable = null,
                        receivedHTTPErrorCode = raw().code.toString(),
                        receivedServerErrorCode = errorResponse?.errorCode,
                        internalError = internalError
                    ),
                    data = null
                )
            }
        }
    }

    /**
     * A 2xx reply is success. Otherwise the reply is never 200, so createRequestErrorResult takes
     * its non-200 branch: it maps the HTTP code alone and may clear the cookie on
     * DEVICE_HAS_NO_SUBSCRIBER.
     */
    override suspend fun continueSession(): DataResult<Unit> {
        api.continueSession().run {
            if (raw().isSuccessful)
                return DataResult(RequestStatus.SUCCESS, null)
            else return DataResult(requestStatus = createRequestErrorResult(data = this), data = null)
        }
    }

    /**
     * Uses the first-profile endpoint with the name only. The result comes from
     * transformToProfile, and an ERROR's internal error is handed on before the same result is
     * returned.
     */
    override suspend fun createProfile(profileName: String): DataResult<Profile> {

        api.createFirstProfile(requestBody = ProfileEntityResponse(profileName)).let {
            val result = it.transformToProfile()

            if (result.requestStatus is RequestStatus.ERROR) {
                checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
            }

            return result
        }
    }

    /**
     * profileScope fills platform2. A null avatarName is sent as an empty string, while
     * kidsProfile and kidsProfileTypeId go as they are. The result comes from transformToProfile.
     */
    override suspend fun createProfileNewApi(profileScope: String, profileRequest: Profile): DataResult<Profile> {

        api.createProfileNewApi(
            platform2 = profileScope,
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
     * Has two shapes. HTTP 200 means the container itself reported failure, so message and
     * errorCode come from the body and InternalErrorConvert.convert maps the server code. Any
     * other code, including other 2xx codes, maps the HTTP code string alone, e.g. a 401 becomes
     * convert("401"). This uses convert, not the convertNewType used elsewhere in the class.
     */
    internal fun <T> createRequestErrorResult(data: Response<out PayloadContainerResponse<out T>>): RequestStatus.ERROR {
        val rawResponse = data.raw()
        // rawResponseReal is the same okhttp Response as rawResponse; both are read from
        // data.raw().
        val rawResponseReal = data.raw()
        val body = data.body()
        var errorResult: RequestStatus.ERROR? = null
        when (rawResponse.code) {
            200 -> {
                // Used by callers that checked the body status on a 200 reply: message is the
                // server's message, not the HTTP reason phrase.
                errorResult = RequestStatus.ERROR(
                    message = body?.message ?: "", throwable = null,
                    receivedHTTPErrorCode = rawResponse.code.toString(),
                    receivedServerErrorCode = body?.errorCode.toString(),
                    internalError = InternalErrorConvert.convert(
                        body?.errorCode
                    )
                )
            }
            else -> {
                val internalError = InternalErrorConvert.convert(rawResponse.code.toString())
                // DEVICE_HAS_NO_SUBSCRIBER clears ApiProvider's cookie as a side effect of
                // building the error. The 200 branch never does this.
                if (internalError == InternalErrorResult.DEVICE_HAS_NO_SUBSCRIBER) ApiProvider.clearCookie()
                // The mapped error is also handed to checkForRiseReLoginFlagInCaseOfNoSession;
                // this happens only on non-200 codes.
                checkForRiseReLoginFlagInCaseOfNoSession(internalError)
                errorResult = RequestStatus.ERROR(
                    message = rawResponseReal.message ?: "", throwable = null,
                    receivedHTTPErrorCode = rawResponseReal.code.toString(),
                    internalError = internalError
                )
            }
        }
        // errorResult is assigned in both when branches, so the non-null return type holds.
        return errorResult
    }

    /**
     * The result comes from transformToCode, and an ERROR's internal error is handed on before the
     * same object is returned.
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

    // The API calls for profile deletion, AI search,
    // QR code generation, account links and featured carousels, plus query-map builders.
    override suspend fun deleteProfileNewApi(profileId: String, sessionId: String): DataResult<String> {
        // sessionId is passed to the endpoint before profileId, the reverse of this method's
        // parameter order.
        val result = api.deleteProfileNewApi(sessionId, profileId).transformToCode()
        if (result.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((result.requestStatus as RequestStatus.ERROR).internalError)
        }
        return result
    }

    /**
     * There are three outcomes. A 2xx reply with status "OK" maps the JsonArray payload via
     * transformToSearchContent. A 2xx reply with another status reports the body's own errorCode.
     * Any other reply parses the error body.
     */
    override suspend fun doAiSearch(query: String, filter: String): DataResult<Content<BaseNameEntity>> {
        val response = api.doAiSearch(query, filter)
        val rowResponse = response.raw()
        val errorBody = response.errorBody()
        val bodyResponse = response.body()
        val message = rowResponse.message
        val code = rowResponse.code
        // The body is cast to PayloadContainerResponse<JsonArray?> to read status and payload. A
        // body of another shape would fail at this cast instead of in the transform.
        if (rowResponse.isSuccessful && (bodyResponse as PayloadContainerResponse<JsonArray?>?)?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS, transformToSearchContent(bodyResponse?.payload)
            )
        } else {
            // errorResponse is the body whenever there is one. Only a null body leads to parsing
            // errorBody, which Retrofit leaves null on 2xx replies, so the internal error then
            // rests on the HTTP code alone.
            if (rowResponse.isSuccessful && (bodyResponse as PayloadContainerResponse<JsonArray?>?)?.status != "OK") {
                @Suppress("UNCHECKED_CAST") val errorResponse =
                    (if (bodyResponse == null) try {
                        Gson().fromJson<PayloadContainerResponse<JsonArray?>>(errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java,
                                JsonArray::class.java).type)
                    } catch (ex: Exception) {
                        null
                    } else bodyResponse) as PayloadContainerResponse<JsonArray?>?
                return DataResult(RequestStatus.ERROR(message ?: "",
                    null,
                    code.toString(),
                    bodyResponse?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(),
                        errorResponse?.errorCode)), null)
            } else {
                // The error body is parsed first; a second parse is only tried if the first gave nothing
                val parsedErrorBody =
                    try {
                        // Non-2xx replies have a null body(), so the error body is the only source
                        // of errorCode here.
                        Gson().fromJson<PayloadContainerResponse<JsonArray?>>(errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java,
                                JsonArray::class.java).type)
                    } catch (ex: Exception) {
                        null
                    }
                val errorResponse =
                    (if (parsedErrorBody == null) try {
                        Gson().fromJson<PayloadContainerResponse<JsonArray?>>(errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java,
                                JsonArray::class.java).type)
                    } catch (ex: Exception) {
                        null
                    } else parsedErrorBody)
                // receivedServerErrorCode comes from the first parse, while the internal error
                // uses errorResponse.
                return DataResult(RequestStatus.ERROR(message ?: "",
                    null,
                    code.toString(),
                    parsedErrorBody?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(),
                        errorResponse?.errorCode)), null)
            }
        }
    }

    /**
     * With isInLibrary false the map is empty whatever else is passed, so the server gets no
     * paging at all. With true, each non-null argument adds its key. Example: page 2, pageSize 20
     * and isInLibrary true give {page=2, count=20}. It returns a HashMap, which
     * getCategoryChannelsData relies on when it adds categoryId through a MutableMap cast.
     */
    internal fun formBasePagingQueryMap(
        page: Int?,
        pageSize: Int? = null,
        orderBy: String? = null,
        sortType: String? = null,
        streamId: Int? = null,
        isInLibrary: Boolean,
    ): Map<String, String> {
        val out = HashMap<String, String>()
        if (isInLibrary) {
            page?.let { out.put("page", page.toString()) }
            pageSize?.let { out.put("count", pageSize.toString()) }
            orderBy?.let { out.put("sort-by", orderBy) }
            sortType?.let { out.put("sort-order", sortType) }
            // streamId is sent under the key channelId.
            streamId?.let { out.put("channelId", streamId.toString()) }
        }
        return out
    }

    /**
     * Adds only the keys whose arguments are non-null. Example: page 0, pageSize 30, rented true
     * and purchased false give {page=0, count=30, rented=true, purchased=false}. Every library
     * caller in this class passes isFavorite into rented and isNew into purchased.
     */
    internal fun formLibraryQueryMap(
        page: Int?,
        pageSize: Int? = null,
        rented: Boolean? = null,
        purchased: Boolean? = null,
    ): Map<String, String> {
        val out = HashMap<String, String>()
        page?.let { out.put("page", page.toString()) }
        pageSize?.let { out.put("count", pageSize.toString()) }
        rented?.let { out.put("rented", rented.toString()) }
        purchased?.let { out.put("purchased", purchased.toString()) }
        return out
    }

    /**
     * page and count are always sent. only-recorded is "true" only for LiveEventStatus.ENDED, and
     * status is sent under its enum name. Example: page 1, pageSize 10, status ENDED and q "" give
     * page=1, count=10, only-recorded=true, status=ENDED plus the sort keys, with no title.
     */
    internal fun formLiveEventsQueryMap(
        page: Int,
        pageSize: Int,
        isSearch: Boolean,
        orderBy: String,
        sortType: String,
        status: LiveEventStatus,
        q: String
    ): Map<String, String> {
        val filter = HashMap<String, String>()
        filter["page"] = page.toString()
        filter["count"] = pageSize.toString()
        filter["only-recorded"] = (status == LiveEventStatus.ENDED).toString()
        filter["status"] = status.name
        filter["sort-by"] = orderBy
        filter["sort-order"] = sortType
        // An empty q adds no title key, so the server is not asked to filter by title.
        if (q.isNotEmpty()) {
            val filterPattern = q
            filter["title"] = filterPattern
        }
        return filter
    }

    /**
     * token is the first argument of the endpoint, and the client data goes into
     * QrCodeGenerateDTORequest in the order clientId, clientName, osName, appVersion, height,
     * width. A 2xx reply is mapped whole by transformToQRData.
     */
    override suspend fun generateQrCode(
        token: String,
        clientId: String,
        clientName: String?,
        osName: String,
        appVersion: String,
        height: Int,
        width: Int,
    ): DataResult<QRCodeDataDTO> {
        val generateRequestEntity = QrCodeGenerateDTORequest(clientId,
            clientName,
            osName,
            appVersion,
            height,
            width)
        val response = api.generateQrCode(token, generateRequestEntity)

        val rowResponse = response.raw()
        val errorBody = response.errorBody()
        val code = rowResponse.code

        if (rowResponse.isSuccessful) {
            return response.transformToQRData()
        } else {
            // Only non-2xx replies reach this branch. The first parse supplies
            // receivedServerErrorCode.
            val parsedErrorBody =
                try {
                    Gson().fromJson<PayloadContainerResponse<QrCodeEntityResponse>>(errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java,
                            QrCodeEntityResponse::class.java).type)
                } catch (ex: Exception) {
                    null
                }
            val errorResponse =
                (if (parsedErrorBody == null) try {
                    Gson().fromJson<PayloadContainerResponse<QrCodeEntityResponse>>(errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java,
                            QrCodeEntityResponse::class.java).type)
                } catch (ex: Exception) {
                    null
                } else parsedErrorBody)
            // The internal error comes from the HTTP code plus errorResponse, which is
            // parsedErrorBody whenever that parse succeeded.
            return DataResult(RequestStatus.ERROR(rowResponse.message ?: "",
                null,
                code.toString(),
                parsedErrorBody?.errorCode,
                InternalErrorConvert.convertNewType(code.toString(),
                    errorResponse?.errorCode)), null)
        }
    }

    /**
     * Returns the shopping cart url only when the container status is "OK". Every failure and
     * every missing field collapses to null, with no error detail for the caller.
     */
    override suspend fun getAccountSCLink(): String? {
        val response = api.getAccountDataV2()
        return if ((response.body() as PayloadContainerResponse<AccountDataV2?>?)?.status == "OK") {
            (response.body() as PayloadContainerResponse<AccountDataV2?>?)?.payload?.shoppingCartUrl
        } else {
            null
        }
    }

    /**
     * Only customData.resource is read, and any leading slash is dropped. Status "OK" with a null
     * payload gives an empty list, and each entry is mapped in payload order.
     */
    override suspend fun getAllCarouselsFeatured(customData: CustomData): DataResult<List<FeaturesContentDTO>> {
        val resource = customData.resource
        val response = api.getCustomFeatured(dropSlashIfNeed(resource))
        return if (response.body()?.status == "OK") {
            val collect = response.body()?.payload?.let {
                val resultList = mutableListOf<FeaturesContentDTO>()
                it.forEach { responseEntity ->
                    resultList.add(responseEntity.transformToFeaturedCarouselContentEntities())
                }
                resultList
            } ?: emptyList()
            DataResult.success(collect)
        } else {
            // A failed reply goes through createRequestErrorResult, so a 200 with a non-OK status
            // reports the body's errorCode.
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Same flow as getAllCarouselsFeatured, but the resource path is passed in directly instead of
     * through CustomData.
     */
    override suspend fun getAllCarouselsFeaturedNew(resource: String): DataResult<List<FeaturesContentDTO>> {
        val response = api.getCustomFeatured(dropSlashIfNeed(resource))
        return if (response.body()?.status == "OK") {
            val collect = response.body()?.payload?.let {
                val resultList = mutableListOf<FeaturesContentDTO>()
                it.forEach { responseEntity ->
                    resultList.add(responseEntity.transformToFeaturedCarouselContentEntities())
                }
                resultList
            } ?: emptyList()
            DataResult.success(collect)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * The payload is returned as it is, with no transform, and it may be null on success.
     */
    override suspend fun getAnnouncement(): DataResult<AnnouncementList?> {
        val response = api.getAnnouncements()
        return if (response.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload
            )
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * platform fills platform2 and appearanceId fills deviceType. Only a 2xx reply with status
     * "OK" returns a transformed payload. Every other reply returns null, so callers cannot tell a
     * failure from a missing appearance.
     */
    override suspend fun getAppearanceData(
        platform: String,
        appearanceId: String,
    ): AppearanceData? {
        val response = api.getAppearance(
            platform2 = platform,
            deviceType = appearanceId
        )
        return if (response.raw().isSuccessful && response?.body()?.status == "OK") response.body()?.payload?.transform() else {
            if (response.raw().isSuccessful && response.body()?.status == "OK"
            ) null
            else null
        }
    }

    /**
     * Status "OK" maps each catchup through transform, and a null payload becomes an empty list.
     */
    override suspend fun getAvailableCathupsForPackage(): DataResult<List<Catchup>> {
        val response = api.getAllAvailableCathupsForPackage()
        return if (response.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                response.body()?.payload?.map { it.transform() }.orEmpty()
            )
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * The banners of every payload entry are flattened, in order, into one list. For example, two
     * entries with 2 and 3 bundles and autoScrollIn 5 then 8 give 5 banners and a delay of 8. An
     * empty payload gives no banners, autoscroll off and delay 0.
     */
    override suspend fun getBanners(endPoint: String): DataResult<BannersNetResult> {
        val realEndPoint = dropSlashIfNeed(endPoint)
        val response = api.getBanners(url = realEndPoint)
        return if (response.body()?.status != "OK") {
            DataResult(createRequestErrorResult(response), null)
        } else {
            val bannerEntitiesList = mutableListOf<BannersContentEntity>()
            var isAutoScrollEnabled = false
            var autoScrollDelay = 0
            // Scroll settings are taken from the last bundle in the payload
            response.body()?.payload?.forEach { content ->
                content.bannerBundles.forEach { bundleContentBanners ->
                    bannerEntitiesList.add(bundleContentBanners.transformToBannersContentEntities())
                }
                isAutoScrollEnabled = content.autoScrollEnabled
                autoScrollDelay = content.autoScrollIn
            }
            val netResult = BannersNetResult(
                autoScrollEnabled = isAutoScrollEnabled,
                autoScrollIn = autoScrollDelay,
                bannersList = bannerEntitiesList
            )
            DataResult(RequestStatus.SUCCESS, netResult)
        }
    }

    /**
     * isInLibrary is true, so page and count are always sent. sort and channel keys stay out
     * because they are null.
     */
    override suspend fun getBundleContentForChannels(
        pageNumber: Int,
        pageSize: Int,
        bundleId: Int,
    ): DataResult<Content<BaseChannel>> {
        val pagingMap = formBasePagingQueryMap(
            page = pageNumber,
            pageSize = pageSize,
            orderBy = null,
            sortType = null,
            streamId = null,
            isInLibrary = true
        )

        val response = api.getBundleContentForChannels(
            id = bundleId.toString(),
            params = pagingMap
        )
        val raw = response.raw()
        val error = response.errorBody()
        val body = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code.toString()

        // The success path needs both a 2xx reply and the status "OK". The payload is mapped with
        // single = true.
        if (raw.isSuccessful && body?.status == "OK")
            return DataResult(
                RequestStatus.SUCCESS,
                body.payload?.transformToChannels(single = true)
            )
        else if (
            raw.isSuccessful && body?.status != "OK"
        ) {
            // In the 2xx case the body itself is the error container. Only an empty 2xx reply
            // falls back to errorBody, which Retrofit leaves null on success, and then only the
            // HTTP code drives the internal error.
            val errorPayload =
                body ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", throwable = null, errorCode,
                    receivedServerErrorCode = body?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        } else {
            // Non-2xx replies carry no body(), so the error body is parsed. The first result
            // supplies receivedServerErrorCode.
            val errorBodyPayload =
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            val errorPayload =
                errorBodyPayload ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", throwable = null, errorCode,
                    receivedServerErrorCode = errorBodyPayload?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        }
    }

    /**
     * Paging is always sent for the bundle id. The payload is mapped with paged = true. genreId is
     * not put into the request.
     */
    override suspend fun getBundleContentForMovies(
        pageNumber: Int,
        pageSize: Int,
        bundleId: Int,
        genreId: Int,
    ): DataResult<Content<Movie>> {
        val pagingMap = formBasePagingQueryMap(
            page = pageNumber,
            pageSize = pageSize,
            orderBy = null,
            sortType = null,
            streamId = null,
            isInLibrary = true
        )

        val response = api.getBundleContentForMovies(
            id = bundleId.toString(),
            params = pagingMap
        )
        val raw = response.raw()
        val error = response.errorBody()
        val body = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code.toString()

        if (raw.isSuccessful && body?.status == "OK")
            // Status "OK" on a 2xx reply maps the page through transformToMovies(paged = true).
            return DataResult(
                RequestStatus.SUCCESS,
                body.payload?.transformToMovies(paged = true)
            )
        else if (
            raw.isSuccessful && body?.status != "OK"
        ) {
            // The body is the error container when present. Otherwise the error body is parsed.
            val errorPayload =
                body ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", throwable = null, errorCode,
                    receivedServerErrorCode = body?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        } else {
            // For non-2xx replies, the server code reported is the first parse's errorCode, and
            // the internal error uses errorPayload.
            val errorBodyPayload =
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            val errorPayload =
                errorBodyPayload ?: try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>?>(
                        error?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                } catch (ex: Exception) {
                    null
                }
            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "", throwable = null, errorCode,
                    receivedServerErrorCode = errorBodyPayload?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(errorCode, errorPayload?.errorCode)
                ), null
            )
        }
    }

    /**
     * Computed by ApiProvider on every access; this class does not cache it.
     */
    override val currentServerUrl: URL?
        get() = ApiProvider.getServerUrl()

    override val currentServerHost: String?
        get() = ApiProvider.getServerHost()

    /**
     * customData.paged decides both whether paging parameters are sent and how transformToBundles
     * treats the payload. Any leading slash of the resource is dropped.
     */
    override suspend fun getCustomBundlesData(customData: CustomData, model: BaseRequestModel): DataResult<Content<BundleItem>> {
        val id = dropSlashIfNeed(customData.resource)
        val queryMap = formBasePagingQueryMap(model.page, model.count, isInLibrary = customData.paged)

        val response = api.getCustomBundlesData(id, queryMap)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val payloadContainerResponse = response.body()

        if (rawResponse.isSuccessful && payloadContainerResponse?.status == "OK") {
            return DataResult(RequestStatus.SUCCESS, payloadContainerResponse.payload?.transformToBundles(customData.paged))
        } else if (rawResponse.isSuccessful && payloadContainerResponse?.status != "OK") {
            // A non-OK 2xx reply normally has a body, so pContainerResponse is that body. A parse
            // of the error body is attempted only when the body is null.
            val pContainerResponse = payloadContainerResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString()
                    , internalError = errorType, receivedServerErrorCode = payloadContainerResponse?.errorCode))
        } else {
            // Non-2xx replies are parsed once from the error body, and that one container feeds
            // both the server code and the internal error.
            val pContainerResponse = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }

            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString()
                    , internalError = errorType, receivedServerErrorCode = pContainerResponse?.errorCode))
        }
    }

    override suspend fun getCategoryChannelsData(categoryId: Int, model: BaseRequestModel
    ): DataResult<Content<BaseChannel>> {
        // formBasePagingQueryMap returns a HashMap, so the safe cast to MutableMap succeeds and
        // categoryId is added. Example: page 1, count 24 and categoryId 7 give {page=1, count=24,
        // categoryId=7}.
        val queryMap = formBasePagingQueryMap(model.page, model.count, isInLibrary = true)
        (queryMap as? MutableMap<String, String>)?.put("categoryId", categoryId.toString())

        val response = api.getTvChannelsListNew(queryMap)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val payloadContainerResponse = response.body()

        if (rawResponse.isSuccessful && payloadContainerResponse?.status == "OK") {
            // Success maps the payload with transformToChannels(true, false).
            return DataResult(RequestStatus.SUCCESS, payloadContainerResponse.payload?.transformToChannels(true, false))
        } else if (rawResponse.isSuccessful && payloadContainerResponse?.status != "OK") {
            val pContainerResponse = payloadContainerResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString(), internalError = errorType
                    , receivedServerErrorCode = payloadContainerResponse?.errorCode))
        } else {
            // Only one parse of the error body is made here, and its errorCode is reported both as
            // the server code and through the internal error.
            val pContainerResponse = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString()
                    , internalError = errorType, receivedServerErrorCode = pContainerResponse?.errorCode))
        }
    }

    override suspend fun getBundleContentItemsForTvShow(
        page: Int, count: Int, tvShowId: Int, totalElements: Int
    ): DataResult<Content<TvShow>> {
        // Paging is always sent, with sorting and channel keys left out.
        val queryMap = formBasePagingQueryMap(page, count,
                                              orderBy = null,
                                              sortType = null,
                                              streamId = null,
                                              isInLibrary = true)
        // tvShowId is the bundle id, sent as a path string.
        val response = api.getBundleContentForTvShows("$tvShowId", queryMap)
        val rawResponse = response.raw()
        val errorBody = response.errorBody()

        val payloadContainerResponse = response.body()
        if (rawResponse.isSuccessful && payloadContainerResponse?.status == "OK") {
            // The server's totalElements is overwritten with the caller's value before the
            // transform, so the returned content reports the total the caller passed in.
            payloadContainerResponse.payload?.totalElements = totalElements
            return DataResult(RequestStatus.SUCCESS, payloadContainerResponse.payload?.transformToTvShow(true))
        } else if (rawResponse.isSuccessful && payloadContainerResponse?.status != "OK") {
            // The body doubles as the error container. The error body is parsed only when there is
            // no body.
            val pContainerResponse = payloadContainerResponse ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString(), internalError = errorType
                    , receivedServerErrorCode = payloadContainerResponse?.errorCode))
        } else {
            // Non-2xx replies are parsed once from the error body for both codes.
            val pContainerResponse = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val statusCode = rawResponse.code.toString()
            val errorType: InternalErrorResult = InternalErrorConvert.convertNewType(statusCode, pContainerResponse?.errorCode)
            return DataResult(RequestStatus.ERROR(rawResponse.message ?: "", null, receivedHTTPErrorCode = rawResponse.code.toString(), internalError = errorType
                    , receivedServerErrorCode = pContainerResponse?.errorCode))
        }
    }

    /**
     * Delegates entirely to transformToCountries. It is not part of the ApiGet overrides.
     */
    suspend fun getCountries(query: String): DataResult<out HashMap<String, String>?> {
        return api.getCountries(query).transformToCountries()
    }

    // Suspend loaders that fetch custom channel, live event and module row content from the API
    // and map each reply to a DataResult.
    override suspend fun getCustomChannelsData(data: CustomData, model: BaseRequestModel): DataResult<Content<BaseChannel>> {
        // errorCode actually holds the HTTP reason phrase, while code holds the numeric status.
        var errorCode: String
        var errorBody: ResponseBody? = null
        val noTrashingParams = dropSlashIfNeed(data.resource)
        // The resource loses any leading slash, and paging is sent only when data.paged is true.
        val responseEntity = api.getCustomChannelsData(noTrashingParams, formBasePagingQueryMap(page = model.page, pageSize = model.count, isInLibrary = data.paged))
        val rawResponse = responseEntity.raw()
        errorBody = responseEntity.errorBody()
        val body: Any? = responseEntity.body()
        errorCode = rawResponse.message
        val code = rawResponse.code
        // The body is read as Any? and then safely cast. A non-container body becomes null and is
        // treated as a failure.
        val realResponse = (body as? PayloadContainerResponse<*>)

        return if (rawResponse.isSuccessful && realResponse?.status == "OK") {
            // The payload cast to ContentResponse<TvChannelsResponse> is unchecked. A mismatching
            // payload becomes null data on an otherwise successful result, or fails later inside
            // the transform.
            DataResult(RequestStatus.SUCCESS, (realResponse?.payload as? ContentResponse<TvChannelsResponse>)?.transformToChannels(data.paged, data.style.topContent))
        } else {
            // For a 2xx reply with a non-OK status, the body itself is the error container. For
            // non-2xx replies, the error body is parsed.
            val errorContainer: PayloadContainerResponse<*>? = if (rawResponse.isSuccessful && realResponse?.status != "OK") {
                realResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                    )
                } catch (ex: Exception) {
                    null
                }
            }
            // The internal error code falls back to a parse of the error body when no container is available
            val internalErrorContainer: PayloadContainerResponse<*>? = errorContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                    errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                )
            } catch (ex: Exception) {
                null
            }

            // receivedServerErrorCode comes from errorContainer, while the internal error uses
            // internalErrorContainer, which equals errorContainer when that was found.
            DataResult(RequestStatus.ERROR(errorCode ?: "", null, receivedHTTPErrorCode = code.toString(), receivedServerErrorCode = errorContainer?.errorCode, internalError = InternalErrorConvert.convertNewType(code.toString(), internalErrorContainer?.errorCode)), null)
        }
    }

    /**
     * Same flow as getCustomChannelsData, but the payload is mapped with
     * transformToLiveEvents(data.paged, data.style.topContent).
     */
    override suspend fun getCustomLiveEvents(data: CustomData, model: BaseRequestModel): DataResult<Content<LiveEvent>> {
        var errorCode: String
        var errorBody: ResponseBody? = null
        val noTrashingParams = dropSlashIfNeed(data.resource)
        // Paging is sent only for paged rows, and any leading slash of the resource is dropped.
        val responseEntity = api.getCustomLiveEventsData(noTrashingParams, formBasePagingQueryMap(page = model.page, pageSize = model.count, isInLibrary = data.paged))
        val rawResponse = responseEntity.raw()
        errorBody = responseEntity.errorBody()
        val body: Any? = responseEntity.body()
        errorCode = rawResponse.message
        val code = rawResponse.code
        val realResponse = (body as? PayloadContainerResponse<*>)

        return if (rawResponse.isSuccessful && realResponse?.status == "OK") {
            // The cast to ContentResponse<LiveEventResponse> is unchecked. A null payload gives
            // success with null data.
            DataResult(RequestStatus.SUCCESS, (realResponse?.payload as? ContentResponse<LiveEventResponse>)?.transformToLiveEvents(data.paged, data.style.topContent))
        } else {
            // A 2xx reply with a non-OK status uses the body as its error container, and other
            // replies parse the error body.
            val errorContainer: PayloadContainerResponse<*>? = if (rawResponse.isSuccessful && realResponse?.status != "OK") {
                realResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                    )
                } catch (ex: Exception) {
                    null
                }
            }
            // The internal error code falls back to a parse of the error body when no container is available
            val internalErrorContainer: PayloadContainerResponse<*>? = errorContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                    errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                )
            } catch (ex: Exception) {
                null
            }

            DataResult(RequestStatus.ERROR(errorCode ?: "", null, receivedHTTPErrorCode = code.toString(), receivedServerErrorCode = errorContainer?.errorCode, internalError = InternalErrorConvert.convertNewType(code.toString(), internalErrorContainer?.errorCode)), null)
        }
    }

    /**
     * resourcePath is used as given, without dropSlashIfNeed, unlike the other custom loaders.
     * Paging is always sent.
     */
    override suspend fun getCustomModuleRowsData(resourcePath: String, page: Int, count: Int): DataResult<Content<CustomData>> {
        var errorCode: String
        var errorBody: ResponseBody? = null
        val responseEntity = api.getCustomScreenRows(resourcePath, formBasePagingQueryMap(page, count, null, null, null, true))
        val rawResponse = responseEntity.raw()
        errorBody = responseEntity.errorBody()
        val body: Any? = responseEntity.body()
        errorCode = rawResponse.message
        val code = rawResponse.code
        val realResponse = (body as? PayloadContainerResponse<*>)

        return if (rawResponse.isSuccessful && realResponse?.status == "OK") {
            // The payload is cast to ContentResponse<RowResponse> and mapped through transform. A
            // null payload gives success with null data.
            DataResult(RequestStatus.SUCCESS, (realResponse?.payload as? ContentResponse<RowResponse>)?.let { transform(it) })
        } else {
            // A 2xx reply with a non-OK status reuses the body, and other replies parse the error
            // body.
            val errorContainer: PayloadContainerResponse<*>? = if (rawResponse.isSuccessful && realResponse?.status != "OK") {
                realResponse
            } else {
                try {
                    Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                        errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                    )
                } catch (ex: Exception) {
                    null
                }
            }
            // The internal error code falls back to a parse of the error body when no container is available
            val internalErrorContainer: PayloadContainerResponse<*>? = errorContainer ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                    errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                )
            } catch (ex: Exception) {
                null
            }

            // Both codes come from the same container unless errorContainer was null and the
            // further attempt produced one.
            DataResult(RequestStatus.ERROR(errorCode ?: "", null, receivedHTTPErrorCode = code.toString(), receivedServerErrorCode = errorContainer?.errorCode, internalError = InternalErrorConvert.convertNewType(code.toString(), internalErrorContainer?.errorCode)), null)
        }
    }

    /**
     * pageWasLoad and countWasLoad are the caller's page and count, sent only when data.paged is
     * true.
     */
    override suspend fun getCustomMoviesData(data: CustomData, model: BaseRequestModel): DataResult<Content<Movie>> {

        val pageWasLoad = model.page
        val countWasLoad = model.count

        val response = api.getCustomMovieData(
            url = dropSlashIfNeed(data.resource),
            params = formBasePagingQueryMap(pageWasLoad, countWasLoad, isInLibrary = data.paged)
        )

        val rawResponse = response.raw()
        val errorResponse = response.errorBody()
        val body = response.body()

        val message = rawResponse.message
        val code = rawResponse.code


        // status.equals on a nullable String is null-safe, so a null body fails this check without
        // throwing.
        return if (rawResponse.isSuccessful && body?.status.equals("OK")) {
            // Passes paged and topContentOnly so the transform can limit a top-content row.
            DataResult(
                RequestStatus.SUCCESS, body?.payload?.transformToMovies(
                    paged = data.paged,
                    topContentOnly = data.style.topContent
                )
            )
        }else if (rawResponse.isSuccessful && !body?.status.equals("OK")) {
            // The body is the container for a 2xx reply whose status is not "OK". The error body
            // is parsed only when the body is null.
            val errorBody = body ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                    errorResponse?.string(),
                    object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                )
            } catch (e: Exception) {
                null
            }

            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)

            DataResult(
                RequestStatus.ERROR(
                    message = message ?: "",
                    null,
                    receivedHTTPErrorCode = code.toString(),
                    receivedServerErrorCode = body?.errorCode,
                    internalError = errorResult
                ),
                null
            )
        } else {
            // For non-2xx replies, the first parse provides receivedServerErrorCode, and
            // errorBody, which is that parse whenever it succeeded, provides the internal code.
            val errorResponseBody = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                    errorResponse?.string(),
                    object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                )
            } catch (e: Exception) {
                 null
            }
            val errorBody = errorResponseBody ?: try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(
                    errorResponse?.string(),
                    object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type
                )
            } catch (e: Exception) {
                null
            }

            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)

            DataResult(
                RequestStatus.ERROR(
                    message = message ?: "",
                    null,
                    receivedHTTPErrorCode = code.toString(),
                    receivedServerErrorCode = errorResponseBody?.errorCode,
                    internalError = errorResult
                ),
                null
            )
        }

    }


    /**
     * Asks for EPG data for all channelIds between startTime and stopTime in one request. The
     * payload maps a channel id to its programmes, and each entry becomes one wrapper with that
     * key as channelId.
     */
    override suspend fun getEpgProgrammes(
        channelIds: List<String>,
        startTime: String,
        endTime: String
    ): DataResult<out List<BaseEpgProgrammeListWrapper>> {
        val response = api.getEPG(
            EpgRequest(
                start = startTime,
                stop = endTime,
                channels = channelIds
            )
        )
        // A startTime that cannot be parsed becomes 0, and then no programme is filtered out
        // below.
        val startTimeMillis = DateFormatUtilsProvider.utils.programmeTimeFromString(startTime) ?: 0L

        return if (response.body()?.status.equals("OK")) {
            DataResult(
                RequestStatus.SUCCESS, response.body()?.payload?.let { payload ->
                    val resultList = ArrayList<BaseEpgProgrammeListWrapper>(payload.size)
                    payload.forEach { entry ->
                        val list = entry.value.map {
                            // Missing start, stop, description and title become empty strings, and
                            // unparseable times become 0 millis.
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
                        val listWithOutOutOfDate = ArrayList<BaseEpgProgramme>()
                        // Keeps programmes starting at or after startTimeMillis. Example: with a
                        // start of 10:00, a programme from 09:30 to 10:30 is dropped and one from
                        // 10:00 is kept. A programme whose start cannot be parsed has 0 millis and
                        // is dropped unless the start time also failed to parse.
                        list.forEach { if (it.startMillis >= startTimeMillis) listWithOutOutOfDate.add(it) }
                        resultList.add(BaseEpgProgrammeListWrapper(data = listWithOutOutOfDate, channelId = entry.key))
                    }
                    resultList
                }
            )
        } else {
            // A non-OK status goes through createRequestErrorResult, and that includes the
            // 200-with-error case.
            DataResult(createRequestErrorResult(response), null)
        }
    }




    /**
     * Success is judged by a 2xx reply with a null errorCode, not by the container status. Every
     * missing flag defaults to false, while countryIso and passwordPolicy stay null when absent.
     */
    override suspend fun getFeaturesInformation(domain: String): DataResult<FeaturesDataDto> {
        val response = api.getFeaturesInformation(domain)

        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val message = rawResponse.message
        val code = rawResponse.code
        val body = response.body()

        return if (rawResponse.isSuccessful && body?.errorCode == null) {
            DataResult(
                requestStatus = RequestStatus.SUCCESS, data = FeaturesDataDto(
                    isRegistrationEnabled = body?.payload?.isRegistrationEnabled ?: false,
                    isResetPasswordEnabled = body?.payload?.isResetPasswordEnabled ?: false,
                    isGuestModeEnable = body?.payload?.isGuestModeEnabled ?: false,
                    isSignInByQrCodeEnabled = body?.payload?.isSignInByQrCodeEnabled ?: false,
                    isSignInWithPhoneEnabled = body?.payload?.isSignInWithPhoneEnabled ?: false,
                    countryIso = body?.payload?.countryLocation?.country,
                    isPartnersProgramEnabled = body?.payload?.isPartnersProgramEnabled ?: false,
                    isAppearanceCustomizationEnabled = body?.payload?.isAppearanceCustomizationEnabled
                        ?: false,
                    kidsModulesEnabled = body?.payload?.kidsModulesEnabled ?: false,
                    passwordPolicy = body?.payload?.passwordPolicy
                )
            )
        } else if (rawResponse.isSuccessful) {
            // A 2xx reply carrying an errorCode becomes an error. All login feature flags are
            // forced to false, but appearance customization and kids modules still come from the
            // body.
            val errorBody = body ?: try {
                Gson().fromJson<PayloadContainerResponse<FeaturesDataResponse>>(
                    errorBody?.string(),
                    object : TypeToken<PayloadContainerResponse<FeaturesDataResponse>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)
            DataResult(
                RequestStatus.ERROR(
                    message = message ?: "",
                    null,
                    receivedHTTPErrorCode = code.toString(),
                    receivedServerErrorCode = body?.errorCode,
                    internalError = errorResult
                ), FeaturesDataDto(
                    isRegistrationEnabled = false,
                    isResetPasswordEnabled = false,
                    isGuestModeEnable = false,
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
            // For non-2xx replies body() is null, so every flag in the attached FeaturesDataDto,
            // including appearance and kids modules, ends up false.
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
            // The internal error uses the HTTP code plus errorCode from the first parse, or from
            // the further attempt.
            val errorResult = InternalErrorConvert.convertNewType(code.toString(),errorBody?.errorCode)
            DataResult(
                RequestStatus.ERROR(
                    message = message ?: "",
                    null,
                    receivedHTTPErrorCode = code.toString(),
                    receivedServerErrorCode = errorResponseBody?.errorCode,
                    internalError = errorResult
                ), FeaturesDataDto(
                    isRegistrationEnabled = false,
                    isResetPasswordEnabled = false,
                    isGuestModeEnable = false,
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

    // Maps raw API responses for localization lookups and library listings
    // into domain results or error results.
    override suspend fun getI18n(languageCode: String, timestamp: String): DataResult<I18nBundle> {
        // Success is any 2xx reply, and the whole response goes to transformToI18nBundle, which
        // decides how to read the body.
        val response = api.getI18n(languageCode, timestamp)
        return if (response.raw().isSuccessful) {
            transformToI18nBundle(response)
        } else {
            // A non-2xx reply is never 200, so createRequestErrorResult maps only the HTTP code.
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Success is any 2xx reply. transformToLocalesList reads the response and builds the Locale
     * list.
     */
    override suspend fun getI18nLanguages(timestamp: String): DataResult<List<Locale>> {
        val response = api.getI18nLanguages(timestamp)
        return if (response.raw().isSuccessful) {
            transformToLocalesList(response)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Same as getI18n but without a timestamp. It is not part of the ApiGet overrides.
     */
    suspend fun getI18nNoTimeStamp(languageCode: String): DataResult<I18nBundle> {
        val response = api.getI18nNoTimeStamp(languageCode)
        return if (response.raw().isSuccessful) {
            transformToI18nBundle(response)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * languageCodes is sent as one string. The timestamp is passed both to the endpoint and to
     * transformToI18n.
     */
    suspend fun getI18nTranslations(languageCodes: String, timestamp: String): DataResult<I18n> {
        val response = api.getI18nTranslations(languageCodes, timestamp)
        return if (response.raw().isSuccessful) {
            transformToI18n(response, timestamp)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getLibraryItemsForChannels(page: Int, pageSize: Int, isFavorite: Boolean, isNew: Boolean)
            : DataResult<Content<BaseChannel>> {
        // isFavorite fills the rented slot and isNew the purchased slot of formLibraryQueryMap, so
        // they are sent under the rented and purchased keys.
        val queryMap = formLibraryQueryMap(page, pageSize, isFavorite, isNew)
        val response = api.getLibraryItemsForChannels(queryMap)
        val rawResponse = response.raw()
        val body = response.body()
        val error = response.errorBody()
        val payload = body?.payload
        val responseMessage = rawResponse.message
        val responseCode = rawResponse.code
        // SUCCESS_STATUS is the file-level "OK"; equals on the nullable status returns false for a
        // null body.
        return if (rawResponse.isSuccessful && body?.status.equals(SUCCESS_STATUS)) {
            // A null payload on success gives null data rather than empty content.
            DataResult(RequestStatus.SUCCESS, if (payload != null) payload.transformToChannels(true) else null)
        } else if (rawResponse.isSuccessful && !body?.status.equals(SUCCESS_STATUS)) {
            // For a 2xx reply with a bad status, the body is the error container. Only a null body
            // triggers a parse of the error body.
            val errorBody: PayloadContainerResponse<ContentResponse<TvChannelsResponse>>? = if (body == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else body

            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody?.errorCode)
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    receivedHTTPErrorCode = responseCode.toString(),
                    receivedServerErrorCode = body?.errorCode,
                    internalError = errorType
            ), null)
        } else {
            // A non-2xx reply is parsed from the error body, and the first parse alone gives
            // receivedServerErrorCode.
            val errorBody: PayloadContainerResponse<ContentResponse<TvChannelsResponse>>? = try {
                Gson().fromJson(
                        error?.string(),
                        object : TypeToken<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>() {}.type)
            } catch (ex: Exception) {
                null
            }
            val errorBody2: PayloadContainerResponse<ContentResponse<TvChannelsResponse>>? = if (errorBody == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else errorBody

            // errorBody2 is errorBody when that parsed, so both codes usually come from one
            // container.
            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody2?.errorCode)
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    receivedHTTPErrorCode = responseCode.toString(),
                    receivedServerErrorCode = errorBody?.errorCode,
                    internalError = errorType
            ), null)
        }
    }

    override suspend fun getLibraryItemsForMovies(
            page: Int, pageSize: Int, isFavorite: Boolean, isNew: Boolean): DataResult<Content<Movie>> {
        // As with channels, isFavorite and isNew go out as rented and purchased.
        val queryMap = formLibraryQueryMap(page, pageSize, isFavorite, isNew)
        val response = api.getLibraryItemsForMovies(queryMap)
        val rawResponse = response.raw()
        val body = response.body()
        val error = response.errorBody()
        val payload = body?.payload
        val responseMessage = rawResponse.message
        val responseCode = rawResponse.code
        return if (rawResponse.isSuccessful && body?.status.equals(SUCCESS_STATUS)) {
            // The payload is mapped with transformToMovies(true). A null payload gives success
            // with null data.
            DataResult(RequestStatus.SUCCESS, if (payload != null) payload.transformToMovies(true) else null)
        } else if (rawResponse.isSuccessful && !body?.status.equals(SUCCESS_STATUS)) {
            // The body serves as the error container for a 2xx reply. The error body is read only
            // if the body is null.
            val errorBody: PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>? = if (body == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else body

            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody?.errorCode)
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    receivedHTTPErrorCode = responseCode.toString(),
                    receivedServerErrorCode = body?.errorCode,
                    internalError = errorType
            ), null)
        } else {
            // Non-2xx replies are parsed from the error body. The first parse supplies the
            // reported server code.
            val errorBody: PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>? = try {
                Gson().fromJson(
                        error?.string(),
                        object : TypeToken<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>() {}.type)
            } catch (ex: Exception) {
                null
            }
            val errorBody2: PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>? = if (errorBody == null) {
                try {
                    Gson().fromJson(
                            error?.string(),
                            object : TypeToken<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>() {}.type)
                } catch (ex: Exception) {
                    null
                }
            } else errorBody

            val errorType = InternalErrorConvert.convertNewType(responseCode.toString(), errorBody2?.errorCode)
            DataResult(RequestStatus.ERROR(responseMessage ?: "", null,
                    receivedHTTPErrorCode = responseCode.toString(),
                    receivedServerErrorCode = errorBody?.errorCode,
                    internalError = errorType
            ), null)
        }
    }

    companion object {
        /**
         * Same text as the file-level SUCCESS_STATUS; the tv show and live event calls compare
         * against this one.
         */
        const val STATUS_OK = "OK"
    }


    /**
     * index, count, searchMode and isDtoResponse go into the page, count, rented and purchased
     * slots of formLibraryQueryMap, in that order.
     */
    override suspend fun getLibraryItemsForTvShows(index: Int, count: Int, searchMode: Boolean, isDtoResponse: Boolean): DataResult<Content<TvShow>?> {
        val itemParams = formLibraryQueryMap(index, count, searchMode, isDtoResponse)

        val raw: Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>> = api.getLibraryItemsForTvShow(itemParams)

        // Retrofit's Response.message() and code() are the okhttp reason phrase and status, read
        // here without going through raw().
        val statusMessage = raw.message()
        val responseCode = raw.code()
        val payload = raw.body()

        // equals with ignoreCase false demands exactly "OK", so "ok" fails.
        if (raw.isSuccessful && payload?.status.equals(STATUS_OK, false)) {

            val contentResponse: ContentResponse<TvShowItemResponse>? = payload?.payload
            // A successful reply with no payload is still SUCCESS, with null data.
            return if (contentResponse != null) {
                DataResult(
                    RequestStatus.SUCCESS,
                    contentResponse.transformToTvShow(true)
                )
            } else {
                DataResult(
                    RequestStatus.SUCCESS,
                    null
                )
            }
        } else {
            // serverError supplies the server code, parsedError the internal error code
            var serverError: PayloadContainerResponse<ContentResponse<TvShowItemResponse>>? = null
            var parsedError: PayloadContainerResponse<ContentResponse<TvShowItemResponse>>? = null
            // For a 2xx reply with a non-OK status, the body is taken as the server error.
            // Otherwise the error body is parsed and any exception is swallowed.
            if(raw.isSuccessful && !payload?.status.equals(STATUS_OK, false)) {
                serverError = payload
            } else {
                try {
                    serverError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }
            if (serverError != null) {
                parsedError = serverError
            } else {
                try {
                    parsedError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }

            // parsedError is serverError whenever that is non-null, so the internal error and the
            // server code normally share one container.
            val code = InternalErrorConvert.convertNewType(responseCode.toString(), parsedError?.errorCode)
            return DataResult(
                RequestStatus.ERROR(
                    statusMessage ?: "",
                    null,
                    responseCode.toString(),
                    serverError?.errorCode,
                    code
                ), null)
        }
    }

    /**
     * Each rewind type adds startTime plus at most one flag. Example: DVR with time 1700 gives
     * startTime=1700 and dvr=true, while OldRewind sends only startTime. A null rewindType sends
     * an empty map, i.e. live from now.
     */
    override suspend fun getLiveEventUrl(id: Int, time: Long, rewindType: RewindType?): DataResult<LiveEventUrl?> {
        val queryMap = mutableMapOf<String, String>()

        if (rewindType == RewindType.DVR) {
            queryMap.put("startTime", time.toString())
            queryMap.put("dvr", "true")
        } else if (rewindType == RewindType.OldRewind) {
            queryMap.put("startTime", time.toString())
        } else if (rewindType == RewindType.REWIND) {
            queryMap.put("startTime", time.toString())
            queryMap.put("rewind", "true")
        } else if (rewindType == RewindType.TIMESHIFT) {
            queryMap.put("startTime", time.toString())
            queryMap.put("timeshift", "true")
        }

        // Goes through requestUrlWithRestoreSessionTry, so a 401 is retried once after
        // refreshSession. The lambda builds a new call with the same queryMap each time.
        val raw: Response<PayloadContainerResponse<UrlResponse>> = requestUrlWithRestoreSessionTry { api.getLiveEventUrl(id.toString(), queryMap) }

        val statusMessage = raw.message()
        val responseCode = raw.code()
        val payload = raw.body()

        if (raw.isSuccessful && payload?.status.equals(STATUS_OK, false)) {

            val urlResponse: UrlResponse? = payload?.payload
            // A successful reply with no payload gives SUCCESS with null data. Otherwise the url
            // is mapped with the event id.
            return if (urlResponse != null) {
                DataResult(
                    RequestStatus.SUCCESS,
                    urlResponse.transformToLiveEventUrl(id)
                )
            } else {
                DataResult(
                    RequestStatus.SUCCESS,
                    null
                )
            }
        } else {
            // serverError supplies the server code, parsedError the internal error code
            var serverError: PayloadContainerResponse<UrlResponse>? = null
            var parsedError: PayloadContainerResponse<UrlResponse>? = null
            // The body is the server error for a non-OK 2xx reply; otherwise the error body is
            // parsed.
            if(raw.isSuccessful && !payload?.status.equals(STATUS_OK, false)) {
                serverError = payload
            } else {
                try {
                    serverError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }
            if (serverError != null) {
                parsedError = serverError
            } else {
                try {
                    parsedError = Gson().fromJson(
                        raw.errorBody()?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, UrlResponse::class.java).type
                    )
                }catch (e: Exception) {}
            }

            val code = InternalErrorConvert.convertNewType(responseCode.toString(), parsedError?.errorCode)
            return DataResult(
                RequestStatus.ERROR(
                    statusMessage ?: "",
                    null,
                    responseCode.toString(),
                    serverError?.errorCode,
                    code
                ), null)
        }

    }

    /**
     * isLibraryMode picks the library endpoint; both use the same query map. A null searchString
     * becomes an empty string, so no title filter is sent.
     */
    override suspend fun getLiveEvents(
        index: Int,
        count: Int,
        searchMode: Boolean,
        sortBy: String,
        sortOrder: String,
        searchData: SearchData,
        isLibraryMode: Boolean,
        eventStatus: LiveEventStatus
    ): DataResult<Content<LiveEvent>?> {
        val raw: Response<PayloadContainerResponse<ContentResponse<LiveEventResponse>>> = if (!isLibraryMode) {
            api.getLiveEvents(formLiveEventsQueryMap(index, count, searchMode, sortBy, sortOrder, eventStatus, searchData.searchString ?: ""))
        } else {
            api.getLibraryLiveEvents(formLiveEventsQueryMap(index, count, searchMode, sortBy, sortOrder, eventStatus, searchData.searchString ?: ""))
        }

        val responseCode = raw.code()
        val payload = raw.body()

        // Success needs a 2xx reply and status "OK". A null payload gives SUCCESS with null data.
        if(raw.isSuccessful && (payload?.status.equals(STATUS_OK, false))) {
            return DataResult(RequestStatus.SUCCESS, payload?.payload?.let { it.transformToLiveEvents(true) })
        }

        // parsedError starts as the body, so for a 2xx reply with a bad status the body's
        // errorCode feeds both codes. The error body is parsed only when there is no body.
        var parsedError: PayloadContainerResponse<ContentResponse<LiveEventResponse>>? = payload
        if (parsedError == null) {
            try {
                parsedError = Gson().fromJson<PayloadContainerResponse<ContentResponse<LiveEventResponse>>>(
                    raw.errorBody()?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                )
            } catch (e: Exception) {}
        }

        val code = InternalErrorConvert.convertNewType(responseCode.toString(), parsedError?.errorCode)
        // receivedServerErrorCode is taken from the body only, so it is null for non-2xx replies
        // even when the error body parsed.
        return DataResult(RequestStatus.ERROR(
            raw.message() ?: "",
            null,
            responseCode.toString(),
            payload?.errorCode,
            code
        ), null)
    }

    // Suspend network calls that fetch main screen rows, mixed row content,
    // movie categories and movie night rows, and turn each response into a
    // DataResult or an error result.
    override suspend fun getMainScreenRowsData(
        page: Int,
        count: Int
    ): DataResult<Content<CustomData>> {

        // Paging is always sent. sort-by, sort-order and channelId stay out because their
        // arguments are null.
        val response = api.getMainScreenRows(
            formBasePagingQueryMap(page, count, null, null, null, true)
        )

        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()

        // The body is cast unchecked to PayloadContainerResponse<ContentResponse<RowResponse>>,
        // and a non-container body becomes null.
        val body_ = body as? PayloadContainerResponse<ContentResponse<RowResponse>>
        val message = rawResponse.message
        val code = rawResponse.code

        // Success maps the row page through transform, and a null payload gives null data.
        if (rawResponse.isSuccessful && body_?.status.equals("OK", false)) {
            return DataResult(
                RequestStatus.SUCCESS,
                body_?.payload?.let { transform(it) }
            )
        } else if (rawResponse.isSuccessful && !body_?.status.equals("OK", false)) {
            // The body is reused as the error container for a non-OK 2xx reply. The error body is
            // parsed only when the body is null.
            val body_transaction = body_ ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }

            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction?.errorCode)
                ),
                null
            )
        } else {
            // For non-2xx replies, the first parse of the error body supplies the server code.
            // body_transaction_tmp is that parse when it succeeded.
            val body_transaction = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<RowResponse>>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            val body_transaction_tmp = body_transaction ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponse::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }

            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_transaction?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction_tmp?.errorCode)
                ),
                null
            )
        }
    }

    override suspend fun getMixedRowContent(
        row: CustomData,
        pagingModel: BaseRequestModel
    ): DataResult<out Content<out BaseNameEntity>> {
        // isInLibrary is false, so formBasePagingQueryMap returns an empty map and neither page
        // nor count reaches the server. The resource loses any leading slash.
        val response = api.getCustomMixedData(
            dropSlashIfNeed(row.resource),
            formBasePagingQueryMap(
                pagingModel.page,
                pagingModel.count,
                isInLibrary = false
            )
        )

        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()

        // The payload is a ContentResponseMixed over raw JsonArray items. mixedDeserialize decides
        // each item's concrete type.
        val body_ = body as? PayloadContainerResponse<ContentResponseMixed<JsonArray>>
        val message = rawResponse.message
        val code = rawResponse.code

        if (rawResponse.isSuccessful && body_?.status.equals("OK", false)) {
            return DataResult(
                RequestStatus.SUCCESS,
                body_?.payload?.mixedDeserialize()
            )
        } else if (rawResponse.isSuccessful && !body_?.status.equals("OK", false)) {
            // Same error shape as the main rows: the body when present, else a parse of the error
            // body.
            val body_transaction = body_ ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponseMixed::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction?.errorCode)
                ),
                null
            )
        } else {
            // Non-2xx replies are parsed from the error body. The first result gives the server
            // code and body_transaction_tmp the internal one.
            val body_transaction = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponseMixed<JsonArray>>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponseMixed::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            val body_transaction_tmp = body_transaction ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ContentResponseMixed::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_transaction?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction_tmp?.errorCode)
                ),
                null
            )
        }
    }

    override suspend fun getMovieCategoryList(): DataResult<out List<MovieCategory>> {
        // A safe cast of the body; a null or foreign body fails the status check and is reported
        // through createRequestErrorResult.
        val response = api.getMovieCategories()
        val body_ = response.body() as? PayloadContainerResponse<List<OnDemandCategoryResponse>>

        if (body_?.status.equals("OK", false)) {
            // Each category is mapped with transformToMovieCategory, and a null payload becomes an
            // empty list.
            return DataResult(RequestStatus.SUCCESS, response.body()?.payload?.map { it.transformToMovieCategory() }.orEmpty())
        }

        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getMovieNightRow(row: CustomData, rowPageBlockLimit: Int): DataResult<Content<MovieNightItem>> {
        // Always asks for page 1 with rowPageBlockLimit items, and only when row.paged is true;
        // otherwise the map is empty.
        val response = api.getCustomMovieNightData(
            dropSlashIfNeed(row.resource),
            formBasePagingQueryMap(
                1,
                rowPageBlockLimit,
                isInLibrary = row.paged
            )
        )

        val rawResponse = response.raw()
        val errorBody = response.errorBody()
        val bodyInner = response.body()

        val body_ = bodyInner
        val message = rawResponse.message
        val code = rawResponse.code

        if (rawResponse.isSuccessful && body_?.status.equals("OK", false)) {
            // A top-content row is limited to ConfigValues.TOP_CONTENT_SIZE items, any other row
            // to rowPageBlockLimit. A null payload becomes an empty list before the transform.
            return DataResult(
                RequestStatus.SUCCESS,
                body_?.payload.orEmpty().transformMovieNightItemList(if (row.style.topContent) ConfigValues.TOP_CONTENT_SIZE else rowPageBlockLimit)
            )
        } else if (rawResponse.isSuccessful && !body_?.status.equals("OK", false)) {
            // The body is the error container when present; otherwise the error body is parsed as
            // a list container.
            val body_transaction = body_ ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction?.errorCode)
                ),
                null
            )
        } else {
            // Non-2xx replies are parsed from the error body; the first result provides the
            // reported server code.
            val body_transaction = try {
                Gson().fromJson<PayloadContainerResponse<List<Any>>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            val body_transaction_tmp = body_transaction ?: try {
                Gson().fromJson(
                    errorBody?.string(),
                    TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                )
            } catch (e: Exception) {
                null
            }
            return DataResult(
                RequestStatus.ERROR(
                    message ?: "",
                    null,
                    code.toString(),
                    body_transaction?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), body_transaction_tmp?.errorCode)
                ),
                null
            )
        }
    }

    override suspend fun getMoviePage(
        currentLabel: String,
        itemCount: String,
        categoryId: String,
        searchData: SearchData,
        onlyFavorites: Boolean,
        onlyRecommended: Boolean,
        recommendedTo: List<BaseNameEntity>?
    ): DataResult<Content<Movie>> {
        // page, count and categoryId are always sent as the strings the caller gave, e.g. "2",
        // "40" and "5".
        val params = mutableMapOf<String, String>(
            "page" to currentLabel,
            "count" to itemCount,
            "categoryId" to categoryId,
        )

        searchData.let {
            // A null or empty search string skips q. That is why the !! on the next line cannot
            // throw.
            if (it.searchString.isNullOrEmpty()) return@let
            params["q"] = it.searchString!!
        }

        // Both flags are always sent, as "true" or "false".
        params["only-favorites"] = onlyFavorites.toString()
        params["only-recommended"] = onlyRecommended.toString()

        recommendedTo?.let {
            // Example: recommendedTo with ids 3 and 7 adds recommended-to=3,7; an empty list sends
            // recommended-to with an empty value.
            params["recommended-to"] = formRecommendTo(it)
        }

        SPlog.d("Search", " params $params")

        // The V3 API uses getMovieList, and older versions use getMovieListV2 with the same
        // parameters.
        val request = if (coreSystemProvider.isApiVersionV3) {
            api.getMovieList(params)
        } else {
            api.getMovieListV2(params)
        }

        // A null payload on success gives SUCCESS with null data.
        return if (request.body()?.status == "OK") {
            DataResult<Content<Movie>>(RequestStatus.SUCCESS, request.body()?.payload?.let { it.transformToMovies() })
        } else {
            DataResult<Content<Movie>>(createRequestErrorResult(request), null)
        }
    }

    /**
     * Retried once after a session refresh on 401. Status "OK" with no payload still yields
     * MovieUrl(null, id, null), so success always carries a MovieUrl.
     */
    override suspend fun getMovieTrailerUrl(id: Int) = requestUrlWithRestoreSessionTry {
        api.getMovieTrailerUrl(id)
    }.run {
        if (body()?.status == "OK") {
            val movieUrl = body()?.payload?.transform(id)
            DataResult<MovieUrl>(
                RequestStatus.SUCCESS,
                movieUrl ?: MovieUrl(null, id, null)
            )
        } else {
            // The explicit <UrlResponse> type argument lets createRequestErrorResult accept this
            // response.
            DataResult<MovieUrl>(createRequestErrorResult<UrlResponse>(this), null)
        }
    }

    /**
     * Same flow as the trailer: one retry after refresh on 401, and a placeholder MovieUrl(null,
     * movieId, null) when the payload is missing.
     */
    override suspend fun getMovieUrl(movieId: Int) = requestUrlWithRestoreSessionTry {
        api.getMovieUrl(movieId)
    }.run {
        if (body()?.status == "OK") {
            val movieUrl = body()?.payload?.transform(movieId)
            DataResult<MovieUrl>(
                RequestStatus.SUCCESS,
                movieUrl ?: MovieUrl(null, movieId, null)
            )
        } else {
            DataResult<MovieUrl>(createRequestErrorResult<UrlResponse>(this), null)
        }
    }

    suspend fun getMoviesIdsOnly(): DataResult<List<IdDTO>> {
        // The V3 path reuses the updated-info endpoint and keeps only the ids. A null id becomes
        // -1.
        suspend fun v3(): DataResult<List<IdDTO>> {
            val response = api.getMovieListUpdatedInfo()
            return if (response.body()?.status == "OK") {
                DataResult(RequestStatus.SUCCESS, response.body()?.payload?.map { IdDTO(it.id ?: -1) }
                        ?: emptyList())
            } else {
                DataResult(createRequestErrorResult<List<UpdateTimeResponse>>(response), null)
            }
        }

        suspend fun v1orV2(): DataResult<List<IdDTO>> {
            // Older APIs receive an idsOnly key with an empty value. Each item is mapped through
            // transform into a mutable list.
            val params = mutableMapOf("idsOnly" to "")
            val response = api.getMoviesListIds(params)
            return if (response.body()?.status == "OK") {
                DataResult(RequestStatus.SUCCESS, response.body()?.payload?.map { it.transform() }?.toMutableList())
            } else {
                DataResult(createRequestErrorResult<List<BaseIdResponse>>(response), null)
            }
        }

        // The API version is read from coreSystemProvider on each call, not fixed at construction.
        return if (coreSystemProvider.isApiVersionV3) {
            v3()
        } else {
            v1orV2()
        }
    }

    suspend fun getMoviesUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getMovieListUpdatedInfo()

        return if (response.body()?.status == "OK") {
            val payload = response.body()?.payload
            // A successful reply with no payload gives an empty list rather than null.
            if (payload == null) {
                DataResult<List<UpdateTimeItem>>(RequestStatus.SUCCESS, emptyList())
            } else {
                // A missing updated value becomes an empty string, and ids are copied as they are.
                DataResult<List<UpdateTimeItem>>(RequestStatus.SUCCESS, payload.map { UpdateTimeItem(it.id, it.updated ?: "") })
            }
        } else {
            DataResult<List<UpdateTimeItem>>(createRequestErrorResult<List<UpdateTimeResponse>>(response), null)
        }
    }

    /**
     * Success is any 2xx reply, with the payload transformed; a missing payload gives null data.
     * An error carries only the HTTP reason phrase, with no codes or internal error.
     */
    override suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem> {
        val response = api.getPartnersProductById(id)
        var result: DataResult<PartnerProductItem>
        if (response.raw().isSuccessful) {
            val payload: PartnersProductResponse? = response.body()?.payload
            result = DataResult(RequestStatus.SUCCESS, payload?.transform())
        } else {
            result = DataResult(RequestStatus.ERROR(response.raw().message, null), null)
        }
        return result
    }

    override suspend fun getPartnersProductContentByRow(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<PartnerProductItem>> {
        val resourse = dropSlashIfNeed(customData.resource)
        // missedRequest is rebuilt from page and count only, and only its count is used, which is
        // the same as requestModel.count.
        val missedRequest = BaseRequestModel(requestModel.page, requestModel.count)
        // Paging is sent only when customData.paged is true, and any leading slash of the resource
        // is dropped.
        val baseQueries = formBasePagingQueryMap(requestModel.page, missedRequest.count, isInLibrary = customData.paged)

        val prodByIdResponse = api.getCustomPartnerProductData(resourse, baseQueries)
        val raw = prodByIdResponse.raw()
        val errorBody = prodByIdResponse.errorBody()
        val body = prodByIdResponse.body()
        val message = raw.message
        val code = raw.code

        // Success maps the page with transformToPartnersProduct(customData.paged).
        if (raw.isSuccessful && body?.status.equals("OK", false)) {
            val payload = body?.payload
            val url = RequestStatus.SUCCESS
            val requestUrlResult: DataResult<Content<PartnerProductItem>> = DataResult(url, payload?.transformToPartnersProduct(customData.paged))
            return requestUrlResult
        } else {
            // The body is the error container for a non-OK 2xx reply. For non-2xx replies body()
            // is null and the error body is parsed once, swallowing failures.
            var container = body
            // Without a payload container, try to read one from the error body
            if (container == null) try {
                container = Gson().fromJson(errorBody?.string(), object : TypeToken<PayloadContainerResponse<ContentResponse<*>>>() {}.type)
            } catch (e: Exception) {
            }
            val internalError = InternalErrorConvert.convertNewType(code.toString(), container?.errorCode)
            // One container gives both the server code and the internal error.
            val url = RequestStatus.ERROR(message ?: "", null, code.toString(), container?.errorCode, internalError)
            return DataResult(url, null)
        }
    }


    override suspend fun getProfiles(): DataResult<List<Profile>?> {
        val profilesResponse = api.getProfiles()
        // transformToProfiles produces the DataResult. On ERROR, its internal error is handed on
        // and the same result is returned.
        val transformToProfiles = profilesResponse.transformToProfiles()
        if (transformToProfiles.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((transformToProfiles.requestStatus as RequestStatus.ERROR).internalError)
        }
        return transformToProfiles
    }

    override suspend fun getProfilesManagementSettings(profileId: String): DataResult<ProfileManagementData> {
        val profilesResponse = api.getProfilesManagementSettings(profileId)
        val appConfig = AppConfigProvider.config
        // profilePinProtectionEnabled is read from the app config at call time and passed to the
        // transform along with the response.
        val transformToProfileMngDt = profilesResponse.transformToProfileManagement(appConfig.profilePinProtectionEnabled)
        if (transformToProfileMngDt.requestStatus is RequestStatus.ERROR) {
            checkForRiseReLoginFlagInCaseOfNoSession((transformToProfileMngDt.requestStatus as RequestStatus.ERROR).internalError)
        }
        return transformToProfileMngDt
    }

    override suspend fun getProgrammesCatchUpUrl(catchUpProgrammeId: Int, catchupId: Int, channelId: Int): DataResult<CatchUpUrl> {
        // Retried once after refreshSession when the first reply is 401.
        val requestUrlResponse = requestUrlWithRestoreSessionTry { api.getCatchUpUrl(catchUpProgrammeId, catchupId, channelId) }
        return if (requestUrlResponse.body()?.status.equals("OK", false)) {
            val payload = requestUrlResponse.body()?.payload
            val url = RequestStatus.SUCCESS
            // Success with no payload still returns CatchUpUrl(null, catchUpProgrammeId).
            val requestUrlResult: DataResult<CatchUpUrl> = DataResult(url, payload?.transformToCatchUpUrl(catchUpProgrammeId) ?: CatchUpUrl(null, catchUpProgrammeId))
            requestUrlResult
        } else {
            // The error result carries a placeholder CatchUpUrl with a null url and the programme
            // id instead of null data.
            DataResult(createRequestErrorResult(requestUrlResponse), CatchUpUrl(null, catchUpProgrammeId))
        }
    }

    override suspend fun getProgrammesForCatchup(timezoneOffset: Int, channelId: Int): DataResult<Map<Long, List<CatchupProgramme>>?> {
        val response = api.getProgrammesForCatchup(timezoneOffset, channelId)

        return if (response.body()?.status.equals("OK", false)) {
            val payload = response.body()?.payload
            val byProgrammeData = RequestStatus.SUCCESS
            // A null or empty payload gives an empty map. Anything else goes through
            // transformToProgrammeMap.
            val requestUrlResult: DataResult<Map<Long, List<CatchupProgramme>>?> = DataResult(byProgrammeData, when {
                payload == null -> emptyMap()
                payload.isEmpty() -> emptyMap()
                else -> payload.transformToProgrammeMap()
            })
            requestUrlResult
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getSearchHints(query: String): DataResult<List<SearchHintItemData>> {
        // query is sent as the platform2 path value.
        val response = api.getSearchHints(platform2 = query)
        val raw = response.raw()
        val errorBody = response.errorBody()
        val data = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code

        // Success maps the payload through transformToHintsData, which receives it even when it is
        // null.
        if (raw.isSuccessful && data?.status == "OK") {
            return DataResult(RequestStatus.SUCCESS, transformToHintsData(data?.payload))
        }

        if (raw.isSuccessful && data?.status != "OK") {
            // The body itself carries the error; the error body is only parsed when there is none
            var errorMessageData = data
            if (errorMessageData == null) {
                try {
                    errorMessageData =
                        Gson().fromJson(
                            errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                        )
                } catch (e: Exception) {
                }
            }

            // The HTTP code is turned into a string by concatenating it with an empty string, e.g.
            // 200 becomes "200".
            val pair = InternalErrorConvert.convertNewType(
                errorCode = "" + errorCode,
                errorEc = errorMessageData?.errorCode,
            )

            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "",
                    null,
                    receivedHTTPErrorCode = "" + errorCode,
                    receivedServerErrorCode = data?.errorCode,
                    internalError = pair
                ), null
            )
        }


        // Reached only for non-2xx replies, whose body() is null, so the error body is the sole
        // source.
        var errorMessageData: PayloadContainerResponse<JsonArray>?
        try {
            errorMessageData =
                Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                )
        } catch (e: Exception) {
            errorMessageData = null
        }

        var internalErrorData: PayloadContainerResponse<JsonArray>? = errorMessageData
        if (internalErrorData == null) {
            try {
                internalErrorData =
                    Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                    )
            } catch (e: Exception) {
            }
        }

        // The internal error uses internalErrorData, which is errorMessageData whenever that
        // parsed.
        val pair = InternalErrorConvert.convertNewType(
            errorCode = "" + errorCode,
            errorEc = internalErrorData?.errorCode,
        )

        return DataResult(
            RequestStatus.ERROR(
                message = errorMessage ?: "",
                null,
                receivedHTTPErrorCode = "" + errorCode,
                receivedServerErrorCode = errorMessageData?.errorCode,
                internalError = pair
            ), null
        )
    }

    override suspend fun getRecentlyWatchedChannels(page: Int, perPage: Int): List<BaseChannel> {
        // Paging is always sent for recently watched channels.
        val params = formBasePagingQueryMap(page = page, pageSize = perPage, isInLibrary = true)
        val response = api.getRecentlyWatchedChannel(params = params)
        val raw = response.raw()
        val data = response.body()

        // Only the content list is returned; any failure, or a missing payload, gives an empty
        // list that looks the same as having no history.
        if (raw.isSuccessful && data?.status == "OK") {
            return data?.payload?.transformToChannels(false)?.content ?: emptyList()
        }
        return emptyList()

    }

    override suspend fun getSearchAutocomplete(query: String, type: String): DataResult<List<String>> {
        // query goes to platform2 and type to the query parameter.
        val response = api.getSearchAutocomplete(platform2 = query, query = type)
        val raw = response.raw()
        val errorBody = response.errorBody()
        val data = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code

        if (raw.isSuccessful && data?.status == "OK") {
            // transformToAutocompleteData receives the payload, possibly null.
            return DataResult(RequestStatus.SUCCESS, transformToAutocompleteData(data?.payload))
        }

        // The body is the error container for a non-OK 2xx reply; the error body is parsed only
        // when the body is null.
        if (raw.isSuccessful && data?.status != "OK") {
            // The body itself carries the error; the error body is only parsed when there is none
            var errorMessageData = data
            if (errorMessageData == null) {
                try {
                    errorMessageData =
                        Gson().fromJson(
                            errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                        )
                } catch (e: Exception) {
                }
            }

            val pair = InternalErrorConvert.convertNewType(
                errorCode = "" + errorCode,
                errorEc = errorMessageData?.errorCode,
            )

            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "",
                    null,
                    receivedHTTPErrorCode = "" + errorCode,
                    receivedServerErrorCode = data?.errorCode,
                    internalError = pair
                ), null
            )
        }


        // Only non-2xx replies reach here. The first parse gives the server code.
        var errorMessageData: PayloadContainerResponse<JsonArray>?
        try {
            errorMessageData =
                Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                )
        } catch (e: Exception) {
            errorMessageData = null
        }

        var internalErrorData: PayloadContainerResponse<JsonArray>? = errorMessageData
        if (internalErrorData == null) {
            try {
                internalErrorData =
                    Gson().fromJson<PayloadContainerResponse<JsonArray>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, JsonArray::class.java).type
                    )
            } catch (e: Exception) {
            }
        }

        // The internal error comes from the HTTP code and the first parse, or else the further
        // attempt.
        val pair = InternalErrorConvert.convertNewType(
            errorCode = "" + errorCode,
            errorEc = internalErrorData?.errorCode,
        )

        return DataResult(
            RequestStatus.ERROR(
                message = errorMessage ?: "",
                null,
                receivedHTTPErrorCode = "" + errorCode,
                receivedServerErrorCode = errorMessageData?.errorCode,
                internalError = pair
            ), null
        )
    }

    override suspend fun getShelfData(shelfId: String, type: String): DataResult<CustomData> {
        // shelfId fills platform2 and type fills id.
        val response = api.getShelfById(platform2 = shelfId, id = type)
        val raw = response.raw()
        val errorBody = response.errorBody()
        val data = response.body()
        val errorMessage = raw.message
        val errorCode = raw.code

        if (raw.isSuccessful && data?.status == "OK") {
            // The single row payload goes through transform, and a null payload gives null data.
            return DataResult(RequestStatus.SUCCESS, data?.payload?.let { transform(it) })
        }

        // The body serves as the error container when present.
        if (raw.isSuccessful && data?.status != "OK") {
            // The body itself carries the error; the error body is only parsed when there is none
            var errorMessageData = data
            if (errorMessageData == null) {
                try {
                    errorMessageData =
                        Gson().fromJson(
                            errorBody?.string(),
                            TypeToken.getParameterized(PayloadContainerResponse::class.java, RowResponse::class.java).type
                        )
                } catch (e: Exception) {
                }
            }

            val pair = InternalErrorConvert.convertNewType(
                errorCode = "" + errorCode,
                errorEc = errorMessageData?.errorCode,
            )

            return DataResult(
                RequestStatus.ERROR(
                    message = errorMessage ?: "",
                    null,
                    receivedHTTPErrorCode = "" + errorCode,
                    receivedServerErrorCode = data?.errorCode,
                    internalError = pair
                ), null
            )
        }


        // Non-2xx replies: the error body is parsed as a RowResponse container for the codes.
        var errorMessageData: PayloadContainerResponse<RowResponse?>?
        try {
            errorMessageData =
                Gson().fromJson<PayloadContainerResponse<RowResponse?>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, RowResponse::class.java).type
                )
        } catch (e: Exception) {
            errorMessageData = null
        }

        var internalErrorData: PayloadContainerResponse<RowResponse?>? = errorMessageData
        if (internalErrorData == null) {
            try {
                internalErrorData =
                    Gson().fromJson<PayloadContainerResponse<RowResponse?>>(
                        errorBody?.string(),
                        TypeToken.getParameterized(PayloadContainerResponse::class.java, RowResponse::class.java).type
                    )
            } catch (e: Exception) {
            }
        }

        // The internal error uses internalErrorData, which equals errorMessageData when the first
        // parse worked.
        val pair = InternalErrorConvert.convertNewType(
            errorCode = "" + errorCode,
            errorEc = internalErrorData?.errorCode,
        )

        return DataResult(
            RequestStatus.ERROR(
                message = errorMessage ?: "",
                null,
                receivedHTTPErrorCode = "" + errorCode,
                receivedServerErrorCode = errorMessageData?.errorCode,
                internalError = pair
            ), null
        )
    }

    /**
     * The token fields are read directly from the body, not from a payload container. Success is
     * any 2xx reply, and a null body gives a DTO with null token and ttl.
     */
    override suspend fun getShoppingCartToken(): DataResult<ShopCartTokenDTO> {
        val response = api.getShoppingCartToken()
        val raw = response.raw()
        val data = response.body()

        return if (raw.isSuccessful) {
            DataResult(RequestStatus.SUCCESS, ShopCartTokenDTO(accessToken = data?.accessToken, ttl = data?.ttlInSeconds))
        } else {
            // The error carries only the reason phrase, without codes or an internal error.
            DataResult(RequestStatus.ERROR(message = raw.message, null), null)
        }
    }

    override suspend fun getSingleBundleById(
        id: Int,
        type: CustomSourceType.CustomBundleType
    ): DataResult<BundleItem> {
        // The bundle's content type picks the endpoint: TV show, channel and VOD bundles each have
        // their own. Any other type makes no request and returns WRONG_DATA_TYPE.
        val customBundleContentType = type.customData.contentType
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
            return DataResult.error(
                internalError = InternalErrorResult.WRONG_DATA_TYPE
            )
        } else {
            val errorBody = response.errorBody()
            // The body is cast to PayloadContainerResponse<BundleResponse>? because response is
            // typed Response<*>.
            val body = response.body() as PayloadContainerResponse<BundleResponse>?
            val responseRaw = response.raw()
            val rawResponseMessage = response.raw().message
            val rawResponseCode = response.raw().code

            // Success maps the payload with transform, and a null payload gives null data.
            if (responseRaw.isSuccessful
                && body?.status == "OK"
            ) {
                return DataResult(
                    RequestStatus.SUCCESS,
                    body?.payload?.transform()
                )
            }

            if (responseRaw.isSuccessful
                && body?.status != "OK"
            ) {
                // The body is used as the error container unless it is null, in which case the
                // error body is parsed.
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
                return DataResult(
                    RequestStatus.ERROR(
                        message = "${rawResponseMessage.orEmpty()}",
                        null,
                        receivedHTTPErrorCode = "$rawResponseCode",
                        receivedServerErrorCode = body?.errorCode,
                        internalError = InternalErrorConvert.convertNewType(
                            "$rawResponseCode",
                            error?.errorCode
                        )
                    ),
                    null
                )
            }

            // Non-2xx replies: the first parse of the error body supplies receivedServerErrorCode.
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

            // The internal error is converted from the HTTP code plus error, which is errorModel
            // when that parsed.
            return DataResult(
                RequestStatus.ERROR(
                    message = "${rawResponseMessage.orEmpty()}",
                    null,
                    receivedHTTPErrorCode = "$rawResponseCode",
                    receivedServerErrorCode = errorModel?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        "$rawResponseCode",
                        error?.errorCode
                    )
                ),
                null
            )
        }
    }


    override suspend fun getSingleLiveEventById(id: Int): DataResult<LiveEvent> {
        // The body is cast to a container of a nullable LiveEventResponse, and a missing payload
        // on success gives null data.
        val response = api.getLiveEventById(id)
        val responseRaw = response.raw()
        val errorBody = response.errorBody()
        val body = response.body() as PayloadContainerResponse<LiveEventResponse?>?
        val rawResponseMessage = response.raw().message
        val rawResponseCode = response.raw().code

        if (responseRaw.isSuccessful && body?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS,
                body?.payload?.transform()
            )
        }

        // A non-OK 2xx reply uses the body, or a parse of the error body when there is no body.
        if (responseRaw.isSuccessful && body?.status != "OK") {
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

            return DataResult(
                RequestStatus.ERROR(
                    message = "${rawResponseMessage.orEmpty()}",
                    null,
                    receivedHTTPErrorCode = "$rawResponseCode",
                    receivedServerErrorCode = body?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        "$rawResponseCode",
                        error?.errorCode
                    )
                ),
                null
            )
        }

        // Non-2xx replies parse the error body; errorModel gives the server code.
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

        return DataResult(
            RequestStatus.ERROR(
                message = "${rawResponseMessage.orEmpty()}",
                null,
                receivedHTTPErrorCode = "$rawResponseCode",
                receivedServerErrorCode = errorModel?.errorCode,
                internalError = InternalErrorConvert.convertNewType(
                    "$rawResponseCode",
                    error?.errorCode
                )
            ),
            null
        )
    }

    override suspend fun getSingleMovieById(id: Int):
            DataResult<Movie> {
        // Same three-way handling as the live event lookup. Success maps the payload with
        // transformToMovie.
        val response = api.getMovieSingleById(id)
        val responseRaw = response.raw()
        val errorBody = response.errorBody()
        val body = response.body() as PayloadContainerResponse<MovieContentItemResponse>?
        val rawResponseMessage = response.raw().message
        val rawResponseCode = response.raw().code

        if (responseRaw.isSuccessful && body?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS,
                body?.payload?.transformToMovie()
            )
        }

        if (responseRaw.isSuccessful && body?.status != "OK") {
            // The body is the error container when present.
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
                    receivedHTTPErrorCode = "$rawResponseCode",
                    receivedServerErrorCode = body?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        "$rawResponseCode",
                        error?.errorCode
                    )
                ),
                null
            )
        }

        // Non-2xx replies: errorModel from the error body supplies the server code.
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

        return DataResult(
            RequestStatus.ERROR(
                message = "${rawResponseMessage.orEmpty()}",
                null,
                receivedHTTPErrorCode = "$rawResponseCode",
                receivedServerErrorCode = errorModel?.errorCode,
                internalError = InternalErrorConvert.convertNewType(
                    "$rawResponseCode",
                    error?.errorCode
                )
            ),
            null
        )
    }

    override suspend fun getSingleTvChannelById(id: Int): DataResult<BaseChannel?> {
        // The id is sent as a one-element list, and the reply is a list of channels.
        val apiResponse = api.getTvChannelSingleById(listOf(id))
        val rawResponse = apiResponse.raw()
        val errorBody = apiResponse.errorBody()
        val response = apiResponse.body()
        val responseCode = rawResponse.code.toString()
        val responseSuccess = rawResponse.isSuccessful
        val message = rawResponse.message

        // Local helper that parses the error body as a list container, or returns null on any
        // exception.
        fun parseErrorBody(): PayloadContainerResponse<List<TvChannelsResponse>>? = try {
            Gson().fromJson(errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, List::class.java).type)
        } catch (e: Exception) {
            null
        }

        if (responseSuccess && response?.status == "OK") {
            val channels = response?.payload?.map { it.transform() }
            // Only the first channel is returned. An empty or null list gives SUCCESS with null
            // data.
            return DataResult(requestStatus = RequestStatus.SUCCESS, data = if (!channels.isNullOrEmpty()) channels.first() else null)
        }

        // A 2xx reply with a non-OK status uses the body; non-2xx replies parse the error body.
        val errorResponse = if (responseSuccess) response else parseErrorBody()
        // If errorResponse is null, parseErrorBody runs once more for the internal error.
        val errorModel = errorResponse ?: parseErrorBody()
        val convertInternalError = InternalErrorConvert.convertNewType(responseCode, errorModel?.errorCode)
        return DataResult(requestStatus = RequestStatus.ERROR(message ?: "", null, responseCode,
                errorResponse?.errorCode, convertInternalError), data = null)
    }

    override suspend fun getSingleTvShowById(id: Int): DataResult<TvShow?> {
        // Reuses the multi-id endpoint with a single id.
        val apiResponse = api.getTvShowsByIds(listOf(id))
        val rawResponse = apiResponse.raw()
        val errorBody = apiResponse.errorBody()
        val response = apiResponse.body()
        val responseCode = rawResponse.code.toString()
        val responseSuccess = rawResponse.isSuccessful
        val message = rawResponse.message

        fun parseErrorBody(): PayloadContainerResponse<List<TvShowItemResponse>>? = try {
            Gson().fromJson(errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, List::class.java).type)
        } catch (e: Exception) {
            null
        }

        if (responseSuccess && response?.status == "OK") {
            response?.payload?.let {
                // The first show in a non-empty payload is mapped. An empty or missing payload
                // gives SUCCESS with null data.
                if (it.isNotEmpty()) return DataResult(requestStatus = RequestStatus.SUCCESS, data = it.first().transformToTvShow())
            }

            return DataResult(requestStatus = RequestStatus.SUCCESS, data = null)
        }

        // The body is the error container for a 2xx reply, and the parsed error body for others.
        val errorResponse = if (responseSuccess) response else parseErrorBody()
        val errorModel = errorResponse ?: parseErrorBody()
        val convertInternalError = InternalErrorConvert.convertNewType(responseCode, errorModel?.errorCode)
        return DataResult(requestStatus = RequestStatus.ERROR(message ?: "", null, responseCode,
                errorResponse?.errorCode, convertInternalError), data = null)
    }

    override suspend fun getSingleTvShowEpisodeById(showId: Int,
                                                    episodeId: Int,
                                                    seasonId: Int?): DataResult<TvShowEpisode?> {
        // seasonId null selects the route without a season, and the episode is fetched by show and
        // episode id.
        val apiResponse = if (seasonId == null) {
            api.getTvShowEpisodeSingleByIdWithoutSeasons(showId, episodeId)
        } else api.getTvShowEpisodeSingleByIdWithSeasons(showId, seasonId, episodeId)

        val rawResponse = apiResponse.raw()
        val errorBody = apiResponse.errorBody()
        val response = apiResponse.body()
        val responseCode = rawResponse.code.toString()
        val responseSuccess = rawResponse.isSuccessful
        val message = rawResponse.message

        fun parseErrorBody(): PayloadContainerResponse<TvShowEpisodeResponse>? = try {
            Gson().fromJson(errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, TvShowEpisodeResponse::class.java).type)
        } catch (e: Exception) {
            null
        }

        if (responseSuccess && response?.status == "OK") {
            // transformToTvShowEpisode receives the episode id and the possibly null season id.
            return DataResult(requestStatus = RequestStatus.SUCCESS, data = response?.payload?.transformToTvShowEpisode(episodeId, seasonId))
        }

        // Same error shape as the other single-item lookups: the body for 2xx replies, the parsed
        // error body otherwise.
        val errorResponse = if (responseSuccess) response else parseErrorBody()
        val errorModel = errorResponse ?: parseErrorBody()
        val convertInternalError = InternalErrorConvert.convertNewType(responseCode, errorModel?.errorCode)
        return DataResult(requestStatus = RequestStatus.ERROR(message ?: "", null, responseCode,
                errorResponse?.errorCode, convertInternalError), data = null)
    }

    override suspend fun getSingleTvShowSeasonById(
        tvShowId: Int,
        seasonId: Int,
    ): DataResult<TvShowSeason?> {
        val response = api.getTvShowSingleSeasonById(tvShowId, seasonId)
        val innerResponse = response.raw()
        val innerErrorResponse = response.errorBody()
        val body = response.body()
        val msg = innerResponse.message
        val requestCode = innerResponse.code
        // null data returned with every error of this method.
        val dataResultInstance: TvShowSeason? = null

        if (innerResponse.isSuccessful && body?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS,
                body?.let { it.payload?.transformToTvShowSeason(seasonId) }
            )
        } else if (innerResponse.isSuccessful && body?.status != "OK")
            // A non-OK 2xx reply uses the body's errorCode for both codes, without parsing the
            // error body.
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    receivedServerErrorCode = body?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        body?.errorCode
                    )
                ),
                dataResultInstance
            )
        else {
            // Non-2xx replies: one parse of the error body feeds both codes, and parse failures
            // leave payload null.
            var payload: PayloadContainerResponse<TvShowSeasonResponse>? = null
            try {
                payload = Gson().fromJson(
                    innerErrorResponse?.string(),
                    object :
                        TypeToken<PayloadContainerResponse<TvShowSeasonResponse>>() {}.type
                )
            } catch (ex: Exception) {
            }
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    receivedServerErrorCode = payload?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        payload?.errorCode
                    )
                ),
                dataResultInstance
            )
        }
    }

    override suspend fun getSubscriptionData(): DataResult<SubscriptionData?> {
        // The platform value is read from the app config at call time.
        val response = api.getSubscriptionData(AppConfigProvider.config.platform)
        val innerResponse = response.raw()
        val innerErrorResponse = response.errorBody()
        val body = response.body()
        val msg = innerResponse.message
        val requestCode = innerResponse.code
        val dataResultInstance: SubscriptionData? = null

        if (innerResponse.isSuccessful && body?.status == "OK") {
            return DataResult(
                RequestStatus.SUCCESS,
                body?.let { it.payload?.transformSubscriptionData() }
            )
        } else if (innerResponse.isSuccessful && body?.status != "OK")
            // A non-OK 2xx reply takes both codes from the body's errorCode.
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    receivedServerErrorCode = body?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        body?.errorCode
                    )
                ),
                dataResultInstance
            )
        else {
            // Non-2xx replies: one parse of the error body, with failures swallowed.
            var payload: PayloadContainerResponse<SubscriptionDataResponse>? = null
            try {
                payload = Gson().fromJson(
                    innerErrorResponse?.string(),
                    object :
                        TypeToken<PayloadContainerResponse<SubscriptionDataResponse>>() {}.type
                )
            } catch (ex: Exception) {
            }
            return DataResult(
                RequestStatus.ERROR(
                    msg ?: "",
                    null,
                    requestCode.toString(),
                    receivedServerErrorCode = payload?.errorCode,
                    internalError = InternalErrorConvert.convertNewType(
                        requestCode.toString(),
                        payload?.errorCode
                    )
                ),
                dataResultInstance
            )
        }
    }

    override suspend fun getToA(): DataResult<LoginAnnouncement?> {
        val response = api.getToAMessage()
        return if (response.body()?.status == "OK") {
            // Only the first announcement is used, and the tokens come from the same payload.
            val announcements = response.body()?.payload?.announcements?.firstOrNull()
            val tokens = response.body()?.payload?.tokens
            DataResult(RequestStatus.SUCCESS, LoginAnnouncement(
                announcements?.message, announcements?.subject, when(announcements?.buttonType){
                    "OK" -> AnnouncementButtonType.OK
                    else -> AnnouncementButtonType.OK_CANCEL
                }, tokens))
        }
        else DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getTvCategoryList(
        allItem: TvCategory?,
    ): DataResult<List<TvCategory>> {
        val response = api.getTvCategoryList()

        if (response.body()?.status == "OK") {
            // Categories are mapped and then sorted by sortOrder. A null payload gives an empty
            // list.
            val dataResultInstance = (response.body()?.payload?.map { it.transform() } ?: emptyList())
                .sortedBy { it.sortOrder }.toMutableList()
            if (allItem != null) {
                // allItem is inserted after sorting, so it always stays first. Example: sortOrders
                // 3 and 1 plus allItem give [allItem, order 1, order 3].
                dataResultInstance.add(0, allItem)
            }

            return DataResult(RequestStatus.SUCCESS, dataResultInstance)
        }
        return DataResult(
            createRequestErrorResult(response),
            null
        )
    }

    override suspend fun getTvChannelsList(
        categories: List<TvCategory>?,
        onlyRecommended: Boolean,
        recommendTo: List<BaseNameEntity>?,
        count: Int,
    ): DataResult<TvChannelsDTO> {
        // categoryId is always "0".
        val optionQueries = mutableMapOf<String, String>()
        optionQueries["categoryId"] = "0"
        // count and recommended-to are sent only with onlyRecommended. The count argument is
        // ignored otherwise.
        if(onlyRecommended) {
            optionQueries["only-recommended"] = "true"
            optionQueries["count"] = count.toString()
            if(recommendTo != null) {
                optionQueries["recommended-to"] = formRecommendTo(recommendTo)
            }
        }
        // V3 calls getTvChannelsList. Older APIs also get type=TV and call the V2 endpoint.
        val response = if (coreSystemProvider.isApiVersionV3) api.getTvChannelsList(optionQueries) else {
            optionQueries["type"] = "TV"
            api.getTvChannelsListV2(optionQueries)
        }

        return if (response.body()?.status == "OK") {
            val responseList = response.body()?.payload
            // A null payload on success gives empty channels and empty category links rather than
            // an error.
            if (responseList != null) {
                // Category links are built by transformToChannelAndCategorIdsDTO from the raw
                // responses and the given categories.
                DataResult(RequestStatus.SUCCESS, TvChannelsDTO(
                    channels = responseList.map { it.transform() },
                    channelAndCategoryIdsDTOList = transformToChannelAndCategorIdsDTO(responseList, categories)
                ))
            } else DataResult(RequestStatus.SUCCESS, TvChannelsDTO(
                channels = emptyList(),
                channelAndCategoryIdsDTOList = emptyList()
            ))
        } else return DataResult(createRequestErrorResult(response), null)
    }

    /**
     * Builds one query for the main folder's channels. recommended-to is sent only with
     * onlyRecommended, and only-favorites only when asked.
     */
    suspend fun getTvChannelsListNew(
        mainFolderId: Int,
        onlyRecommended: Boolean,
        onlyFavorites: Boolean,
        count: Int?,
        recommendedToList: List<BaseNameEntity>?
    ): DataResult<Content<BaseChannel>> {
        val queryMap = mutableMapOf<String, String>()
        queryMap["categoryId"] = mainFolderId.toString()
        if (onlyRecommended) {
            queryMap["only-recommended"] = "true"
            if (recommendedToList != null) {
                queryMap["recommended-to"] = formRecommendTo(recommendedToList)
            }
        }
        if (onlyFavorites) {
            queryMap["only-favorites"] = "true"
        }
        // A null count falls back to 36 channels. Example: mainFolderId 4, count null and no flags
        // give categoryId=4, count=36, type=TV, page=0.
        queryMap["count"] = (count ?: 36).toString()

        queryMap["type"] = "TV"
        // Always asks for the first page of the main folder's category with type TV, so only one page of channels
        // is loaded.
        queryMap["page"] = "0"
        val tvChannelListResponse = api.getTvChannelsListNew(queryMap)

        val tvChannelResponse = tvChannelListResponse.body()
        val rawResponse = tvChannelListResponse.raw()
        val errorBody = tvChannelListResponse.errorBody()
        val message = rawResponse.message
        val code = rawResponse.code
        return if (rawResponse.isSuccessful && tvChannelResponse?.status == "OK") {
            // A null payload returns SUCCESS with null data straight from the elvis, skipping the
            // transform.
            DataResult(
                RequestStatus.SUCCESS, (tvChannelResponse.payload ?: return DataResult(
                    RequestStatus.SUCCESS, null
                )).transformToChannels(true)
            )
        } else {
            // Reads the error payload from the error body, null if it can't be parsed
            fun parseErrorBody(): PayloadContainerResponse<*>? = try {
                // Parses as PayloadContainerResponse<ContentResponse<*>>. Any parse failure,
                // including an empty error body, yields null.
                Gson().fromJson<PayloadContainerResponse<*>>(
                    errorBody?.string(),
                    TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type
                )
            } catch (e: Exception) {
                null
            }
            // A 2xx reply uses the body as the error container; other replies parse the error
            // body.
            val errorResponse = if (rawResponse.isSuccessful) tvChannelResponse else parseErrorBody()
            // When errorResponse is null, the error body is parsed again just for the internal
            // error.
            val convertToInnerError = InternalErrorConvert.convertNewType(
                code.toString(),
                (errorResponse ?: parseErrorBody())?.errorCode
            )
            DataResult(
                RequestStatus.ERROR(
                    (message ?: ""),
                    null,
                    code.toString(),
                    errorResponse?.errorCode,
                    convertToInnerError
                ), null)
        }
    }

    override suspend fun getTvShowEpisodeById(
        tvShowId: Int, seasoFromRequestId: Int?, episodeId: Int
    ): DataResult<TvShowEpisode> {
        // A null season id uses the show-level episode route; otherwise the season route.
        val episodeResponse =
            if (seasoFromRequestId == null) api.getTvShowEpisodeById(id = tvShowId, episodeId = episodeId) else
                api.getTvShowEpisodeByIdWithSeason(tvShowId = tvShowId, seasonId = seasoFromRequestId, episodeId = episodeId)

        // Success needs status "OK". The payload is mapped with the show id and the requested
        // season id.
        val isSuccess = episodeResponse.body()?.status == "OK"
        return if (isSuccess)
            DataResult.success(episodeResponse.body()?.payload?.transformToTvShowEpisode(
                tvShowId,seasoFromRequestId))
        else
            DataResult(createRequestErrorResult(episodeResponse), null)
    }

    override suspend fun getTvShowEpisodeUrl(tvShowId: Int, episodeId: Int): DataResult<TvShowUrl> {
        // Retried once after a session refresh on 401.
        val response = requestUrlWithRestoreSessionTry(request = { api.getTvShowEpisodeUrl(tvShowId, episodeId) })
        val isSuccess = response.body()?.status == "OK"
        return if (isSuccess)
            // Success with no payload still yields TvShowUrl(null, episodeId).
            DataResult(RequestStatus.SUCCESS,
                       response.body()?.payload?.transformToTvShowUrl(episodeId) ?: TvShowUrl(null, episodeId))
        else
            DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getTvShowEpisodes(
        tvShowRequestModel: TvShowRequestModel,
        tvShowId: Int
    ): DataResult<Content<TvShowEpisode>> {
        // A null searchString is sent as an empty query. Paging and sort come from
        // tvShowRequestModel.
        val episodesResponse = api.getTvShowEpisodes(tvShowId = tvShowId, countOfElements = tvShowRequestModel.count,
                                                     numberOfPage = tvShowRequestModel.page, query = tvShowRequestModel.searchData.searchString ?: "",
                                                     sortBy = tvShowRequestModel.sort.sortBy, sortOrder = tvShowRequestModel.sort.sortOrder)
        val isSuccess = episodesResponse.body()?.status == "OK"

        return if (isSuccess)
            // Episodes are mapped with the show id and a null season.
            DataResult(RequestStatus.SUCCESS, episodesResponse.body()?.payload?.transformToTvShowEpisodes(tvShowId, null))
        else
            DataResult(createRequestErrorResult(episodesResponse), null)
    }

    override suspend fun getTvShowEpisodesForSeason(
        tvShowRequestModel: TvShowRequestModel,
        tvShowId: Int,
        seasonId: Int
    ): DataResult<Content<TvShowEpisode>> {
        // Same as getTvShowEpisodes but scoped to one season. The seasonId is also passed into the
        // transform.
        val episodesResponse =
            api.getTvShowEpisodesForSeason(id = tvShowId, seasonId = seasonId, count = tvShowRequestModel.count,
                                           page = tvShowRequestModel.page, query = tvShowRequestModel.searchData.searchString
                                                                                                ?: "",
                                           sortBy = tvShowRequestModel.sort.sortBy, sortOrder = tvShowRequestModel.sort.sortOrder)
        val isSuccess = episodesResponse.body()?.status == "OK"

        return if (isSuccess)
            DataResult(RequestStatus.SUCCESS, episodesResponse.body()?.payload?.transformToTvShowEpisodes(tvShowId, seasonId))
        else
            DataResult(createRequestErrorResult(episodesResponse), null)
    }

    override suspend fun getTvShowSeasonById(tvShowId: Int, seasonsId: Int): DataResult<TvShowSeason> {
        // The season is mapped through transformToTvShowSeason with the tvShowId. A null payload
        // gives SUCCESS with null data.
        val urlResponse = api.getTvShowSeasonById(tvShowId, seasonsId)
        return if (urlResponse.body()?.status == "OK") {
            DataResult.success(urlResponse.body()
                    ?.payload
                    ?.transformToTvShowSeason(tvShowId))
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }

    override suspend fun getTvShowTrailerUrl(tvShowId: Int): DataResult<TvShowUrl> {
        // Retried once after refresh on 401. A missing payload yields TvShowUrl(null, tvShowId).
        val urlResponse = requestUrlWithRestoreSessionTry { api.getTvShowTrailerUrl(tvShowId) }
        return if (urlResponse.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                urlResponse.body()?.payload
                    ?.let {
                        it.transformToTvShowUrl(tvShowId)
                    } ?: TvShowUrl(null, tvShowId))
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }

    override suspend fun getTvShowUrlForSeasonedEpisode(tvShowId: Int, episodeId: Int, seasonedId: Int): DataResult<TvShowUrl> {
        // The endpoint arguments are tvShowId, episodeId and seasonedId in that order. A missing
        // payload yields TvShowUrl(null, episodeId).
        val urlResponse = requestUrlWithRestoreSessionTry { api.getTvShowUrlForSeasonedEpisode(tvShowId, episodeId, seasonedId) }
        return if (urlResponse.body()?.status == "OK") {
            DataResult(
                RequestStatus.SUCCESS,
                urlResponse.body()?.payload
                    ?.let {
                        it.transformToTvShowUrl(episodeId)
                    } ?: TvShowUrl(null, episodeId))
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }

    override suspend fun getTvShows(getTvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShow>> {
        // run lets count, page, sort, searchData, isOnlyFavorite and categoryId be read from the
        // request model directly.
        val url = getTvShowRequestModel.run {
            val sortOrder = sort.sortOrder
            val sortBy = sort.sortBy
            val searchString = searchData.searchString
            // Only the favourite case passes the extra flag argument, as the string "true".
            if (isOnlyFavorite) api.getTvShows(count, page, searchString
                    ?: "", sortBy, sortOrder, categoryId, isOnlyFavorite.toString())
            else api.getTvShows(count, page, searchString
                    ?: "", sortBy, sortOrder, categoryId)
        }
        // A failed request is reported as an error without content
        return if (url.body()?.status == "OK") {
            DataResult(RequestStatus.SUCCESS, url.body()?.payload?.let { it.transformToTvShow() })
        } else DataResult(createRequestErrorResult(url), null)
    }

    suspend fun getTvShowsByIds(tvShowIds: List<Int>): DataResult<Content<TvShow>> {
        val url = api.getTvShowsByIds(tvShowIds)
        return if (url.body()?.status == "OK") {
            // The plain list payload is wrapped in ContentResponse(content = ...) so the same
            // transformToTvShow can be used.
            DataResult(RequestStatus.SUCCESS, ContentResponse(content = url.body()?.payload).transformToTvShow())
        } else DataResult(createRequestErrorResult(url), null)
    }

    override suspend fun getTvShowsCategories(): DataResult<List<TvShowCategory>> {
        val urlResponse = api.getTvShowsCategories()
        return if (urlResponse.body()?.status == "OK") {
            // Only payload.content is mapped. A null payload or content gives an empty list.
            DataResult(
                RequestStatus.SUCCESS,
                urlResponse.body()?.payload?.content?.map { it.transformToTvShowCategory() } ?: emptyList())
        } else DataResult(createRequestErrorResult(urlResponse), null)
    }

    override suspend fun getTvShowsDataByRow(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<TvShow>> {
        val resource = dropSlashIfNeed(customData.resource)

        // Paging is sent only for paged rows.
        val queryMap = formBasePagingQueryMap(
                page = requestModel.page,
                pageSize = requestModel.count,
                isInLibrary = customData.paged
        )

        val response = api.getCustomTvShowsData(resource, queryMap)
        val raw = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()
        val message = raw.message
        val code = raw.code

        if (raw.isSuccessful && body?.status.equals("OK", false)) {
            // Mapped with paged and topContent from the row. A null payload gives null data.
            val content = if (body?.payload != null) body.payload.transformToTvShow(customData.paged, customData.style.topContent) else null
            return DataResult(RequestStatus.SUCCESS, content)
        } else if (raw.isSuccessful && !body?.status.equals("OK", false)) {
            // The body is the error container when present; otherwise the error body is parsed.
            val tempBody = if (body == null) try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            } else body
            return DataResult(RequestStatus.ERROR(message ?: "", null, code.toString(), body?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), tempBody?.errorCode)), null)
        } else {
            // Non-2xx replies: parsedBody supplies the server code and tempBody the internal one.
            val parsedBody = try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            }
            val tempBody = if (parsedBody == null) try {
                Gson().fromJson<PayloadContainerResponse<ContentResponse<*>>>(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ContentResponse::class.java).type)
            } catch (e: Exception) {
                null
            } else parsedBody
            return DataResult(RequestStatus.ERROR(message ?: "", null, code.toString(), parsedBody?.errorCode,
                    InternalErrorConvert.convertNewType(code.toString(), tempBody?.errorCode)), null)
        }
    }

    override suspend fun getTvShowsSeasons(showId: Int, requestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>> {

        val count = requestModel.count
        val page = requestModel.page
        val sortOrder = requestModel.sort.sortOrder
        val sortBy = requestModel.sort.sortBy
        // A null search string becomes an empty query.
        val searchString = (requestModel.searchData.searchString) ?: ""

        val response = api.getTvShowsSeasons(showId, count, page, searchString, sortBy, sortOrder)
        if (response.body()?.status.equals("OK", false)) {
            // Seasons are mapped with the show id. A null payload gives SUCCESS with null data.
            val content = response.body()?.payload?.transformToTvShowSeasons(showId)
            return DataResult(RequestStatus.SUCCESS, content)
        } else {
            return DataResult(createRequestErrorResult(response), null)
        }
    }

    /**
     * Sub-categories come from payload.content. A missing content list gives an empty list on
     * success.
     */
    suspend fun getTvShowsSubCategories(tvShowId: Int): DataResult<List<TvShowCategory>> {
        val response = api.getTvShowsSubCategories(tvShowId)

        if (response.body()?.status.equals("OK", false)) {
            val categoryResponse: ContentResponse<OnDemandCategoryResponse>? = response.body()?.payload
            val content: List<OnDemandCategoryResponse>? = categoryResponse?.content
            val resultCategories: List<TvShowCategory>? = content?.map { onDemandCategoryResponse -> onDemandCategoryResponse.transformToTvShowCategory() }
            return DataResult(RequestStatus.SUCCESS, resultCategories ?: emptyList())
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    suspend fun getTvShowsUpdatedInfo(): DataResult<List<UpdateTimeItem>> {
        val response = api.getTvShowListUpdatedInfo()

        // A successful reply with no payload gives an empty list, and a missing updated value
        // becomes an empty string.
        return if (response.body()?.status.equals("OK", false)) {
            val content = response.body()?.payload
            if (content != null) {
                DataResult(RequestStatus.SUCCESS, content.map { UpdateTimeItem(it.id, it.updated ?: "") })
            } else {
                DataResult(RequestStatus.SUCCESS, emptyList())
            }
        } else {
            return DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getTvUrlNew(epgId: Int, startTime: Long, isTimeShift: Boolean, rewindType: RewindType?): DataResult<TVUrl> {
        val queryMap = mutableMapOf<String, String>()
        // With isTimeShift false the map stays empty, whatever rewindType is, so the live stream
        // is requested.
        if (isTimeShift) {
            // Example: DVR at startTime 1700 sends startTime=1700 and dvr=true. OldRewind sends
            // only startTime, and null sends nothing.
            when (rewindType) {
                RewindType.DVR -> {
                    queryMap["startTime"] = "$startTime"
                    queryMap["dvr"] = "true"
                }
                RewindType.OldRewind -> {
                    queryMap["startTime"] = "$startTime"
                }
                RewindType.REWIND -> {
                    queryMap["startTime"] = "$startTime"
                    queryMap["rewind"] = "true"
                }
                RewindType.TIMESHIFT -> {
                    queryMap["startTime"] = "$startTime"
                    queryMap["timeshift"] = "true"
                }
                null -> {
                }
            }
        }

        val inputLambda: suspend () -> Response<PayloadContainerResponse<UrlResponse>> = { api.getTVUrl(epgId, queryMap) }
        // One retry after refreshSession if the first reply is 401. The lambda reuses the same
        // queryMap.
        val response = requestUrlWithRestoreSessionTry(inputLambda)

        return if (response.body()?.status.equals("OK", false)) {
            val content = response.body()?.payload
            // With no payload, a placeholder TVUrl with null url, TV statistics type and no rewind
            // options is returned as success.
            val result = content?.transformToTVUrl(epgId) ?: TVUrl(null, epgId, null, MediaStatisticsType.TV, liveRewindOptions = null)
            return DataResult(RequestStatus.SUCCESS, result)
        } else {
            return DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun getUpdateTimeForTvChannels(): DataResult<List<UpdateTimeItem>> {
        // V3 and older APIs use different update-info endpoints, and both return the same
        // container shape.
        val response = if (coreSystemProvider.isApiVersionV3) api.getUpdateInfoForChannels() else api.getUpdateInfoForChannelsV2()

        response.body()?.let { if (it.status == "OK") {
            val list = mutableListOf<UpdateTimeItem>()
            (it.payload as List<UpdateTimeResponse>?)?.forEach { item -> list.add(UpdateTimeItem(item.id, (item.updated ?: ""))) }
            return DataResult(RequestStatus.SUCCESS, list)
        } }

        // A null body or a non-OK status goes through createRequestErrorResult.
        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun getUserAccountInfo(): UserAccountInfo? {
        val response = api.getAccountInfo()
        // Only a 2xx reply with a payload yields account info. Every other case returns null
        // without detail.
        if (response.raw().isSuccessful) {
            response.body()?.payload?.let {
                return it.toAccountInfo()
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
        // pageSize is passed before page, matching the endpoint's parameter order.
        val response = api.getVodsContinueWatching(pageSize, page, typeId, sortOrder)

        response.body()?.let { if (it.status == "OK") {
            // The payload goes through transformToVodContinueWatching, and a null payload gives
            // null data.
            val content: Content<Vod>? = it.payload?.transformToVodContinueWatching()
            return DataResult(RequestStatus.SUCCESS, content)
        } }

        return DataResult(createRequestErrorResult(response), null)
    }

    override suspend fun initLoginViaPhoneNumber(sessionId: String, phoneNumber: String): DataResult<InitPhoneDataDTO> {
        val body = InitLoginViaPhoneRequestBody(phoneNumber)
        // sessionId is the first endpoint argument and the phone number goes in the body.
        val response = api.initLoginViaPhoneNumber(sessionId, body)

        val rawResponse = response.raw()
        val errorResponse = response.errorBody()
        val errorCode = rawResponse.code

        if (rawResponse.isSuccessful) {
            // A 2xx reply is handed whole to transformToPhoneData, which builds the result.
            return response.transformToPhoneData()
        }

        var parsedError: PayloadContainerResponse<InitPhoneEntityResponse>? = null
        try {
            // Non-2xx replies: the parsed error container supplies the server code and
            // remainsSeconds.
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
        val tordanorErrorCode = InternalErrorConvert.convertNewType(errorCode.toString(), convertedError?.errorCode)
        // Example: the server code SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID is reported as
        // PHONE_NUMBER_NOT_VALID; all others pass through.
        val internalErrorResult =
            if (tordanorErrorCode == InternalErrorResult.SUBSCRIBER_PHONE_NUMBER_IS_NOT_VALID) InternalErrorResult.PHONE_NUMBER_NOT_VALID else tordanorErrorCode

        val requestStatus =
            RequestStatus.ERROR(
                rawResponse.message ?: "", null, errorCode.toString(), parsedError?.errorCode, internalErrorResult
            )
        // The error result still carries remainsSeconds from the error payload, so the caller can
        // show a wait time.
        return DataResult(
            requestStatus,
            InitPhoneDataDTO(payload = null, remainsSeconds = parsedError?.payload?.remainsSeconds)
        )
    }

    override suspend fun initiateResetPasswordProcess(authToken: String, email: String): DataResult<RegisterDataDTO> {
        val body = EmailRequestDto(email)
        // authToken is the first endpoint argument and the email goes in the body.
        val response = api.initiateResetPasswordProcess(authToken, body)

        val rawResponse = response.raw()
        val errorResponse = response.errorBody()
        val errorCode = rawResponse.code

        if (response.raw().isSuccessful) {
            // Only the data of transformToRegisterData is kept, and the status is forced to
            // SUCCESS.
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
        val tordanorErrorCode = InternalErrorConvert.convertNewType(errorCode.toString(), convertedError?.errorCode)
        val requestStatus =
            RequestStatus.ERROR(
                rawResponse.message ?: "", null, errorCode.toString(), parsedError?.errorCode, tordanorErrorCode
            )
        // Errors also return transformToRegisterData's data. The code does not show what that
        // mapping yields for a failed response.
        return DataResult(requestStatus, response.transformToRegisterData().data)
    }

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
        // Arguments are passed positionally. deviceFriendlyName comes before activationId here,
        // unlike in the parameter list.
        val loginRequestBodyData = LoginRequestData(
            loginPin, password, portalPin, phoneNumber, email, mac, deviceId, deviceFriendlyName, activationId, activationCode, selectedCard
        )

        // Without any other credentials the login goes by MAC
        val isLogMac = phoneNumber.isNullOrEmpty() && email.isNullOrEmpty() && mac.isNullOrEmpty() && activationId.isNullOrEmpty() && activationCode.isNullOrEmpty() && !isGuestToken

        // A guest token uses the guest login endpoint; every other login uses the normal one. Both
        // receive appKey and the same body.
        val response = if (isGuestToken) api.loginGuestType(appKey, loginRequestBodyData) else api.login(appKey, loginRequestBodyData)

        // transform gets isLogMac and isGuestToken and returns the DataResult that the rest of
        // this method inspects.
        val result = response.transform(isLogMac, isGuestToken)

        // Success sets the cookie and returns the transform's result as it is.
        if (result.requestStatus == RequestStatus.SUCCESS) {
            ApiProvider.setCookie()
            return result
        } else if ((result.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.SUBSCRIPTION_HAS_BEEN_EXPIRED) {
            ApiProvider.setCookie()
        }

        // The error is passed through mutateIfNeededNoSessionToAuthNoSession, and the transform's
        // data is kept.
        return DataResult(
            mutateIfNeededNoSessionToAuthNoSession(result.requestStatus as RequestStatus.ERROR),
            result.data
        )

    }

    override suspend fun loginByQRFromMobile(qrSessionCode: String, deviceFriendlyName: String, deviceId: String): DataResult<out Any?> {
        // Sends the scanned session code with this device's friendly name and id.
        val response = api.loginByQRFromMobile(
            QrCodeLoginDTORequest(
                qrSessionCode, QrCodeLoginDeviceInfoDTORequest(deviceFriendlyName, deviceId)
            )
        )

        val rawResponse = response.raw()

        val rawCode = rawResponse.code
        // Any 2xx reply is success with null data, and no cookie is set here.
        if (rawResponse.isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        } else {
            val errorBodyData: PayloadContainerResponse<ResponseBody>? = parseInAppError(response)
            // When the first parse gave nothing, parseInAppError runs again for the internal
            // error.
            val internalError = InternalErrorConvert.convertNewType(rawCode.toString(), (errorBodyData ?: parseInAppError(response))?.errorCode)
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
        // Sends phone, activation code, device id and device name with the app key.
        val res = api.loginViaPhoneNumber(appKey, DoLoginViaPhoneRequestBody(phone, activationCode, deviceId, deviceName))

        val rawResponse = res.raw()

        val rawCode = rawResponse.code
        if (rawResponse.isSuccessful) {
            // The cookie is set before transform(true, false) builds the result, so it is set even
            // if the transform reports a failure.
            ApiProvider.setCookie()
            return res.transform(true, false)
        } else {

            // Non-2xx replies: the parsed error container gives the server code.
            val errorBodyData: PayloadContainerResponse<LoginPayloadResponse>? = parseInAppError(res)
            val internalError = InternalErrorConvert.convertNewType(rawCode.toString(), (errorBodyData ?: parseInAppError(res))?.errorCode)
            val result = RequestStatus.ERROR(
                rawResponse.message ?: "",
                null,
                rawCode.toString(),
                errorBodyData?.errorCode,
                internalError
            )
            // An expired subscription still sets the cookie while the error is returned.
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
        // Only a 2xx reply clears the cookie. On failure the cookie is kept.
        if (response.raw().isSuccessful) {
            ApiProvider.clearCookie()
            return DataResult(RequestStatus.SUCCESS, null)
        }
        // The error is built by createRequestErrorResult, then NO_SESSION is renamed for the
        // logout context.
        return DataResult(mutateIfNeededNoSessionToAuthNoSession(createRequestErrorResult(response)), null)
    }

    override suspend fun markMovieAsWatched(videoId: Int) {
        // The response is discarded, so failures are silent to the caller.
        api.markMovieAsWatched(videoId)
    }

    suspend fun markTvShowEpisodeAsWatched(videoId: Int, episodeId: Int): DataResult<out Any?> {
        // A 2xx reply is success with null data; anything else goes through
        // createRequestErrorResult.
        val response = api.markTvShowEpisodeAsWatched(videoId, episodeId)
        if (response.raw().isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    suspend fun markTvShowSeasonedEpisodeAsWatched(videoId: Int, seasonId: Int, episodeId: Int): DataResult<out Any?> {
        // Same as the episode variant, with a season id in the route.
        val response = api.markTvShowSeasonedEpisodeAsWatched(videoId, seasonId, episodeId)
        if (response.raw().isSuccessful) {
            return DataResult(RequestStatus.SUCCESS, null)
        }
        return DataResult(createRequestErrorResult(response), null)
    }

    // Reads the error body as a payload container; null if it can't be parsed
    internal inline fun <reified T> parseInAppError(data: Response<PayloadContainerResponse<T>>): PayloadContainerResponse<T>? {
        // inline plus reified gives T::class.java for the parameterized container type.
        return try {
            Gson().fromJson(
                data.errorBody()?.string(),
                TypeToken.getParameterized(PayloadContainerResponse::class.java, T::class.java).type
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun reCreateApiMechanism(domain: String?) {
        // Example: with no redirect and domain "a", api is rebuilt for "a". With an active
        // redirect or an empty domain, it is rebuilt for ApiProvider.getServerUrl().toString().
        val urlUse = if (domain.isNullOrEmpty() || isRedirectUrlActive) ApiProvider.getServerUrl().toString() else domain
        // api is rebuilt before apiQR, and both receive the same urlUse.
        this.api = ApiProvider.api(app, urlUse, announcementsProcessing, coreSystemProvider)
        // The QR long poll's client follows the same host, as on a redirect.
        apiQR = ApiProvider.api(app, urlUse, announcementsProcessing, coreSystemProvider, 60L)
    }

    override suspend fun refreshSession(): DataResult<Unit?> {
        // Uses api, not apiQR. requestUrlWithRestoreSessionTry calls this between its two
        // attempts.
        val response = api.refreshSession()

        // Any 2xx reply counts as a refreshed session.
        return if (response.raw().isSuccessful) {
            DataResult(RequestStatus.SUCCESS, null)
        } else {
            DataResult(createRequestErrorResult(response), null)
        }
    }

    override suspend fun registerSubscriber(code: String, subscriber: Subscriber): DataResult<RegisterDataDTO> {
        // apply makes registerSubscriber inside resolve to api's endpoint, not to this method.
        api.apply {
            val response = registerSubscriber(code,
                    SubscriberRequestBody(subscriber.email, subscriber.password, subscriber.username))
            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            return if (rawResponse.isSuccessful) {
                // A 2xx reply still needs status "OK". Otherwise createRequestErrorResult reads
                // the body's errorCode on a 200.
                if ((response.body() as PayloadContainerResponse<*>?)?.status == "OK")
                    response.transformToRegisterData()
                else
                    DataResult(createRequestErrorResult(response), null)
            } else {
                // Non-2xx replies: the parsed container gives receivedServerErrorCode.
                var payloadContainer: PayloadContainerResponse<SubscriberEntityResponse>? = null
                try {
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<SubscriberEntityResponse>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, SubscriberEntityResponse::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<SubscriberEntityResponse>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        throwable = null,
                        receivedHTTPErrorCode = mainCode.toString(),
                        receivedServerErrorCode = payloadContainer?.errorCode,
                        internalError = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)), null)
            }
        }
    }

    override suspend fun requestNewCodeForPhoneNumberLogin(code: String, superDomain: String): DataResult<InitPhoneDataDTO> {
        // apply makes the inner requestNewCodeForPhoneNumberLogin call refer to api's endpoint.
        api.apply {
            val response = requestNewCodeForPhoneNumberLogin(code,
                    NewCodeForLoginViaPhoneRequestBody(superDomain))
            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            return if (rawResponse.isSuccessful)
                // A 2xx reply is mapped whole by transformToPhoneData.
                response.transformToPhoneData()
            else {
                var payloadContainer: PayloadContainerResponse<InitPhoneEntityResponse>? = null
                try {
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<InitPhoneEntityResponse>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, InitPhoneEntityResponse::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<InitPhoneEntityResponse>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                // The error result carries remainsSeconds from the error payload, so a retry timer
                // can be shown.
                DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        throwable = null,
                        receivedHTTPErrorCode = mainCode.toString(),
                        receivedServerErrorCode = payloadContainer?.errorCode,
                        internalError = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)),
                        InitPhoneDataDTO(null, payloadContainer?.payload?.remainsSeconds))
            }
        }
    }

    override suspend fun resetPassword(emailCode: String, superDomain: String, code: String, password: String): DataResult<Any?> {
        // apply routes the inner resetPassword call to api. The new password, superDomain and code
        // go in the body.
        api.apply {
            val response = resetPassword(emailCode, NewPasswordRequestBody(superDomain, password, code))
            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            // Any 2xx reply counts as success with null data.
            return if (rawResponse.isSuccessful)
                DataResult(RequestStatus.SUCCESS, null)
            else {
                var payloadContainer: PayloadContainerResponse<ResponseBody>? = null
                try {
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<ResponseBody>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ResponseBody::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<ResponseBody>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                // The server code comes from payloadContainer, and the internal error from
                // errorTypeContainer.
                val result: DataResult<Any?> = DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        throwable = null,
                        receivedHTTPErrorCode = mainCode.toString(),
                        receivedServerErrorCode = payloadContainer?.errorCode,
                        internalError = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)), null)

                result
            }
        }
    }

    override fun resetRedirect() {
        // The flag is cleared first, so a later reCreateApiMechanism may use its own domain again.
        isRedirectUrlActive = false
        // Both clients are rebuilt from getResultUrl, i.e. the configured instance url or
        // beginServerUrl.
        api = ApiProvider.api(app, getResultUrl(), announcementsProcessing, coreSystemProvider)
        apiQR = ApiProvider.api(app, getResultUrl(), announcementsProcessing, coreSystemProvider, 60L)
        // The QA hook is notified after the rebuild, with a fresh read of getResultUrl.
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    /**
     * Same steps as resetRedirect, declared suspend for coroutine callers; it does not suspend
     * itself.
     */
    suspend fun resetRedirectSuspend() {
        isRedirectUrlActive = false
        api = ApiProvider.api(app, getResultUrl(), announcementsProcessing, coreSystemProvider)
        apiQR = ApiProvider.api(app, getResultUrl(), announcementsProcessing, coreSystemProvider, 60L)
        QAUtils.onUrlWasChanged(getResultUrl())
    }

    override suspend fun redirect(url: String) {
        // A missing trailing slash is added, e.g. a url ending in /v1 becomes one ending in /v1/.
        val preparedUrl = if (url.endsWith('/')) {
            url
        } else {
            "$url/"
        }

        // Marks the redirect active before rebuilding, so reCreateApiMechanism keeps this host
        // until a reset.
        isRedirectUrlActive = true
        // The QA hook hears of the new url before the clients are rebuilt, the reverse of the
        // reset order.
        QAUtils.onUrlWasChanged(preparedUrl)
        api = ApiProvider.api(app, preparedUrl, announcementsProcessing, coreSystemProvider)
        apiQR = ApiProvider.api(app, preparedUrl, announcementsProcessing, coreSystemProvider, 60L)
    }

    override suspend fun retrievePasswordVerifyCode(emailCode: String, email: String, uuid: String): DataResult<Long?> {
        api.apply {
            // apply routes resendPasswordResetCode to api. The email is sent in IdRequestBody and
            // emailCode is the first argument.
            val response = resendPasswordResetCode(emailCode, IdRequestBody(email))

            val rawResponse = response.raw()
            val responseErrorbody = response.errorBody()
            val mainCode = rawResponse.code

            // Any 2xx reply is success with null data.
            return if (rawResponse.isSuccessful)
                DataResult(RequestStatus.SUCCESS, null)
            else {
                var payloadContainer: PayloadContainerResponse<ConfirmationEmailResponse>? = null
                try {
                    val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type
                    payloadContainer = Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(responseErrorbody?.string(), containedType)
                } catch (ex: Exception) {
                }
                // The error type comes from a second parse attempt when the first one gave nothing
                var errorTypeContainer = payloadContainer
                if (errorTypeContainer == null) {
                    try {
                        val containedType = TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type
                        errorTypeContainer = Gson().fromJson<PayloadContainerResponse<ConfirmationEmailResponse>>(responseErrorbody?.string(), containedType)
                    } catch (ex: Exception) {
                    }
                }

                // The error result carries remainsSeconds from the first parse as data.
                DataResult(RequestStatus.ERROR(message = rawResponse.message ?: "",
                        throwable = null,
                        receivedHTTPErrorCode = mainCode.toString(),
                        receivedServerErrorCode = payloadContainer?.errorCode,
                        internalError = InternalErrorConvert.convertNewType(mainCode.toString(), errorTypeContainer?.errorCode)),
                        payloadContainer?.payload?.remainsSeconds)
            }
        }
    }

    // Implements the ApiGet network calls and maps their responses to DataResult.
    override suspend fun retrieveVerifyCode(type: String, id: String): DataResult<*> {
        // type is the first endpoint argument and id is wrapped in IdRequestBody.
        val response = api.retrieveVerifyCode(type, IdRequestBody(id))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        if (rawResponse.isSuccessful) {
            // Any 2xx reply is success with Unit data.
            return DataResult(requestStatus = RequestStatus.SUCCESS, data = Unit)
        } else {
            // The first parse reads the payload as Any, and the further attempt uses ResponseBody
            // as the payload type.
            val payloadContainerResponse = try {
                val responseBodyType = TypeToken.getParameterized(
                    PayloadContainerResponse::class.java,
                    Any::class.java
                ).type
                Gson().fromJson<PayloadContainerResponse<Any>>(
                    errorBody?.string(),
                    responseBodyType
                )
            } catch (exception: Exception) {
                null
            }
            // Falls back to a second parse attempt when the first one gave nothing
            val errorResponse = payloadContainerResponse ?: try {
                val responseBodyType = TypeToken.getParameterized(
                    PayloadContainerResponse::class.java,
                    ResponseBody::class.java
                ).type
                Gson().fromJson<PayloadContainerResponse<Any>>(
                    errorBody?.string(),
                    responseBodyType
                )
            } catch (exception: Exception) {
                null
            }
            // receivedServerErrorCode comes from the first parse, while the internal error uses
            // errorResponse.
            return DataResult(
                requestStatus = RequestStatus.ERROR(
                    rawResponse.message ?: "",
                    null,
                    receivedHTTPErrorCode = rawResponse.code.toString(),
                    receivedServerErrorCode = payloadContainerResponse?.errorCode,
                    internalError = InternalErrorConvert
                        .convertNewType(
                            rawResponse.code.toString(),
                            errorResponse?.errorCode
                        )
                ), data = null
            )
        }
    }

    override suspend fun searchMovieNightItems(listId: Int, query: String): DataResult<Content<MovieNightItem>?> {
        // The language of the default i18n locale is sent, or an empty string when there is no
        // default locale. The query goes under q.
        val response = api.searchMovieNightItems(I18nEngineProvider.i18nEngine.defaultLocale?.language ?: "", mapOf("q" to query))
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        val payloadContainerResponse = response.body()

        return when {
            rawResponse.isSuccessful && payloadContainerResponse?.status == "OK" -> {
                DataResult(
                    requestStatus = RequestStatus.SUCCESS, data = payloadContainerResponse?.payload?.let {
                        // Items are mapped with listId, which transformMovieNightItemList receives
                        // as its argument.
                        it.transformMovieNightItemList(listId)
                    }
                )
            }
            rawResponse.isSuccessful && payloadContainerResponse?.status != "OK" -> {
                // The body is the error container for a non-OK 2xx reply. Only a null body leads
                // to a parse.
                val errorResponse = payloadContainerResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                DataResult(
                    requestStatus = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        receivedHTTPErrorCode = rawResponse.code.toString(),
                        receivedServerErrorCode = payloadContainerResponse?.errorCode,
                        internalError = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
            else -> {
                // Non-2xx replies: parsedResponse gives the server code, and errorResponse the
                // internal one.
                val parsedResponse = try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                val errorResponse = parsedResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        List::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                return DataResult(
                    requestStatus = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        receivedHTTPErrorCode = rawResponse.code.toString(),
                        receivedServerErrorCode = parsedResponse?.errorCode,
                        internalError = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
        }
    }

    override suspend fun sendPushToken(token: PushToken): DataResult<Unit?> {
        // The token and its provider type are copied into PushTokenEntity.
        val response = api.sendPushToken(PushTokenEntity(token.token, token.pushProviderType))
        // Any 2xx reply is success with null data.
        return if (response.raw().isSuccessful) {
            DataResult(requestStatus = RequestStatus.SUCCESS, data = null)
        } else {
            DataResult(requestStatus = createRequestErrorResult(response), data = null)
        }
    }

    override suspend fun sendRecentlyWatchedChannel(channelId: Int): DataResult<*> {
        val response = api.sendRecentlyWatchedChannel(channelId)
        val rawResponse = response.raw()
        val errorBody: ResponseBody? = response.errorBody()
        val payloadContainerResponse = response.body()

        return when {
            // Success needs both a 2xx reply and status "OK", and it carries Unit.
            rawResponse.isSuccessful && payloadContainerResponse?.status == "OK" -> {
                DataResult(
                    requestStatus = RequestStatus.SUCCESS, data = Unit
                )
            }
            rawResponse.isSuccessful && payloadContainerResponse?.status != "OK" -> {
                // A non-OK 2xx reply uses the body, or the parsed error body if there is none.
                val errorResponse = payloadContainerResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ResponseBody::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                DataResult(
                    requestStatus = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        receivedHTTPErrorCode = rawResponse.code.toString(),
                        receivedServerErrorCode = payloadContainerResponse?.errorCode,
                        internalError = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
            else -> {
                // Non-2xx replies: the first parse gives receivedServerErrorCode.
                val parsedResponse = try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ResponseBody::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                val errorResponse = parsedResponse ?: try {
                    val responseBodyType = TypeToken.getParameterized(
                        PayloadContainerResponse::class.java,
                        ResponseBody::class.java
                    ).type
                    Gson().fromJson<PayloadContainerResponse<Any>>(
                        errorBody?.string(),
                        responseBodyType
                    )
                } catch (exception: Exception) {
                    null
                }
                return DataResult(
                    requestStatus = RequestStatus.ERROR(
                        rawResponse.message ?: "",
                        null,
                        receivedHTTPErrorCode = rawResponse.code.toString(),
                        receivedServerErrorCode = parsedResponse?.errorCode,
                        internalError = InternalErrorConvert
                            .convertNewType(
                                rawResponse.code.toString(),
                                errorResponse?.errorCode
                            )
                    ), data = null
                )
            }
        }
    }

    override suspend fun sendStatistic(list: Collection<Stat>, source: String): DataResult<Unit?> {
        SPlog.d("SendStatistic", "send")
        // The whole collection is sent in one request together with the source label.
        val response = api.sendStatistic(list, source)
        // Success is any 2xx reply, and each outcome is logged through SPlog.
        return if (response.raw().isSuccessful) {
            SPlog.d("sendStatistic", "Success")
            DataResult(requestStatus = RequestStatus.SUCCESS, data = null)
        } else {
            SPlog.d("sendStatistic", "Fail")
            DataResult(requestStatus = createRequestErrorResult(response), data = null)
        }
    }

    override suspend fun sendVerifyCode(token: String, email: String, secretCode: String): DataResult<EmailConfirmationDto> {
        // token is the first argument, and the email with its secret code goes in the body.
        val response = api.sendVerifyCode(token, EmailVerificationDtoRequest(email, secretCode))
        val raw = response.raw()
        val errorBody = response.errorBody()
        val body = response.body()
        val code = raw.code
        return if (raw.isSuccessful) {
            // Success copies email and remainsSeconds from the payload; both may be null.
            DataResult(RequestStatus.SUCCESS, EmailConfirmationDto(body?.payload?.email, body?.payload?.remainsSeconds))
        } else {
            var fromJson: PayloadContainerResponse<ConfirmationEmailResponse>? = null
            try {
                fromJson = Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
            } catch (exception: Exception) {
            }
            var errorResponse: PayloadContainerResponse<ConfirmationEmailResponse>? = fromJson
            if (errorResponse == null) {
                try {
                    errorResponse = Gson().fromJson(errorBody?.string(), TypeToken.getParameterized(PayloadContainerResponse::class.java, ConfirmationEmailResponse::class.java).type)
                } catch (exception: Exception) {
                }
            }
            val internalError = InternalErrorConvert.convertNewType(code.toString(), errorResponse?.errorCode)
            // Errors also return an EmailConfirmationDto built from the first parse, so
            // remainsSeconds can reach the caller.
            return DataResult(
                RequestStatus.ERROR(
                    raw.message ?: "",
                    null,
                    code.toString(),
                    fromJson?.errorCode,
                    internalError
                ),
                EmailConfirmationDto(fromJson?.payload?.email, fromJson?.payload?.remainsSeconds)
            )
        }
    }

    override suspend fun setProfilePinProtectionEnabled(isPinLocked: Boolean): Boolean {
        // The platform comes from the app config. The result is just whether the reply was 2xx.
        val response = api.setProfilePinProtectionEnabled(AppConfigProvider.config.platform, ProfilePinLockedRequestBody(isPinLocked))
        return response.raw().isSuccessful
    }

    override suspend fun setTvShowWatchedState(tvShowId: Int, seasonId: Int?, episodeId: Int, useSeason: Boolean): DataResult<Boolean> {
        // The season route is used only when useSeason is true and seasonId is non-null; any other
        // combination uses the route without a season.
        val apiResponse = if (useSeason && seasonId != null) {
            api.setTvShowEpisodeWatchedStateWithSeason(tvShowId, seasonId, episodeId)
        } else {
            api.setTvShowEpisodeWatchedState(tvShowId, episodeId)
        }

        // Success is status "OK". Failure returns false as data alongside the error.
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
        // Uses apiQR, the client built with timeoutSeconds 60L, rather than api.
        val response = apiQR.startQRScanningAwaiting(sessionId, QrCodeAwaitingDTORequest(code))
        val raw = response.raw()
        val errorBody = response.errorBody()
        val code = raw.code

        return if (raw.isSuccessful) {
            // A 2xx reply sets the cookie before the response is transformed with (true, false).
            ApiProvider.setCookie()
            // The transform's status and data are copied into a new DataResult to match the
            // nullable return type.
            response.transform(true, false).run { DataResult(requestStatus, data) }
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
            // The internal error comes from the HTTP code and errorResponse; fromJson gives the
            // server code.
            val internalError = InternalErrorConvert.convertNewType(code.toString(), errorResponse?.errorCode)
            return DataResult(
                RequestStatus.ERROR(
                    raw.message ?: "",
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
     * Every profile call hands its ERROR's internal error here. It has no effect on the returned
     * results.
     */
    private fun checkForRiseReLoginFlagInCaseOfNoSession(result: InternalErrorResult?) {
        // No re-login handling is performed for this error
    }

    override suspend fun updateProfile(oldProfile: Profile, newProfile: Profile): DataResult<String> {
        // The old profile's id and the new name form the body. The id is also the path value.
        val request = UpdateProfileRequestBody(oldProfile.id.toString(), newProfile.name)
        // transformToCode builds the result, which is returned after any error is handed on.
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
        // The new API also sends the avatar name and kids profile type of newProfile.
        val request = UpdateProfileRequestBody(oldProfile.id.toString(), newProfile.name, newProfile.avatarName, newProfile.kidsProfileTypeId)
        // accountId and the old profile id form the path, and the result comes from
        // transformToCode.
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

/**
 * Same text as STATUS_OK. The channel and movie library calls compare against this file-level
 * constant.
 */
private val SUCCESS_STATUS: String = "OK"
