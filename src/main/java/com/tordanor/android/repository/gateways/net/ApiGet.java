/*
 * Declares the calls the app makes to its server: login, registration and session flows; lookups
 * for movies, TV shows, channels, live events, bundles and rows; search; profiles; favorites; and
 * statistics upload. The first four members are plain calls about the server address and
 * redirects. Every member after them takes a trailing Continuation and follows the Kotlin
 * suspend-function convention: it returns either its result or the COROUTINE_SUSPENDED marker, so
 * Java callers receive Object and must cast. The List and Collection parameters are raw, so
 * element types are not checked at compile time.
 */
package com.tordanor.android.repository.gateways.net;

import com.tordanor.android.base_core.domain.CustomData;
import com.tordanor.android.base_core.domain.CustomSourceType;
import com.tordanor.android.base_core.domain.Profile;
import com.tordanor.android.base_core.domain.RewindType;
import com.tordanor.android.base_core.domain.Subscriber;
import com.tordanor.android.base_core.domain.account.ChangePasswordDto;
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto;
import com.tordanor.android.base_core.domain.global_search.SearchData;
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus;
import com.tordanor.android.base_core.domain.push.PushToken;
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel;
import com.tordanor.android.base_core.domain.tv_core.TvCategory;
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel;

import java.net.URL;
import java.util.Collection;
import java.util.List;

import kotlin.coroutines.Continuation;

public interface ApiGet {
    /**
     * Takes the server address as a String. getCurrentServerUrl returns a java.net.URL and
     * getCurrentServerHost returns a String.
     */
    void reCreateApiMechanism(String url);

    String getCurrentServerHost();

    URL getCurrentServerUrl();

    void resetRedirect();

    /**
     * Eleven String arguments come first, then a boolean, then one more String. The Strings are
     * positional and share a type, so swapping two still compiles; callers must keep this exact
     * order.
     */
    Object login(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, boolean flag, String value12, Continuation continuation);

    Object logout(Continuation continuation);

    Object continueSession(Continuation continuation);

    Object refreshSession(Continuation continuation);

    Object checkRegisterStatus(String value1, String value2, Subscriber subscriber, String value3, String value4, Continuation continuation);

    Object registerSubscriber(String value, Subscriber subscriber, Continuation continuation);

    Object sendVerifyCode(String value1, String value2, String value3, Continuation continuation);

    Object retrieveVerifyCode(String value1, String value2, Continuation continuation);

    Object retrievePasswordVerifyCode(String value1, String value2, String value3, Continuation continuation);

    Object initiateResetPasswordProcess(String value1, String value2, Continuation continuation);

    Object confirmResetPasswordCode(String value1, String value2, String value3, Continuation continuation);

    Object resetPassword(String value1, String value2, String value3, String value4, Continuation continuation);

    /**
     * Takes seasonId as a nullable Integer between tvShowId and episodeId.
     * getSingleTvShowEpisodeById below puts seasonId last instead, so argument order differs
     * between otherwise similar calls.
     */
    Object setTvShowWatchedState(int tvShowId, Integer seasonId, int episodeId, boolean isWatched, Continuation continuation);

    Object getSingleMovieById(int movieId, Continuation continuation);

    Object getTvShowsDataByRow(CustomData customData, BaseRequestModel requestModel, Continuation continuation);

    /**
     * Here seasonId is a primitive int, so a season must always be given. getTvShowEpisodeUrl
     * below takes no season argument.
     */
    Object getTvShowUrlForSeasonedEpisode(int tvShowId, int seasonId, int episodeId, Continuation continuation);

    Object getTvShowEpisodeUrl(int tvShowId, int episodeId, Continuation continuation);

    Object getTvShowSeasonById(int tvShowId, int seasonId, Continuation continuation);

    Object getTvShows(TvShowRequestModel requestModel, Continuation continuation);

    /**
     * tvShowId follows the request model here, but getTvShowsSeasons takes it first. Argument
     * order must be checked for each method.
     */
    Object getTvShowEpisodes(TvShowRequestModel requestModel, int tvShowId, Continuation continuation);

    Object getTvShowsSeasons(int tvShowId, TvShowRequestModel requestModel, Continuation continuation);

    Object getTvShowEpisodesForSeason(TvShowRequestModel requestModel, int tvShowId, int seasonId, Continuation continuation);

    Object markMovieAsWatched(int movieId, Continuation continuation);

    /**
     * stoppedTime is an int with no unit fixed by this interface. addContinueWatchingEpisode takes
     * the same kind of value after the show, season and episode ids.
     */
    Object addContinueWatchingMovie(int movieId, int stoppedTime, Continuation continuation);

