/*
 * Maps the client's backend HTTP calls onto one Retrofit service interface whose suspend functions
 * each describe a single request: the HTTP method and path, fixed headers, and how arguments
 * become path segments, query parameters, headers or a JSON body. A caller invokes a function on
 * the Retrofit-created proxy. Retrofit fills each path template by parameter name, resolves the
 * path against the base URL, runs the request and passes the body to the configured converter,
 * which decodes it into the declared type. Every result except getShoppingCartToken's is
 * Response<PayloadContainerResponse<T>>, so callers unwrap two layers: the HTTP status, then the
 * payload. The interface holds no state, and it enforces no order between calls.
 */
package com.tordanor.android.data_net

import com.google.gson.JsonArray
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.account.AccountDataV2
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.data_net.appearance.AppearanceResponse
import com.tordanor.android.data_net.banners.Banners
import com.tordanor.android.data_net.base.entity.BaseIdResponse
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.base.entity.ContentResponseMixed
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import com.tordanor.android.data_net.base.entity.UrlResponse
import com.tordanor.android.data_net.base.entity.requestBody.FavoriteBaseTypeRequestBody
import com.tordanor.android.data_net.base.entity.requestBody.WatchedFavoriteMovieTypeRequestBody
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.carousels.FeaturedCarouselsResponse
import com.tordanor.android.data_net.catchups.CatchupPayload
import com.tordanor.android.data_net.catchups.CatchupProgrammePayloadResponse
import com.tordanor.android.data_net.epg.EpgProgrammeResponse
import com.tordanor.android.data_net.epg.EpgRequest
import com.tordanor.android.data_net.fingerprint.entity.FingerPrintPayloadResponse
import com.tordanor.android.data_net.i18n.I18nLanguagesResponse
import com.tordanor.android.data_net.i18n.I18nResponseItem
import com.tordanor.android.data_net.i18n.I18nTranslationsResponse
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
import com.tordanor.android.data_net.login.entity.CountriesPayloadResponse
import com.tordanor.android.data_net.login.entity.InitPhoneEntityResponse
import com.tordanor.android.data_net.login.entity.LoginPayloadResponse
import com.tordanor.android.data_net.login.entity.LoginRequestData
import com.tordanor.android.data_net.login.entity.ProfileEntityResponse
import com.tordanor.android.data_net.login.entity.ProfilePinLockedRequestBody
import com.tordanor.android.data_net.login.entity.ProfileRequestBody
import com.tordanor.android.data_net.login.entity.ProfilesManagementResponse
import com.tordanor.android.data_net.login.entity.QrCodeEntityResponse
import com.tordanor.android.data_net.login.entity.SubscriptionDataResponse
import com.tordanor.android.data_net.login.entity.ToAAccept
import com.tordanor.android.data_net.login.entity.UpdateProfileRequestBody
import com.tordanor.android.data_net.login.entity.UserAccountInfoResponse
import com.tordanor.android.data_net.login.login_via_phone.DoLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.InitLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.login_via_phone.NewCodeForLoginViaPhoneRequestBody
import com.tordanor.android.data_net.login.qr.QrCodeAwaitingDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeGenerateDTORequest
import com.tordanor.android.data_net.login.qr.QrCodeLoginDTORequest
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.movienight.MovieNightItemResponse
import com.tordanor.android.data_net.partners_content.PartnersProductResponse
import com.tordanor.android.data_net.push.PushTokenEntity
import com.tordanor.android.data_net.rows.RowResponse
import com.tordanor.android.data_net.shopping_cart.ShoppingCartTokenResponse
import com.tordanor.android.data_net.tv.entity.TvCategoryResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv.entity.UpdateTimeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowEpisodeResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowSeasonResponse
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse
import com.tordanor.android.data_net.vods.VodContinueWatchingRequestBody
import com.tordanor.android.data_net.vods.VodContinueWatchingResponse

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Being internal, the interface is visible only inside its own module. Each function returns
 * retrofit2.Response, so an HTTP error status such as 401 or 500 does not throw: it arrives as a
 * Response whose isSuccessful is false and whose body() is null, and callers must check for that.
 * Transport failures, such as a dropped connection, still throw from the suspend call. Some
 * functions send "Accept" and "charset" as two separate headers; others send one Accept header
 * with a charset parameter.
 */
internal interface Api {

    /**
     ***** Login *****
     **/

    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @POST("{devicetype}/auth")
    suspend fun login(@Path("devicetype") devicetype: String, @Body body: LoginRequestData): Response<PayloadContainerResponse<LoginPayloadResponse>>

    /**
     * Sends the same LoginRequestData body as login and decodes the same LoginPayloadResponse.
     * Only the trailing /guest segment differs. {devicetype} is filled from the argument, so a
     * devicetype of x yields x/auth/guest.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @POST("{devicetype}/auth/guest")
    suspend fun loginGuestType(@Path("devicetype") devicetype: String, @Body body: LoginRequestData): Response<PayloadContainerResponse<LoginPayloadResponse>>


    /**
     * Issues a plain GET with no parameters. The payload is typed as raw ResponseBody, so no model
     * is decoded for it.
     */
    @V2(type = "Response_Body")
    @GET("api/media/screensaver")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun continueSession(): Response<PayloadContainerResponse<ResponseBody>>

    ////////////////////////////////////////////////// TV ///////////////////////////////////////////

