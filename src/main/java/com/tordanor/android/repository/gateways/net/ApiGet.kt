/*
 * Declares the backend operations that repositories call through their net sources: session, login
 * and registration, password reset, profiles and account changes, movies, TV shows, channels,
 * catch-up, live events, EPG, search, localization, push tokens and statistics. Except for the
 * server-host members and resetRedirect, each operation is a suspend function and must be called
 * from a coroutine. Most return DataResult, and the caller checks its requestStatus and nullable
 * data; EpgRepositoryImpl, for example, returns the status alone when data is null. Net sources
 * keep the instance in a lateinit api, so reading api before it is assigned throws.
 */
package com.tordanor.android.repository.gateways.net

import com.tordanor.android.base_core.domain.AppearanceData
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.ShopCartTokenDTO
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.domain.login.FeaturesDataDto
import com.tordanor.android.base_core.domain.login.InitPhoneDataDTO
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.RegisterDataDTO
import com.tordanor.android.base_core.domain.login.entity.RegisterStatus
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.media.BannersNetResult
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.push.PushToken
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.UpdateTimeItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TVUrl
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.live_events_core.entity.LiveEventUrl
import com.tordanor.android.login_core.entity.EmailConfirmationDto
import com.tordanor.android.login_core.entity.LoginNetResult
import com.tordanor.android.repository.tv.TvChannelsDTO
import com.tordanor.android.vod_core.movies.entity.MovieUrl
import com.tordanor.android.vod_core.tv_show.entity.TvShowUrl
import java.net.URL
import java.util.Locale

/**
 * Backend network calls; data_net's ApiGetImpl implements them.
 */
interface ApiGet {
    /**
     * Not a suspend function, so it can be called outside a coroutine, and the domain may be null.
     */
    fun reCreateApiMechanism(domain: String?)

    /**
     * Both server properties are nullable, so every reader has to handle null.
     */
    val currentServerHost: String?

    val currentServerUrl: URL?

    fun resetRedirect()

    /**
     * Of the thirteen parameters, loginPin, password, deviceId, appKey and isGuestToken are
     * required. The other eight are nullable, so one call accepts whichever of those values a
     * caller has.
     */
    suspend fun login(loginPin: String, password: String, portalPin: String?, phoneNumber: String?, email: String?, mac: String?, deviceId: String, activationId: String?, deviceFriendlyName: String?, appKey: String, activationCode: String?, isGuestToken: Boolean, selectedCard: String?): DataResult<LoginNetResult>

    /**
     * logout and continueSession carry only Unit, so requestStatus is the only outcome a caller
     * can check. refreshSession types its data as Unit?, which may be null.
     */
    suspend fun logout(): DataResult<Unit>

    suspend fun continueSession(): DataResult<Unit>

    suspend fun refreshSession(): DataResult<Unit?>

    /**
     * Here subscriber is nullable, while registerSubscriber below requires one.
     */
    suspend fun checkRegisterStatus(email: String, message: String, subscriber: Subscriber?, properties: String, codeId: String,): DataResult<RegisterStatus>

    suspend fun registerSubscriber(code: String, subscriber: Subscriber): DataResult<RegisterDataDTO>

    suspend fun sendVerifyCode(token: String, email: String, secretCode: String): DataResult<EmailConfirmationDto>

    /**
     * The star projection lets callers read requestStatus but see data only as Any?, so any typed
     * use needs a cast. sendRecentlyWatchedChannel returns the same shape.
     */
    suspend fun retrieveVerifyCode(type: String, id: String): DataResult<*>

    /**
     * The data is a nullable Long, so a success status can still come with null data.
     */
    suspend fun retrievePasswordVerifyCode(emailCode: String, email: String, uuid: String): DataResult<Long?>

    suspend fun initiateResetPasswordProcess(authToken: String, email: String): DataResult<RegisterDataDTO>

    /**
     * This call and resetPassword type their data as Any?, so callers can rely on the status but
     * not on the shape of the payload.
     */
    suspend fun confirmResetPasswordCode(email: String, code: String, password: String,): DataResult<Any?>

    suspend fun resetPassword(emailCode: String, superDomain: String, code: String, password: String): DataResult<Any?>