    Object getSingleTvShowById(int tvShowId, Continuation continuation);

    Object getSingleTvShowSeasonById(int tvShowId, int seasonId, Continuation continuation);

    Object getSingleTvShowEpisodeById(int tvShowId, int episodeId, Integer seasonId, Continuation continuation);

    Object getTvShowEpisodeById(int tvShowId, Integer seasonId, int episodeId, Continuation continuation);

    Object getMovieUrl(int movieId, Continuation continuation);

    Object getMovieTrailerUrl(int movieId, Continuation continuation);

    Object getTvShowTrailerUrl(int tvShowId, Continuation continuation);

    /**
     * startTime is a long with no unit fixed here, and it is passed together with a RewindType.
     * getTvUrlNew follows the same order, with a boolean between startTime and the RewindType.
     */
    Object getLiveEventUrl(int liveEventId, long startTime, RewindType rewindType, Continuation continuation);

    Object getTvUrlNew(int channelId, long startTime, boolean flag, RewindType rewindType, Continuation continuation);

    /**
     * The two booleans sit at different positions among the String, SearchData and status
     * arguments. Passing one in the other's slot still compiles.
     */
    Object getLiveEvents(int page, int size, boolean flag, String value1, String value2, SearchData searchData, boolean otherFlag, LiveEventStatus status, Continuation continuation);

    Object getSingleTvChannelById(int channelId, Continuation continuation);

    Object getRecentlyWatchedChannels(int page, int size, Continuation continuation);

    Object getProgrammesForCatchup(int value1, int value2, Continuation continuation);

    Object getProgrammesCatchUpUrl(int value1, int value2, int value3, Continuation continuation);

    Object addContinueWatchingEpisode(int tvShowId, Integer seasonId, int episodeId, int stoppedTime, Continuation continuation);

    Object getAvailableCathupsForPackage(Continuation continuation);

    Object sendRecentlyWatchedChannel(int channelId, Continuation continuation);

    Object getTvCategoryList(TvCategory category, Continuation continuation);

    /**
     * Takes two raw Lists and an int count. Because the element types are unchecked, passing the
     * lists in swapped order still compiles.
     */
    Object getTvChannelsList(List firstList, boolean flag, List secondList, int count, Continuation continuation);

    Object requestNewCodeForPhoneNumberLogin(String value1, String value2, Continuation continuation);

    Object initLoginViaPhoneNumber(String value1, String value2, Continuation continuation);

    Object startQRScanningAwaiting(String value1, String value2, Continuation continuation);

    /**
     * Five positional Strings, in the order phoneNumber, code, sessionId, token, deviceId. They
     * are easy to swap, since all share one type.
     */
    Object loginViaPhoneNumber(String phoneNumber,
                               String code,
                               String sessionId,
                               String token,
                               String deviceId,
                               Continuation continuation);

    Object cancelQRrScanningAwaiting(String value1, String value2, Continuation continuation);

    /**
     * width and height are ints that follow five Strings. The interface fixes no unit for them.
     */
    Object generateQrCode(String value1, String value2, String value3, String value4, String value5, int width, int height, Continuation continuation);

    Object loginByQRFromMobile(String value1, String value2, String value3, Continuation continuation);

    Object redirect(String url, Continuation continuation);

    Object changeUsername(String value, ChangeUsernameDto changeUsernameDto, Continuation continuation);

    Object changePassword(String value, ChangePasswordDto changePasswordDto, Continuation continuation);

    Object getAccountSCLink(Continuation continuation);

    Object getFeaturesInformation(String value, Continuation continuation);

    Object getCustomLiveEvents(CustomData customData, BaseRequestModel requestModel, Continuation continuation);

    Object getSingleLiveEventById(int liveEventId, Continuation continuation);

    Object getLibraryItemsForChannels(int page, int size, boolean firstFlag, boolean secondFlag, Continuation continuation);

    Object getCustomChannelsData(CustomData customData, BaseRequestModel requestModel, Continuation continuation);

    Object getBundleContentForChannels(int bundleId, int page, int size, Continuation continuation);

    Object getLibraryItemsForMovies(int page, int size, boolean firstFlag, boolean secondFlag, Continuation continuation);

    Object getCustomMoviesData(CustomData customData, BaseRequestModel requestModel, Continuation continuation);

    /**
     * Takes four unnamed ints. getBundleContentForChannels above takes bundleId, page and size,
     * but this signature does not fix which of its four ints plays each role.
     */
    Object getBundleContentForMovies(int value1, int value2, int value3, int value4, Continuation continuation);