    @V2(type = "TV")
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/media/channels")
    suspend fun getTvChannelsListV2(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<List<TvChannelsResponse>>>

    /**
     * The query string is fixed in the path: idsOnly is sent as a bare parameter with no value,
     * alongside type=TV. The payload decodes as a list of UpdateTimeResponse rather than full
     * channel objects.
     */
    @V2(type = "TV_UPDATE_TIME")
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/media/channels?idsOnly&type=TV")
    suspend fun getUpdateInfoForChannelsV2(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>

    /**
     * Takes no arguments. The category list comes back as a plain list, not a paged
     * ContentResponse.
     */
    @V2(type = "TV_CATEGORY")
    @GET("api/media/tv/categories")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getTvCategoryList(): Response<PayloadContainerResponse<List<TvCategoryResponse>>>

    /**
     * Each map entry becomes one query parameter, so mapOf("k" to "v") appends ?k=v. The payload
     * is a plain list of channels, whereas getTvChannelsListNew below decodes a paged
     * ContentResponse.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/channels/tv")
    suspend fun getTvChannelsList(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<List<TvChannelsResponse>>>

    /**
     * Uses the same channel model as getTvChannelsList, but from api/v3/channels without the /tv
     * segment. The result is wrapped in ContentResponse, so callers read the items through that
     * page wrapper instead of a bare list.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/channels")
    suspend fun getTvChannelsListNew(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * Matches getUpdateInfoForChannelsV2 but on the v3 path, with the bare updatedTimeOnly flag
     * fixed in the path. Only UpdateTimeResponse entries are decoded.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/channels/tv?updatedTimeOnly")
    suspend fun getUpdateInfoForChannels(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>

    /**
     * The Int channelId is converted to text for the {channelId} segment, so 42 fills it with 42.
     * Any extra options travel in params as query parameters, and the payload is a single
     * UrlResponse.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/channels/tv/{channelId}/url ")
    suspend fun getTVUrl(@Path("channelId") channelId: Int, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<UrlResponse>>

    /////////////////////////////////////////////// VOD /////////////////////////////////////////////

    @V2(type = "VOD_PAGE")
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/media/vods")
    suspend fun getMovieListV2(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>?>>

    /**
     * Hits the same api/media/vods path as getMovieListV2, but declares the payload as a plain
     * list of BaseIdResponse instead of a paged ContentResponse. Use it only when the params sent
     * produce that list shape, because the declared type must match the body's shape.
     */
    @V2(type = "VOD_ID")
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/media/vods")
    suspend fun getMoviesListIds(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<List<BaseIdResponse>>>

    /**
     * Returns the whole category list in one call as a plain list. There is no paging parameter.
     */
    @V2(type = "VOD_CATEGORY")
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/media/vods/categories")
    suspend fun getMovieCategories(): Response<PayloadContainerResponse<List<OnDemandCategoryResponse>>>

    /**
     * v3 counterpart of getMovieListV2. Unlike that function, its ContentResponse payload type is
     * not declared nullable.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/vods")
    suspend fun getMovieList(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>


    ////////////////////////////////////////////////// COMMON ////////////////////////////////////////////

    @V2(type = "Response_Body")
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("logout")
    suspend fun logout(): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Decodes the account straight into the domain type AccountDataV2 from base_core, not into a
     * data_net response model, so changes to that domain class affect decoding here.
     */
    @V2(type = "ACCOUNT")
    @GET("api/account")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAccountDataV2(): Response<PayloadContainerResponse<AccountDataV2>>

    /**
     * v3 account call. It decodes into UserAccountInfoResponse, a different model from the one
     * getAccountDataV2 produces.
     */
    @V3
    @GET("api/v3/account")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAccountInfo(): Response<PayloadContainerResponse<UserAccountInfoResponse>>

    /**
     * POST with no body. The Int vodId fills the path, so 7 gives api/media/vods/7/watched, and
     * the reply payload is raw.
     */
    @V2(type = "Response_Body")
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("api/media/vods/{vodId}/watched")
    suspend fun markMovieAsWatched(@Path("vodId") vodId: Int): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * The EpgRequest is serialized as the request body. The payload is a map from string keys to
     * programme lists, so callers look programmes up by key rather than by position.
     */
    @V2(type = "EPG")
    @Headers("Accept: application/json", "charset: UTF-8")
    @POST("api/media/tv/epg")
    suspend fun getEPG(@Body body: EpgRequest): Response<PayloadContainerResponse<Map<String, List<EpgProgrammeResponse>>>>

    /**
     * The whole collection is one request body, so three Stat items produce a single POST carrying
     * all three. flag is sent with each call as the X-Request-ID header.
     */
    @V2(type = "Response_Body")
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("api/v2/stats")
    suspend fun sendStatistic(@Body stat: Collection<Stat>, @Header("X-Request-ID") flag: String): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * {platform} leads the path and timestamp is appended as ?timestamp=value. getI18nNoTimeStamp
     * below calls the identical path without that query parameter.
     */
    @V3
    @GET("{platform}/api/v3/i18n")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18n(@Path("platform") platform: String, @Query("timestamp") timestamp: String): Response<PayloadContainerResponse<Content<I18nResponseItem>>>

    /**
     * Same request as getI18n minus the timestamp parameter. This is the variant to use when there
     * is no timestamp value to send.
     */
    @V3
    @GET("{platform}/api/v3/i18n")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18nNoTimeStamp(@Path("platform") platform: String): Response<PayloadContainerResponse<Content<I18nResponseItem>>>

    /**
     * Lists languages under the platform prefix as a plain list.
     */
    @V3
    @GET("{platform}/api/v3/i18n/languages")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18nLanguages(@Path("platform") platform: String): Response<PayloadContainerResponse<List<I18nLanguagesResponse>>>

    /**
     * Both path segments come from arguments, so platform p with isoLang de gives
     * p/api/v3/i18n/translations/de.
     */
    @V3
    @GET("{platform}/api/v3/i18n/translations/{isoLang}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getI18nTranslations(@Path("platform") platform: String, @Path("isoLang") isoLang: String): Response<PayloadContainerResponse<I18nTranslationsResponse>>


    ////////////// APPEARANCE /////////////////////

    @V3
    @GET("/wbs/{platform}/api/v3/appearance\n")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAppearance(@Path("platform") platform2: String, @Query("device-type") deviceType: String): Response<PayloadContainerResponse<AppearanceResponse>>

    /**
     * dateTime is nullable. When it is null, Retrofit leaves out the date-time parameter entirely
     * and the request is the bare api/v3/carousels/featured; when it is set, the value is appended
     * as ?date-time=value.
     */
    @V3
    @GET("api/v3/carousels/featured")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAllCarouselsFeatured(@Query("date-time") dateTime: String?): Response<PayloadContainerResponse<List<FeaturedCarouselsResponse>>>

    /**
     * Fixed to the home module. getCustomScreenRows below requests the same rows shape for any
     * module identifier.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/appearance/modules/home/rows")
    suspend fun getMainScreenRows(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<RowResponse>>>

    /**
     * moduleIdentifier fills the path segment, so passing home produces the same URL as
     * getMainScreenRows.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/appearance/modules/{moduleIdentifier}/rows")
    suspend fun getCustomScreenRows(@Path("moduleIdentifier") moduleIdentifier: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<RowResponse>>>


    @V3
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET
    suspend fun getCustomFeatured(@Url url: String): Response<PayloadContainerResponse<List<FeaturedCarouselsResponse>>>

    /**
     * The URL comes from the caller, and params are then added as query parameters. A url that
     * already has a query string keeps it and gains the map's entries after it.
     */
    @V3
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    suspend fun getCustomLiveEventsData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<LiveEventResponse>>>

    /**
     * Same caller-URL pattern as getCustomLiveEventsData, decoding a page of BundleResponse items.
     */
    @V3
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    suspend fun getCustomBundlesData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<BundleResponse>>>

    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    @V3_CUSTOM(type = "TV")
    suspend fun getCustomChannelsData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * Caller-supplied URL plus query map, decoding a page of TvShowItemResponse.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    @V3
    suspend fun getCustomTvShowsData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>

    /**
     * The items are left as a Gson JsonArray inside ContentResponseMixed. This declaration fixes
     * no element type; whoever reads the array decides how each element is mapped.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    @V3
    suspend fun getCustomMixedData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponseMixed<JsonArray>>>

    /**
     * Unlike the other caller-URL calls, the payload is a plain list of MovieNightItemResponse,
     * not a ContentResponse page.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    @V3
    suspend fun getCustomMovieNightData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<List<MovieNightItemResponse>>>

    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    @V3_CUSTOM(type = "VOD_PAGE")
    suspend fun getCustomMovieData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>?>>

    /**
     * Caller-supplied URL plus query map, decoding a page of PartnersProductResponse.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    @V3
    suspend fun getCustomPartnerProductData(@Url url: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<PartnersProductResponse>>>


    /**
     * language is sent as the MW-LANGUAGE header on this call only, and params become query
     * parameters. The result is a plain list.
     */
    @V3
    @GET("api/v3/movienight/search")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun searchMovieNightItems(@Header("MW-LANGUAGE") language: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<List<MovieNightItemResponse>>>

    /**
     * Posts to {platform}/auth/phone and decodes the same LoginPayloadResponse as login. The
     * sibling calls under auth/phone/init and auth/phone/resend decode InitPhoneEntityResponse
     * instead.
     */
    @V3
    @POST("{platform}/auth/phone")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun loginViaPhoneNumber(@Path("platform") platform: String, @Body requestBody: DoLoginViaPhoneRequestBody): Response<PayloadContainerResponse<LoginPayloadResponse>>

    /**
     * Shares the InitPhoneEntityResponse result type with initLoginViaPhoneNumber, so both replies
     * can be read by the same code.
     */
    @V3
    @POST("{platform}/auth/phone/resend")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun requestNewCodeForPhoneNumberLogin(@Path("platform") platform: String, @Body requestBody: NewCodeForLoginViaPhoneRequestBody): Response<PayloadContainerResponse<InitPhoneEntityResponse>>

    /**
     * Like login, the first path segment comes from an argument, here named platform. The
     * InitLoginViaPhoneRequestBody is sent as JSON.
     */
    @V3
    @POST("{platform}/auth/phone/init")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun initLoginViaPhoneNumber(@Path("platform") platform: String, @Body requestBody: InitLoginViaPhoneRequestBody): Response<PayloadContainerResponse<InitPhoneEntityResponse>>


    /**
     * Posts the registration body and decodes a SubscriberEntityResponse. checkRegisterState,
     * retrieveVerifyCode and sendVerifyCode below sit under the same register path.
     */
    @V3
    @POST("{platform}/api/v3/subscribers/register")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun registerSubscriber(@Path("platform") platform: String, @Body requestBody: SubscriberRequestBody): Response<PayloadContainerResponse<SubscriberEntityResponse>>

    /**
     * identifier fills {id}, so p with 12 gives p/api/v3/subscribers/register/12. A
     * CheckRegisterRequestBody is posted as well.
     */
    @V3
    @POST("{platform}/api/v3/subscribers/register/{id}")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun checkRegisterState(@Path("platform") platform: String, @Path("id") identifier: String, @Body bodyId: CheckRegisterRequestBody): Response<PayloadContainerResponse<RegisterStatusResponse>>

    /**
     * Posts an IdRequestBody to register/resend. The payload is raw, so the caller gets only the
     * status and the container.
     */
    @V3
    @POST("{platform}/api/v3/subscribers/register/resend")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun retrieveVerifyCode(@Path("platform") platform: String, @Body bodyId: IdRequestBody): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Uses PUT rather than POST, sending ChangePasswordRequest as the body. The reply payload is
     * raw.
     */
    @V3
    @PUT("{platform}/api/v3/account/password")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun changeSubscriberPassword(@Path("platform") platform: String, @Body requestBody: ChangePasswordRequest): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Same shape as changeSubscriberPassword, with ChangeUsernameRequest as the body, PUT to
     * account/username.
     */
    @V3
    @PUT("{platform}/api/v3/account/username")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun changeSubscriberUsername(@Path("platform") platform: String, @Body requestBody: ChangeUsernameRequest): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * Posts EmailVerificationDtoRequest to register/confirm and decodes ConfirmationEmailResponse,
     * the same type resendPasswordResetCode returns.
     */
    @V3
    @POST("{platform}/api/v3/subscribers/register/confirm")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun sendVerifyCode(@Path("platform") platform: String, @Body bodyId: EmailVerificationDtoRequest): Response<PayloadContainerResponse<ConfirmationEmailResponse>>


    /**
     * Takes no parameters and decodes FingerPrintPayloadResponse from the messaging options path.
     */
    @V3
    @GET("api/v3/messaging/options")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getFingerPrintConfig(): Response<PayloadContainerResponse<FingerPrintPayloadResponse>>

    /**
     * Same path as getMovieList, but decodes a plain list of BaseIdResponse, so the params sent
     * must produce that list shape rather than a page.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/vods")
    suspend fun getMoviesListIdsV3(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<List<BaseIdResponse>>>

    /**
     * Reads {platform}/api/v3/info and decodes it as CountriesPayloadResponse.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("{platform}/api/v3/info")
    suspend fun getCountries(@Path("platform") platform2: String): Response<PayloadContainerResponse<CountriesPayloadResponse>>


    /**
     * PATCH with no body to the profile's active sub-path. activateProfileNewApi below sends the
     * same request under a {platform} prefix.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PATCH("api/v3/profiles/{profileId}/active")
    suspend fun activateProfile(@Path("profileId") profileId: String): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Same PATCH as activateProfile with the platform segment in front, so p with 5 gives
     * p/api/v3/profiles/5/active.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PATCH("{platform}/api/v3/profiles/{profileId}/active")
    suspend fun activateProfileNewApi(@Path("platform") platform2: String, @Path("profileId") profileId: String): Response<PayloadContainerResponse<ProfileEntityResponse>>


    /**
     * params go into the query string, and the result is a ContentResponse page of channels.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/channels/recently-watched")
    suspend fun getRecentlyWatchedChannel(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * PUT with no body. The Int channelId fills the path and the reply payload is raw.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("api/v3/channels/recently-watched/{channelId}")
    suspend fun sendRecentlyWatchedChannel(@Path("channelId") channelId: Int): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * Posts a ProfileRequestBody under the platform prefix. createFirstProfile below posts to the
     * unprefixed path with a different body type.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/profiles")
    suspend fun createProfileNewApi(@Path("platform") platform2: String, @Body requestBody: ProfileRequestBody): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * The body is a ProfileEntityResponse, the same type the reply decodes into, so one model
     * serves as both request and response here.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("api/v3/profiles")
    suspend fun createFirstProfile(@Body requestBody: ProfileEntityResponse): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Returns all profiles as a plain list, with no paging parameters.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/profiles")
    suspend fun getProfiles(): Response<PayloadContainerResponse<List<ProfileEntityResponse>>>

    /**
     * profileId is a String here, unlike the Int ids of most content calls. Retrofit URL-encodes
     * the value before placing it in the path.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/profiles/{profileId}")
    suspend fun getProfile(@Path("profileId") profileId: String): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * PUT of an UpdateProfileRequestBody to the profile. updateProfileNewApi sends the same body
     * under a platform prefix.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("api/v3/profiles/{profileId}")
    suspend fun updateProfile(@Path("profileId") profileId: String, @Body requestBody: UpdateProfileRequestBody): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Platform-prefixed twin of updateProfile. Both path values are Strings.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("{platform}/api/v3/profiles/{profileId}")
    suspend fun updateProfileNewApi(@Path("platform") platform2: String, @Path("profileId") profileId: String, @Body requestBody: UpdateProfileRequestBody): Response<PayloadContainerResponse<ProfileEntityResponse>>


    /**
     * DELETE with no body, yet the reply is still decoded as ProfileEntityResponse.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @DELETE("api/v3/profiles/{profileId}")
    suspend fun deleteProfile(@Path("profileId") profileId: String): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * Platform-prefixed twin of deleteProfile, with the same reply type.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @DELETE("{platform}/api/v3/profiles/{profileId}")
    suspend fun deleteProfileNewApi(@Path("platform") platform2: String, @Path("profileId") profileId: String): Response<PayloadContainerResponse<ProfileEntityResponse>>

    /**
     * DELETE on the scan resource named by qrIdentifier. The reply payload is raw.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @DELETE("{platform}/api/v3/account/sign-in/qr-code/scan/{qrIdentifier}")
    suspend fun cancelQRScanningAwaiting(@Path("platform") platform2: String, @Path("qrIdentifier") qrIdentifier: String): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Posts a QrCodeAwaitingDTORequest and decodes LoginPayloadResponse, the same type the
     * password and phone logins produce.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/account/sign-in/qr-code/login")
    suspend fun startQRScanningAwaiting(@Path("platform") platform2: String, @Body body: QrCodeAwaitingDTORequest): Response<PayloadContainerResponse<LoginPayloadResponse>>

    /**
     * Posts a QrCodeGenerateDTORequest and decodes QrCodeEntityResponse.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("{platform}/api/v3/account/sign-in/qr-code")
    suspend fun generateQrCode(@Path("platform") platform2: String, @Body body: QrCodeGenerateDTORequest): Response<PayloadContainerResponse<QrCodeEntityResponse>>

    /**
     * Unlike the other sign-in QR calls, this path has no {platform} prefix. It posts a
     * QrCodeLoginDTORequest and gets a raw payload.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("api/v3/account/sign-in/qr-code/scan")
    suspend fun loginByQRFromMobile(@Body body: QrCodeLoginDTORequest): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Reads profiles/summary under the platform prefix into ProfilesManagementResponse.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("{platform}/api/v3/profiles/summary")
    suspend fun getProfilesManagementSettings(@Path("platform") platform2: String): Response<PayloadContainerResponse<ProfilesManagementResponse>>

    /**
     * PUT of a ProfilePinLockedRequestBody to profile-switch-locked. The reply payload is raw.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("{platform}/api/v3/account/profile-switch-locked")
    suspend fun setProfilePinProtectionEnabled(@Path("platform") platform2: String, @Body requestBody: ProfilePinLockedRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segments
     * in the base URL are dropped; a base URL ending in /x/ loses its /x segment. The payload
     * stays a JsonArray.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("/wbs/{platform}/api/v3/search/hints")
    suspend fun getSearchHints(@Path("platform") platform2: String): Response<PayloadContainerResponse<JsonArray>>

    @GET("/wbs/{platform}/api/v3/search/autocomplete")
    suspend fun getSearchAutocomplete(@Path("platform") platform2: String, @Query("q") query: String): Response<PayloadContainerResponse<JsonArray>>

    /**
     * Same root-relative resolution and q parameter as getSearchAutocomplete, but on the hybrid
     * path and with the fixed headers. Results stay a raw JsonArray.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("/wbs/{platform}/api/v3/search/hybrid")
    suspend fun doAiSearch(@Path("platform") platform2: String, @Query("q") query: String): Response<PayloadContainerResponse<JsonArray>>


    /**
     * id is a String here, while getLiveEventById below takes an Int for the same {liveEventId}
     * segment. Both produce the same path text: "9" and 9 both fill it with 9.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/live-events/{liveEventId}/url")
    suspend fun getLiveEventUrl(@Path("liveEventId") id: String, @QueryMap params: Map<String, String>): Response<PayloadContainerResponse<UrlResponse>>


    /**
     * Returns one LiveEventResponse rather than a page.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/live-events/{liveEventId}")
    suspend fun getLiveEventById(@Path("liveEventId") id: Int): Response<PayloadContainerResponse<LiveEventResponse>>

    /**
     * Library variant of getLiveEvents below: same page type, with the path under library.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/library/live-events")
    suspend fun getLibraryLiveEvents(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<LiveEventResponse>>>

    /**
     * params become query parameters, and the result is a page of LiveEventResponse.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/live-events")
    suspend fun getLiveEvents(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<LiveEventResponse>>>

    /**
     * Library page of channels, with params as the query.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/library/channels/tv")
    suspend fun getLibraryItemsForChannels(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>>>

    /**
     * Library page of movies. The payload is not declared nullable here, unlike
     * getBundleContentForMovies.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/library/vods")
    suspend fun getLibraryItemsForMovies(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>>>

    /**
     * Library page of TV shows, with params as the query.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/library/tvshows")
    suspend fun getLibraryItemsForTvShow(@QueryMap params: Map<String, String>): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>


    /**
     * All three Int ids fill the path by name, and the VodContinueWatchingRequestBody is sent as
     * JSON. addContinueWatchingTvShowEpisode below is the same PUT without the seasons segment.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("api/v3/tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/continue-watching")
    suspend fun addContinueWatchingTvShowEpisodeWithSeason(@Path("tvShowId") tvShowId: Int, @Path("seasonId") seasonId: Int, @Path("episodeId") episodeId: Int, @Body body: VodContinueWatchingRequestBody): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * For episodes addressed without a season. It uses the same body type as the seasoned variant
     * and as setStoppedTimeForMovie.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PUT("api/v3/tvshows/{tvShowId}/episodes/{episodeId}/continue-watching")
    suspend fun addContinueWatchingTvShowEpisode(@Path("tvShowId") tvShowId: Int, @Path("episodeId") episodeId: Int, @Body body: VodContinueWatchingRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * PATCHes the movie resource itself, sending WatchedFavoriteMovieTypeRequestBody. The reply
     * payload is raw.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PATCH("api/v3/vods/{vodId}")
    suspend fun addRemoveFavoritesWatchedStateMovie(@Path("vodId") vodId: Int, @Body body: WatchedFavoriteMovieTypeRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * The parameter is named vodId, but its annotation binds it to {channelId}, so the value
     * passed goes into the channel segment. The body type is shared with the radio and TV-show
     * variants.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PATCH("api/v3/channels/tv/{channelId}")
    suspend fun addRemoveFavoritesStateChannels(@Path("channelId") vodId: Int, @Body body: FavoriteBaseTypeRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * Same as the TV channel variant, but under channels/radio. Again, vodId fills {channelId}.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PATCH("api/v3/channels/radio/{channelId}")
    suspend fun addRemoveFavoritesStateRadio(@Path("channelId") vodId: Int, @Body body: FavoriteBaseTypeRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * PATCHes the same FavoriteBaseTypeRequestBody to the TV show resource.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @PATCH("api/v3/tvshows/{tvShowId}")
    suspend fun addRemoveFavoritesStateTvShow(@Path("tvShowId") id: Int, @Body body: FavoriteBaseTypeRequestBody): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Every argument is required and non-null, so each call sends all five query parameters. An
     * empty query string still appears as a bare q= in the URL.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/seasons/{seasonId}/episodes")
    suspend fun getTvShowEpisodesForSeason(
        @Path("tvShowId") id: Int,
        @Path("seasonId") seasonId: Int,
        @Query("count") count: Int,
        @Query("page") page: Int,
        @Query("q") query: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String
    ): Response<PayloadContainerResponse<ContentResponse<TvShowEpisodeResponse>>>


    /**
     * Subcategories of one category, returned as a page.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/categories/{categoryId}/subcategories")
    suspend fun getTvShowsSubCategories(@Path("categoryId") id: Int): Response<PayloadContainerResponse<ContentResponse<OnDemandCategoryResponse>>>

    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/seasons/{seasonId}")
    suspend fun getTvShowSingleSeasonById(@Path("seasonId") seasonId: Int, @Path("tvShowId") id: Int): Response<PayloadContainerResponse<TvShowSeasonResponse>>


    /**
     * Same request as getTvShowSingleSeasonById, with the arguments in path order: tvShowId first,
     * then seasonId.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/seasons/{seasonId}")
    suspend fun getTvShowSeasonById(@Path("tvShowId") id: Int, @Path("seasonId") seasonId: Int): Response<PayloadContainerResponse<TvShowSeasonResponse>>


    /**
     * Same URL as getTvShowEpisodeByIdWithSeason. Here the arguments run episode, season, show, so
     * positional callers must follow this order, not the path's.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}")
    suspend fun getTvShowEpisodeSingleByIdWithSeasons(
        @Path("episodeId") episodeId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("tvShowId") id: Int
    ): Response<PayloadContainerResponse<TvShowEpisodeResponse>>

    /**
     * Same request as getTvShowEpisodeById below, but with episodeId as the first argument instead
     * of the second.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/episodes/{episodeId}")
    suspend fun getTvShowEpisodeSingleByIdWithoutSeasons(@Path("episodeId") episodeId: Int, @Path("tvShowId") id: Int): Response<PayloadContainerResponse<TvShowEpisodeResponse>>


    /**
     * Arguments are in path order. The request equals getTvShowEpisodeSingleByIdWithSeasons.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}")
    suspend fun getTvShowEpisodeByIdWithSeason(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("episodeId") episodeId: Int
    ): Response<PayloadContainerResponse<TvShowEpisodeResponse>>

    /**
     * The arguments run show, episode, season, while the path reads show, season, episode. Name
     * binding still places each value correctly, but positional callers must pass episodeId
     * second.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/url")
    suspend fun getTvShowUrlForSeasonedEpisode(
        @Path("tvShowId") tvShowId: Int,
        @Path("episodeId") episodeId: Int,
        @Path("seasonId") seasonId: Int
    ): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Stream URL for an episode addressed without a season.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/episodes/{episodeId}/url")
    suspend fun getTvShowEpisodeUrl(@Path("tvShowId") tvShowId: Int, @Path("episodeId") episodeId: Int): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Trailer URL for the show as a whole; only tvShowId is needed.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/trailer/url")
    suspend fun getTvShowTrailerUrl(@Path("tvShowId") tvShowId: Int): Response<PayloadContainerResponse<UrlResponse>>


    /**
     * Trailer URL of a movie. getMovieUrl below has the same shape for the main stream.
     */
    @V3
    @GET("api/v3/vods/{vodId}/trailer/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieTrailerUrl(@Path("vodId") id: Int): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Decodes one UrlResponse for the movie named by id.
     */
    @V3
    @GET("api/v3/vods/{vodId}/url")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieUrl(@Path("vodId") id: Int): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Uses GET on the watched path, while setTvShowEpisodeWatchedState below uses POST on the same
     * path. The HTTP method is the only difference between the two requests.
     */
    @V3
    @GET("api/v3/tvshows/{tvShowId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun markTvShowEpisodeAsWatched(@Path("tvShowId") tvShowId: Int, @Path("episodeId") episodeId: Int): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * GET counterpart of setTvShowEpisodeWatchedStateWithSeason. The URL is the same and only the
     * method differs.
     */
    @V3
    @GET("api/v3/tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun markTvShowSeasonedEpisodeAsWatched(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("episodeId") episodeId: Int
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * POST with no body to the episode's watched path. The reply payload is raw.
     */
    @V3
    @POST("api/v3/tvshows/{tvShowId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun setTvShowEpisodeWatchedState(@Path("tvShowId") tvShowId: Int, @Path("episodeId") episodeId: Int): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * Seasoned POST variant. The three ids fill the path in path order.
     */
    @V3
    @POST("api/v3/tvshows/{tvShowId}/seasons/{seasonId}/episodes/{episodeId}/watched")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun setTvShowEpisodeWatchedStateWithSeason(
        @Path("tvShowId") tvShowId: Int,
        @Path("seasonId") seasonId: Int,
        @Path("episodeId") episodeId: Int
    ): Response<PayloadContainerResponse<ResponseBody>>

    /**
     * PUT of a VodContinueWatchingRequestBody to the movie's continue-watching path. The episode
     * variants send the same body type.
     */
    @V3
    @PUT("api/v3/vods/{vodId}/continue-watching")
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun setStoppedTimeForMovie(@Path("vodId") id: Int, @Body request: VodContinueWatchingRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * The bare updatedTimeOnly flag is fixed in the path, as for channels. The payload is a list
     * of UpdateTimeResponse.
     */
    @GET("api/v3/vods?updatedTimeOnly")
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    suspend fun getMovieListUpdatedInfo(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>

    /**
     * The declared payload type admits null, so a successful response may still carry no movie,
     * and callers must check.
     */
    @GET("api/v3/vods/{vodId}")
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getMovieSingleById(@Path("vodId") vodId: Int): Response<PayloadContainerResponse<MovieContentItemResponse?>>


    /**
     * All four query parameters are required, so count 10 with page 2 sends count=10&page=2 along
     * with both sort parameters.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/continue-watching")
    suspend fun getVodsContinueWatching(
        @Query("count") countOfElements: Int,
        @Query("page") numberOfPage: Int,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
    ): Response<PayloadContainerResponse<ContentResponse<VodContinueWatchingResponse>>>

    /**
     * The payload type is nullable, as with getMovieSingleById.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/partner-product/{partnerProductId}")
    suspend fun getPartnersProductById(@Path("partnerProductId") partnerProductId: Int): Response<PayloadContainerResponse<PartnersProductResponse?>>

    /**
     * Reads one row by identifier under the platform prefix. The result is a single RowResponse,
     * the same item type as in the pages getMainScreenRows returns.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("{platform}/api/v3/appearance/modules/home/shelf/{identifier}")
    suspend fun getShelfById(@Path("platform") platform2: String, @Path("identifier") id: String): Response<PayloadContainerResponse<RowResponse>>

    /**
     * Paged episodes of a show without a season segment. It uses the same query set as
     * getTvShowEpisodesForSeason.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/episodes")
    suspend fun getTvShowEpisodes(
        @Path("tvShowId") tvShowId: Int,
        @Query("count") countOfElements: Int,
        @Query("page") numberOfPage: Int,
        @Query("q") query: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowEpisodeResponse>>>


    /**
     * Sends only a count, with no page parameter. The page payload is nullable.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/partner-product")
    suspend fun getPartnersProductContent(@Query("count") countOfElements: Int): Response<PayloadContainerResponse<ContentResponse<PartnersProductResponse>?>>

    /**
     * Overloads the getTvShows below. This one has a non-null count, an extra only-favorites
     * String and a non-nullable page payload, so Kotlin picks it when seven arguments are passed.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows")
    suspend fun getTvShows(
        @Query("count") countOfElements: Int,
        @Query("page") numberOfPage: Int,
        @Query("q") query: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
        @Query("categoryId") categoryId: Int,
        @Query("only-favorites") onlyFavorites: String
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>>>

    /**
     * ids is a List, so Retrofit repeats the parameter for each element: listOf(1, 2) gives
     * ids=1&ids=2, and an empty list adds no ids parameter. The payload is a plain list.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows")
    suspend fun getTvShowsByIds(@Query("ids") ids: List<Int>): Response<PayloadContainerResponse<List<TvShowItemResponse>>>

    /**
     * Same request as getTvShowsByIds, but declares the payload as a nullable ContentResponse
     * page. The function called must match the shape the server sends.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows")
    suspend fun getTvShowsListByIds(@Query("ids") ids: List<Int>): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>?>>

    /**
     * The bare updatedTimeOnly flag on tvshows, as for movies and channels.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/tvshows?updatedTimeOnly")
    suspend fun getTvShowListUpdatedInfo(): Response<PayloadContainerResponse<List<UpdateTimeResponse>>>


    /**
     * Six-argument overload of getTvShows. count is nullable, so passing null drops count from the
     * query, and there is no only-favorites parameter.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows")
    suspend fun getTvShows(
        @Query("count") countOfElements: Int?,
        @Query("page") numberOfPage: Int,
        @Query("q") query: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
        @Query("categoryId") categoryId: Int
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>?>>


    /**
     * Defaults apply when arguments are omitted: getTvShowsCategories() sends count=1000&page=0.
     * An explicit null count drops count while page is still sent.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/categories")
    suspend fun getTvShowsCategories(
        @Query("count") countOfElements: Int? = 1000,
        @Query("page") numberOfPage: Int = 0
    ): Response<PayloadContainerResponse<ContentResponse<OnDemandCategoryResponse>>>

    /**
     * Seasons of one show as a page. All five query parameters are required.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/seasons")
    suspend fun getTvShowsSeasons(
        @Path("tvShowId") tvShowId: Int, @Query("count") countOfElements: Int,
        @Query("page") numberOfPage: Int,
        @Query("q") query: String,
        @Query("sort-by") sortBy: String,
        @Query("sort-order") sortOrder: String,
    ): Response<PayloadContainerResponse<ContentResponse<TvShowSeasonResponse>>>


    @V2(type = "ANNOUNCEMENTS")
    @GET("api/device/announcements")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getAnnouncements(): Response<PayloadContainerResponse<AnnouncementList>>


    /**
     * A root-relative /wbs path like the search calls, so any path segments in the base URL are
     * dropped.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("/wbs/{platform}/api/v3/subscriptions/current")
    suspend fun getSubscriptionData(@Path("platform") platform2: String): Response<PayloadContainerResponse<SubscriptionDataResponse>>


    /**
     * Reads api/account/toa into the same AnnouncementList payload as getAnnouncements.
     * sendToAAnswer posts to this same path.
     */
    @V2(type = "ANNOUNCEMENTS")
    @GET("api/account/toa")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getToAMessage(): Response<PayloadContainerResponse<AnnouncementList>>


    /**
     * Although named for a single channel, it takes a list and repeats ids per element, so
     * listOf(4) gives ids=4. The payload is a nullable plain list.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/channels/tv")
    suspend fun getTvChannelSingleById(@Query("ids") idChannel: List<Int>): Response<PayloadContainerResponse<List<TvChannelsResponse>?>>

    /**
     * POSTs a ToAAccept to the same path getToAMessage reads. The reply payload is raw.
     */
    @V2(type = "Response_Body")
    @Headers("Accept: application/json;charset=UTF-8")
    @POST("api/account/toa")
    suspend fun sendToAAnswer(@Body toaAccept: ToAAccept): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * The parameter is named toaAccept but carries a PushTokenEntity, which is sent as the JSON
     * body.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @POST("api/v3/device/push_token")
    suspend fun sendPushToken(@Body toaAccept: PushTokenEntity): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * The only function here whose result is not wrapped in PayloadContainerResponse:
     * ShoppingCartTokenResponse is decoded directly from the body.
     */
    @V3
    @GET("api/v3/account/access_token")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun getShoppingCartToken(): Response<ShoppingCartTokenResponse>


    /**
     * Posts EmailRequestDto and decodes SubscriberEntityResponse, the same type registerSubscriber
     * returns. The resend, verify and reset calls sit beside it under account/password.
     */
    @V3
    @POST("{platform}/api/v3/account/password/initiate")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun initiateResetPasswordProcess(@Path("platform") platform: String, @Body email: EmailRequestDto): Response<PayloadContainerResponse<SubscriberEntityResponse>>


    /**
     * Takes the same IdRequestBody as retrieveVerifyCode, but decodes ConfirmationEmailResponse
     * instead of a raw payload.
     */
    @V3
    @POST("{platform}/api/v3/account/password/resend")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun resendPasswordResetCode(@Path("platform") platform: String, @Body bodyId: IdRequestBody): Response<PayloadContainerResponse<ConfirmationEmailResponse>>


    /**
     * Posts ConfirmResetPasswordRequestBody to the verify path. The reply payload is raw.
     */
    @V3
    @POST("{platform}/api/v3/account/password/verify")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun confirmResetPasswordCode(@Path("platform") platform: String, @Body body: ConfirmResetPasswordRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * Posts NewPasswordRequestBody to the reset path. The reply payload is raw.
     */
    @V3
    @POST("{platform}/api/v3/account/password/reset")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun resetPassword(@Path("platform") platform: String, @Body body: NewPasswordRequestBody): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * POST with no body and no parameters. The reply payload is raw.
     */
    @V3
    @POST("api/v3/session/refresh")
    @Headers("Accept: application/json;charset=UTF-8")
    suspend fun refreshSession(): Response<PayloadContainerResponse<ResponseBody>>


    /**
     * Reads the platform's features into FeaturesDataResponse.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("{platform}/api/v3/features")
    suspend fun getFeaturesInformation(@Path("platform") platform2: String): Response<PayloadContainerResponse<FeaturesDataResponse>>


    /**
     * Same URL as getTvShowEpisodeSingleByIdWithoutSeasons, with the arguments in path order.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/tvshows/{tvShowId}/episodes/{episodeId}")
    suspend fun getTvShowEpisodeById(@Path("tvShowId") id: Int, @Path("episodeId") episodeId: Int): Response<PayloadContainerResponse<TvShowEpisodeResponse>>

    /**
     * The arguments run programme, catchup, channel, the reverse of the path. Name binding still
     * places each value, so (1, 2, 3) gives channels/tv/3/catchups/2/programmes/1/url.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/channels/tv/{channelId}/catchups/{catchupId}/programmes/{programmeId}/url")
    suspend fun getCatchUpUrl(
        @Path("programmeId") programmeId: Int,
        @Path("catchupId") catchupId: Int,
        @Path("channelId") channelId: Int,
    ): Response<PayloadContainerResponse<UrlResponse>>

    /**
     * Takes no parameters and returns every catchup entry as a plain list.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/channels/tv/catchups")
    suspend fun getAllAvailableCathupsForPackage(): Response<PayloadContainerResponse<List<CatchupPayload>>>

    /**
     * Per their annotations, idx fills {channelId} and idChannel fills {catchupId}, so the first
     * argument is the channel's id.
     */
    @V3
    @Headers("Accept: application/json", "charset: UTF-8")
    @GET("api/v3/channels/tv/{channelId}/catchups/{catchupId}/programmes")
    suspend fun getProgrammesForCatchup(
        @Path("channelId") idx: Int,
        @Path("catchupId") idChannel: Int
    ): Response<PayloadContainerResponse<List<CatchupProgrammePayloadResponse>>>


    /**
     * Reads banners from a caller-supplied URL and decodes them as a plain list.
     */
    @V3
    @Headers("Content-Type: application/x-www-form-urlencoded", "Accept: application/json", "charset: UTF-8")
    @GET
    suspend fun getBanners(@Url url: String): Response<PayloadContainerResponse<List<Banners>>>

    /**
     * bundleId is a String here, while getMovieBundleById takes an Int. params become query
     * parameters, and the page payload is nullable.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/bundles/vods/{bundleId}/content")
    suspend fun getBundleContentForMovies(
        @Path("bundleId") id: String,
        @QueryMap params: Map<String, String>
    ): Response<PayloadContainerResponse<ContentResponse<MovieContentItemResponse>?>>


    /**
     * TV-show counterpart of getBundleContentForMovies, under bundles/tv-shows, with a nullable
     * page payload.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/bundles/tv-shows/{bundleId}/content")
    suspend fun getBundleContentForTvShows(
        @Path("bundleId") id: String,
        @QueryMap params: Map<String, String>
    ): Response<PayloadContainerResponse<ContentResponse<TvShowItemResponse>?>>

    /**
     * A single movie bundle, with a nullable payload.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/bundles/vods/{bundleId}")
    suspend fun getMovieBundleById(@Path("bundleId") id: Int): Response<PayloadContainerResponse<BundleResponse?>>

    /**
     * A single TV-show bundle, with a nullable payload.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/bundles/tv-shows/{bundleId}")
    suspend fun getTvShowBundleById(@Path("bundleId") id: Int): Response<PayloadContainerResponse<BundleResponse?>>

    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/bundles/channels/{id}")
    suspend fun getChannelBundleById(@Path("id") id: Int): Response<PayloadContainerResponse<BundleResponse?>>

    /**
     * Content page of a channel bundle. id is a String here, while getChannelBundleById takes an
     * Int.
     */
    @V3
    @Headers("Accept: application/json;charset=UTF-8")
    @GET("api/v3/bundles/channels/{id}/content")
    suspend fun getBundleContentForChannels(
        @Path("id") id: String,
        @QueryMap params: Map<String, String>
    ): Response<PayloadContainerResponse<ContentResponse<TvChannelsResponse>?>>


}