    /**
     * episodeId is required, but seasonId is nullable and useSeason is passed separately, so
     * callers supply both and not just the season id.
     */
    suspend fun setTvShowWatchedState(tvShowId: Int, seasonId: Int?, episodeId: Int, useSeason: Boolean): DataResult<Boolean>

    suspend fun getSingleMovieById(id: Int): DataResult<Movie>

    /**
     * This and the other row loaders (getCustomLiveEvents, getCustomChannelsData,
     * getCustomMoviesData, getCustomBundlesData, getPartnersProductContentByRow) take a CustomData
     * row with a BaseRequestModel and return Content of their own item type.
     */
    suspend fun getTvShowsDataByRow(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<TvShow>>

    /**
     * Needs the season id, while getTvShowEpisodeUrl below takes only the show and episode ids.
     * Both return TvShowUrl.
     */
    suspend fun getTvShowUrlForSeasonedEpisode(tvShowId: Int, episodeId: Int, seasonedId: Int): DataResult<TvShowUrl>

    suspend fun getTvShowEpisodeUrl(tvShowId: Int, episodeId: Int): DataResult<TvShowUrl>

    suspend fun getTvShowSeasonById(tvShowId: Int, seasonsId: Int): DataResult<TvShowSeason>

    suspend fun getTvShows(getTvShowRequestModel: TvShowRequestModel): DataResult<Content<TvShow>>

    suspend fun getTvShowEpisodes(tvShowRequestModel: TvShowRequestModel, tvShowId: Int): DataResult<Content<TvShowEpisode>>

    suspend fun getTvShowsSeasons(showId: Int, requestModel: TvShowRequestModel): DataResult<Content<TvShowSeason>>

    /**
     * Narrows by seasonId the episodes that getTvShowEpisodes returns for a whole show. Both take
     * the same TvShowRequestModel.
     */
    suspend fun getTvShowEpisodesForSeason(tvShowRequestModel: TvShowRequestModel, tvShowId: Int, seasonId: Int): DataResult<Content<TvShowEpisode>>

    /**
     * Has no return value, so unlike addContinueWatchingMovie it gives the caller no status.
     */
    suspend fun markMovieAsWatched(videoId: Int)

    suspend fun addContinueWatchingMovie(movieId: Int, time: Int): DataResult<Unit>

    /**
     * These single lookups type their data as nullable, unlike getSingleMovieById, so a success
     * status does not guarantee an item.
     */
    suspend fun getSingleTvShowById(id: Int): DataResult<TvShow?>

    suspend fun getSingleTvShowSeasonById(tvShowId: Int, seasonId: Int,): DataResult<TvShowSeason?>

    suspend fun getSingleTvShowEpisodeById(showId: Int, episodeId: Int, seasonId: Int?): DataResult<TvShowEpisode?>

    /**
     * Unlike getSingleTvShowEpisodeById, this returns a non-null TvShowEpisode type and takes the
     * nullable season id as its second argument.
     */
    suspend fun getTvShowEpisodeById(tvShowId: Int, seasoFromRequestId: Int?, episodeId: Int): DataResult<TvShowEpisode>

    suspend fun getMovieUrl(movieId: Int): DataResult<MovieUrl>

    suspend fun getMovieTrailerUrl(id: Int): DataResult<MovieUrl>

    suspend fun getTvShowTrailerUrl(tvShowId: Int): DataResult<TvShowUrl>

    /**
     * Both time-based URL lookups take a Long time and a nullable RewindType. This one returns a
     * nullable LiveEventUrl, and getTvUrlNew adds an isTimeShift flag and returns TVUrl.
     */
    suspend fun getLiveEventUrl(id: Int, time: Long, rewindType: RewindType?): DataResult<LiveEventUrl?>

    suspend fun getTvUrlNew(epgId: Int, startTime: Long, isTimeShift: Boolean, rewindType: RewindType?): DataResult<TVUrl>

    /**
     * Both the DataResult data and the Content inside it are nullable, so after checking the
     * status a caller still has to check for null content.
     */
    suspend fun getLiveEvents(index: Int, count: Int, searchMode: Boolean, sortBy: String, sortOrder: String, searchData: SearchData, isLibraryMode: Boolean, eventStatus: LiveEventStatus): DataResult<Content<LiveEvent>?>

    suspend fun getSingleTvChannelById(id: Int): DataResult<BaseChannel?>

    /**
     * Returns the list directly, with no DataResult, so no requestStatus exists to separate a
     * failed request from an empty result.
     */
    suspend fun getRecentlyWatchedChannels(page: Int, perPage: Int): List<BaseChannel>

    /**
     * The data is a nullable map from Long keys to lists of CatchupProgramme.
     * getProgrammesCatchUpUrl below takes one programme id together with the catch-up and channel
     * ids.
     */
    suspend fun getProgrammesForCatchup(timezoneOffset: Int, channelId: Int): DataResult<Map<Long, List<CatchupProgramme>>?>

    suspend fun getProgrammesCatchUpUrl(catchUpProgrammeId: Int, catchupId: Int, channelId: Int): DataResult<CatchUpUrl>

    suspend fun addContinueWatchingEpisode(tvId: Int, seasonId: Int?, episodeId: Int, time: Int): DataResult<Unit>

    suspend fun getAvailableCathupsForPackage(): DataResult<List<Catchup>>

    suspend fun sendRecentlyWatchedChannel(channelId: Int): DataResult<*>

    suspend fun getTvCategoryList(allItem: TvCategory?,): DataResult<List<TvCategory>>

    /**
     * categories and recommendTo are nullable, while onlyRecommended and count are required. The
     * result is a TvChannelsDTO, not Content.
     */
    suspend fun getTvChannelsList(categories: List<TvCategory>?, onlyRecommended: Boolean, recommendTo: List<BaseNameEntity>?, count: Int,): DataResult<TvChannelsDTO>

    suspend fun requestNewCodeForPhoneNumberLogin(code: String, superDomain: String): DataResult<InitPhoneDataDTO>

    suspend fun initLoginViaPhoneNumber(sessionId: String, phoneNumber: String): DataResult<InitPhoneDataDTO>

    /**
     * The data is a nullable LoginNetResult, so a success status may still carry no login result.
     * login and loginViaPhoneNumber return the non-null type.
     */
    suspend fun startQRScanningAwaiting(sessionId: String, code: String): DataResult<LoginNetResult?>

    suspend fun loginViaPhoneNumber(appKey: String, phone: String, activationCode: String, deviceId: String, deviceName: String): DataResult<LoginNetResult>

    suspend fun cancelQRrScanningAwaiting(sessionKey: String, deviceId: String): DataResult<Any>

    /**
     * height and width are passed as Ints together with the client and OS details, and the result
     * is a QRCodeDataDTO.
     */
    suspend fun generateQrCode(token: String, clientId: String, clientName: String?, osName: String, appVersion: String, height: Int, width: Int,): DataResult<QRCodeDataDTO>

    /**
     * The out projection lets callers read data only as Any?.
     */
    suspend fun loginByQRFromMobile(qrSessionCode: String, deviceFriendlyName: String, deviceId: String): DataResult<out Any?>

    /**
     * Returns no DataResult, so a caller has nothing to check after it completes.
     */
    suspend fun redirect(url: String)

    suspend fun changeUsername(subscriberId: String, dto: ChangeUsernameDto): DataResult<Any>

    suspend fun changePassword(subscriberId: String, dto: ChangePasswordDto): DataResult<Any>

    /**
     * Returns a nullable String directly, with no request status.
     */
    suspend fun getAccountSCLink(): String?

    suspend fun getFeaturesInformation(domain: String): DataResult<FeaturesDataDto>

    suspend fun getCustomLiveEvents(data: CustomData, model: BaseRequestModel): DataResult<Content<LiveEvent>>

    suspend fun getSingleLiveEventById(id: Int): DataResult<LiveEvent>

    /**
     * The channel and movie library calls share the page, pageSize, isFavorite and isNew
     * parameters. getLibraryItemsForTvShows uses index, count, searchMode and isDtoResponse
     * instead, and its Content is nullable.
     */
    suspend fun getLibraryItemsForChannels(page: Int, pageSize: Int, isFavorite: Boolean, isNew: Boolean): DataResult<Content<BaseChannel>>

    suspend fun getCustomChannelsData(data: CustomData, model: BaseRequestModel): DataResult<Content<BaseChannel>>

    /**
     * The bundle content calls differ by type: the movie call adds genreId, and the TV show call
     * takes tvShowId and totalElements.
     */
    suspend fun getBundleContentForChannels(pageNumber: Int, pageSize: Int, bundleId: Int,): DataResult<Content<BaseChannel>>

    suspend fun getLibraryItemsForMovies(page: Int, pageSize: Int, isFavorite: Boolean, isNew: Boolean): DataResult<Content<Movie>>

    suspend fun getCustomMoviesData(data: CustomData, model: BaseRequestModel): DataResult<Content<Movie>>

    suspend fun getBundleContentForMovies(pageNumber: Int, pageSize: Int, bundleId: Int, genreId: Int,): DataResult<Content<Movie>>

    suspend fun getLibraryItemsForTvShows(index: Int, count: Int, searchMode: Boolean, isDtoResponse: Boolean): DataResult<Content<TvShow>?>

    suspend fun getCustomBundlesData(customData: CustomData, model: BaseRequestModel): DataResult<Content<BundleItem>>

    suspend fun getBundleContentItemsForTvShow(page: Int, count: Int, tvShowId: Int, totalElements: Int): DataResult<Content<TvShow>>

    suspend fun getSingleBundleById(id: Int, type: CustomSourceType.CustomBundleType): DataResult<BundleItem>

    suspend fun getShelfData(shelfId: String, type: String): DataResult<CustomData>

    /**
     * This call and getMainScreenRowsData return Content of CustomData rows. Row loaders such as
     * getMixedRowContent and getMovieNightRow take a CustomData as input.
     */
    suspend fun getCustomModuleRowsData(resourcePath: String, page: Int, count: Int): DataResult<Content<CustomData>>

    suspend fun sendPushToken(token: PushToken): DataResult<Unit?>

    /**
     * Both localization calls take a timestamp string, and languages come back as java.util.Locale
     * values.
     */
    suspend fun getI18nLanguages(timestamp: String): DataResult<List<Locale>>

    suspend fun getI18n(languageCode: String, timestamp: String): DataResult<I18nBundle>

    /**
     * Accepts any Collection of Stat, so a list or a set both fit, together with a source string.
     */
    suspend fun sendStatistic(list: Collection<Stat>, source: String): DataResult<Unit?>

    suspend fun getCategoryChannelsData(categoryId: Int, model: BaseRequestModel): DataResult<Content<BaseChannel>>

    suspend fun getMainScreenRowsData(page: Int, count: Int): DataResult<Content<CustomData>>

    /**
     * The nested out projections mean the caller can read items only as BaseNameEntity and cannot
     * add items to the returned Content.
     */
    suspend fun getMixedRowContent(row: CustomData, pagingModel: BaseRequestModel): DataResult<out Content<out BaseNameEntity>>

    suspend fun getPartnersProductById(id: Int): DataResult<PartnerProductItem>

    suspend fun getPartnersProductContentByRow(customData: CustomData, requestModel: BaseRequestModel): DataResult<Content<PartnerProductItem>>

    /**
     * currentLabel and itemCount are Strings here, not Ints, and recommendedTo is nullable.
     */
    suspend fun getMoviePage(currentLabel: String, itemCount: String, categoryId: String, searchData: SearchData, onlyFavorites: Boolean, onlyRecommended: Boolean, recommendedTo: List<BaseNameEntity>?): DataResult<Content<Movie>>

    /**
     * The out projection makes the returned list read-only as MovieCategory.
     */
    suspend fun getMovieCategoryList(): DataResult<out List<MovieCategory>>

    /**
     * Returns AppearanceData? directly, so the caller gets either data or null, with no status.
     */
    suspend fun getAppearanceData(platform: String, appearanceId: String,): AppearanceData?

    suspend fun acceptToA(): DataResult<Unit>

    /**
     * The terms data is a nullable LoginAnnouncement, while acceptToA above carries only Unit.
     */
    suspend fun getToA(): DataResult<LoginAnnouncement?>

    /**
     * Returns the account info directly as a nullable value, with no DataResult.
     */
    suspend fun getUserAccountInfo(): UserAccountInfo?

    suspend fun getSubscriptionData(): DataResult<SubscriptionData?>

    suspend fun getTvShowsCategories(): DataResult<List<TvShowCategory>>

    /**
     * EpgRepositoryImpl passes as channelIds only the distinct EPG ids missing from its cache, or
     * all of them for short-range loads. It stores each returned wrapper under the wrapper's
     * channelId, so that field must equal the requested EPG id for later cache lookups to find it.
     */
    suspend fun getEpgProgrammes(channelIds: List<String>, startTime: String, endTime: String): DataResult<out List<BaseEpgProgrammeListWrapper>>

    /**
     * The two featured-carousel calls differ only in their input, a resource string here and a
     * CustomData below. Both return lists of FeaturesContentDTO.
     */
    suspend fun getAllCarouselsFeaturedNew(resource: String): DataResult<List<FeaturesContentDTO>>

    suspend fun getAllCarouselsFeatured(customData: CustomData): DataResult<List<FeaturesContentDTO>>

    suspend fun getBanners(endPoint: String): DataResult<BannersNetResult>

    suspend fun getUpdateTimeForTvChannels(): DataResult<List<UpdateTimeItem>>

    /**
     * The three search calls return different shapes: Content of BaseNameEntity here, plain
     * strings for autocomplete and SearchHintItemData for hints.
     */
    suspend fun doAiSearch(query: String, filter: String): DataResult<Content<BaseNameEntity>>

    suspend fun getSearchAutocomplete(query: String, type: String): DataResult<List<String>>

    suspend fun getSearchHints(query: String): DataResult<List<SearchHintItemData>>

    suspend fun getShoppingCartToken(): DataResult<ShopCartTokenDTO>

    /**
     * The announcement list is nullable inside the DataResult.
     */
    suspend fun getAnnouncement(): DataResult<AnnouncementList?>

    suspend fun getMovieNightRow(row: CustomData, rowPageBlockLimit: Int): DataResult<Content<MovieNightItem>>

    /**
     * The Content is nullable, so an empty search may arrive as null data.
     */
    suspend fun searchMovieNightItems(listId: Int, query: String): DataResult<Content<MovieNightItem>?>

    /**
     * The profile list itself is nullable, so a success status may carry no list.
     */
    suspend fun getProfiles(): DataResult<List<Profile>?>

    suspend fun createProfile(profileName: String): DataResult<Profile>

    /**
     * Activating and deleting a profile both return String data.
     */
    suspend fun activateProfile(profileId: String): DataResult<String>

    suspend fun deleteProfile(profileId: String): DataResult<String>

    suspend fun getProfilesManagementSettings(profileId: String): DataResult<ProfileManagementData>

    /**
     * Each NewApi call has a counterpart without the suffix but takes extra scope, old-profile,
     * session or account arguments, so the two sets are not interchangeable at call sites.
     */
    suspend fun createProfileNewApi(profileScope: String, profileRequest: Profile): DataResult<Profile>

    suspend fun activateProfileNewApi(oldProfileId : String, profileId: String): DataResult<String>

    suspend fun deleteProfileNewApi(profileId: String, sessionId: String): DataResult<String>

    suspend fun updateProfileNewApi(accountId: String, oldProfile: Profile, newProfile: Profile): DataResult<String>

    suspend fun updateProfile(oldProfile: Profile, newProfile: Profile): DataResult<String>

    /**
     * Returns a Boolean directly, with no DataResult status.
     */
    suspend fun setProfilePinProtectionEnabled(isPinLocked: Boolean): Boolean

    suspend fun addRemoveFavoritesStateChannels(id: Int, isFavorite: Boolean): DataResult<Any>

    /**
     * isFavorite is required, but watched is nullable, so one call can change the favorite flag
     * with or without a watched value.
     */
    suspend fun addRemoveFavoritesWatchedStateMovie(id: Int, isFavorite: Boolean, watched: Boolean?): DataResult<Any>

    /**
     * The channel, movie and TV show favorite calls all return DataResult<Any>, so only the status
     * is meaningful.
     */
    suspend fun addRemoveFavoritesStateTvShow(id: Int, isFavorite: Boolean): DataResult<Any>
}