    Object getLibraryItemsForTvShows(int page, int size, boolean firstFlag, boolean secondFlag, Continuation continuation);

    Object getCustomBundlesData(CustomData customData, BaseRequestModel requestModel, Continuation continuation);

    Object getBundleContentItemsForTvShow(int value1, int value2, int value3, int value4, Continuation continuation);

    Object getSingleBundleById(int bundleId, CustomSourceType.CustomBundleType bundleType, Continuation continuation);

    Object getShelfData(String value1, String value2, Continuation continuation);

    Object getCustomModuleRowsData(String value, int page, int size, Continuation continuation);

    Object sendPushToken(PushToken pushToken, Continuation continuation);

    Object getI18nLanguages(String value, Continuation continuation);

    Object getI18n(String value1, String value2, Continuation continuation);

    /**
     * The Collection parameter matches the type returned by
     * SharedPreferencesGet.getOldSessionStatisticData. Stored statistics can therefore be passed
     * here without conversion.
     */
    Object sendStatistic(Collection statistic, String value, Continuation continuation);

    Object getCategoryChannelsData(int categoryId, BaseRequestModel requestModel, Continuation continuation);

    Object getMainScreenRowsData(int page, int size, Continuation continuation);

    Object getMixedRowContent(CustomData customData, BaseRequestModel requestModel, Continuation continuation);

    Object getPartnersProductById(int productId, Continuation continuation);

    Object getPartnersProductContentByRow(CustomData customData, BaseRequestModel requestModel, Continuation continuation);

    Object getMoviePage(String value1, String value2, String value3, SearchData searchData, boolean firstFlag, boolean secondFlag, List list, Continuation continuation);

    Object getMovieCategoryList(Continuation continuation);

    Object getAppearanceData(String value1, String value2, Continuation continuation);

    Object acceptToA(Continuation continuation);

    Object getToA(Continuation continuation);

    /**
     * This shares its name with a local getter in SharedPreferencesGet, but it is a suspend call
     * returning Object, so the two are not interchangeable.
     */
    Object getUserAccountInfo(Continuation continuation);

    Object getSubscriptionData(Continuation continuation);

    Object getTvShowsCategories(Continuation continuation);

    Object getEpgProgrammes(List channelIds, String value1, String value2, Continuation continuation);

    Object getAllCarouselsFeaturedNew(String value, Continuation continuation);

    Object getAllCarouselsFeatured(CustomData customData, Continuation continuation);

    Object getBanners(String value, Continuation continuation);

    Object getUpdateTimeForTvChannels(Continuation continuation);

    Object doAiSearch(String value1, String value2, Continuation continuation);

    Object getSearchAutocomplete(String value1, String value2, Continuation continuation);

    Object getSearchHints(String value, Continuation continuation);

    Object getShoppingCartToken(Continuation continuation);

    Object getAnnouncement(Continuation continuation);

    Object getMovieNightRow(CustomData customData, int value, Continuation continuation);

    Object searchMovieNightItems(int value, String query, Continuation continuation);

    /**
     * Profiles have two parallel sets of calls: the plain ones and the NewApi ones, which take an
     * extra leading String. Both sets stay declared, so the caller chooses which set to use.
     */
    Object getProfiles(Continuation continuation);

    Object createProfile(String value, Continuation continuation);

    Object activateProfile(String value, Continuation continuation);

    Object deleteProfile(String value, Continuation continuation);

    Object getProfilesManagementSettings(String value, Continuation continuation);

    Object createProfileNewApi(String value, Profile profile, Continuation continuation);

    Object activateProfileNewApi(String value1, String value2, Continuation continuation);

    Object deleteProfileNewApi(String value1, String value2, Continuation continuation);

    /**
     * Takes the old and new Profile, like updateProfile below, which lacks the leading String.
     */
    Object updateProfileNewApi(String value, Profile oldProfile, Profile newProfile, Continuation continuation);

    Object updateProfile(Profile oldProfile, Profile newProfile, Continuation continuation);

    Object setProfilePinProtectionEnabled(boolean isEnabled, Continuation continuation);

    Object addRemoveFavoritesStateChannels(int channelId, boolean isFavorite, Continuation continuation);

    /**
     * isWatched is a boxed Boolean and may be null, while isFavorite is a primitive boolean that
     * must always be given.
     */
    Object addRemoveFavoritesWatchedStateMovie(int movieId, boolean isFavorite, Boolean isWatched, Continuation continuation);

    Object addRemoveFavoritesStateTvShow(int tvShowId, boolean isFavorite, Continuation continuation);
}
