/*
 * Exercises MoviesUseCase, together with the media engine and the TV show use case, against the
 * VOD backend that VodForTests signs in to. The tests cover list paging, favourites, play deep
 * links, stream URLs, resume positions and PIN locks. Tests that wait on events start their
 * collectors with UNDISPATCHED async before the action that emits. State that changes after
 * backend calls is polled with delay, inside a 20-second withTimeout.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_net.plain
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.movies.entity.MovieEvent
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MoviesUseCaseTest {

    /**
     * JUnit makes a new instance of the class for each test, so each test logs in on its own
     * backend, which stop() ends afterwards.
     */
    private val vod = VodForTests()

    @After
    fun stop() = vod.stop()

    @Test
    fun aMovieListStartsWithItsKeyAndLoadsTheCategorysMovies() = runBlocking {
        val useCase = vod.moviesUseCase()
        val all = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "All", id = 0), CustomContentType.Vod,
            Style(PosterSize.S, PosterOrientation.Vertical), "Movies")
        // UNDISPATCHED runs both collectors at once up to their first suspension, so they are
        // subscribed before onAction emits. Started later, they could miss the StartEvent or the
        // first paging source.
        val start = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.filterIsInstance<MovieEvent.StartEvent>().first() }
        val paging = async(start = CoroutineStart.UNDISPATCHED) { useCase.pagingEngine.linkPagingSystem().first() }

        // The list state for the All category (id 0) is set before InitialAction, so the initial
        // action sees this list.
        useCase.onAction(MovieAction.UpdateModelState(GlobalMoviesModelState.List(all, "All", ""), null, null, false))
        useCase.onAction(MovieAction.InitialAction(null))

        withTimeout(20_000) {
            val source = paging.await()
            // The paging source must carry the same identity key that the StartEvent lists under
            // "1".
            assertEquals(start.await().pagingExpectedKeys["1"], source.getIdentityKey())
            // Only the first three ids are compared, so the check holds however many more movies
            // the backend returns.
            assertEquals(listOf(101, 102, 103), source.getDataList().filterNotNull().map { it.id }.take(3))
        }
    }

    @Test
    fun aMovieFavoriteClickIsSavedAndAnnounced() = runBlocking {
        val useCase = vod.moviesUseCase()
        val movie = Movie(id = 101, name = "")
        val changed = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.filterIsInstance<CommonEvent.FavoriteChangedEvent>().first() }

        useCase.onAction(CommonAction.UpdateFavoriteStateAction(movie, true))

        withTimeout(20_000) { assertTrue(changed.await().isFavorite) }
        // Besides the event, the Movie instance passed in has its own flag set.
        assertTrue(movie.isFavorite)
    }

    @Test
    fun aLinkToPlayAMovieOpensItsPlayerOnlyWhenTheAccountMayWatchItElseItsDetails() = runBlocking {
        val useCase = vod.moviesUseCase()
        // Sends a Play deep link for the id through onBrainEvent and returns the global state it
        // leaves behind. The callback must report the link as accepted, both for a movie the
        // account may play and for one it may not.
        suspend fun open(id: Int): GlobalMoviesModelState {
            var accepted = false
            useCase.onBrainEvent(BrainEvent.DeepLinkEvent(DeepLink.ContentItem(DeepContentType.Movie, id, action = DeepAction.Play),
                { accepted = it }, NavigationItems.HOME, true))
            assertTrue(accepted)
            return useCase.model.getMovieGlobalState()
        }

        assertTrue(open(101) is GlobalMoviesModelState.Player) // in Ben's basic package
        // The movie the account may not play is also kept as the selected movie, so its details
        // page has it.
        assertTrue(open(103) is GlobalMoviesModelState.Preview) // pay-per-view, not bought
        assertEquals(103, useCase.model.selectedMovie?.id)
    }

    // The TV player's movie and episode are built by their use cases through the media engine, each with its stream; a
    // movie played to its end is kept at 0 and marked watched.
    @Test
    fun theEngineBuildsThePlayersMovieAndEpisodeAndAnEndedMovieIsMarkedWatched() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The engine is built from plain() parts around a real MediaRepositoryImpl and
        // GoogleTvManager. It takes the MediaObjectHelper slot of the use case, so the use case
        // and the test get their media objects from the same engine.
        val engine = MediaEngineImpl(MediaRepositoryImpl(), plain(), plain(), plain(), GoogleTvManager(GoogleTvUseCase(plain()), app), plain(), app)
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), engine, TestDispatchers(Dispatchers.Unconfined))
        val movie = Movie(id = 101, name = "The Long Harbor")
        useCase.model.selectedMovie = movie

        val media = engine.generateTordanorMediaObject(
            TordanorMediaResolverParams.MovieResolverParams(movie, false, useCase.model.getMovieGlobalState().type, true))
        // Only the end of the URL is checked, because the prefix depends on where the backend
        // runs.
        assertTrue(media.provideSimpleMediaData().mediaUrl?.playbackUrl!!.endsWith("/media/vod/101/master.m3u8"))
        val shows = TvShowUseCase(vod.repository, MasterBrain(), engine, TestDispatchers(Dispatchers.Unconfined))
        val episode = engine.generateTordanorMediaObject(TordanorMediaResolverParams.TvShowResolverParams(
            TvShowEpisode(id = 2112, name = "The Lake", showId = 201, seasonId = 211), TvShow(id = 201, name = "Northern Lights"),
            TvShowSeason(id = 211, name = "Season 1", showId = 201), shows.model.getTvShowGlobalState().type, false, true))
        assertTrue(episode.provideSimpleMediaData().mediaUrl?.playbackUrl!!.endsWith("/media/vod/2112/master.m3u8"))

        val updated = CompletableDeferred<Unit>()
        // Reports 90 000 of 90 000 ms with the ended flag set. The loop below waits first for the
        // watched flag and then for the completion callback.
        media.updateItemPlayingData(90_000, 90_000, true) { updated.complete(Unit) }
        withTimeout(20_000) { while (!movie.watched) delay(20); updated.await() } // its watched request, sent after the flag, ends with the test
        // An ended movie keeps position 0, not the 90 000 ms it reported.
        assertEquals(0L, movie.latestPosition)
    }

    // A movie stopped after its first minute is kept, on the backend too, and its player starts there next time; its
    // trailer is a stream of its own.
    @Test
    fun aStoppedMovieResumesWhereItStoppedAndItsTrailerHasItsOwnStream() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val engine = MediaEngineImpl(MediaRepositoryImpl(), plain(), plain(), plain(), GoogleTvManager(GoogleTvUseCase(plain()), app), plain(), app)
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), engine, TestDispatchers(Dispatchers.Unconfined))
        val movie = Movie(id = 104, name = "Lost Luggage")
        useCase.model.selectedMovie = movie
        fun media(trailer: Boolean) = engine.generateTordanorMediaObject(
            TordanorMediaResolverParams.MovieResolverParams(movie, trailer, useCase.model.getMovieGlobalState().type, true))

        // Reports 70 000 of 90 000 ms without the ended flag; 70 000 ms is past the first minute
        // (60 000 ms). The loop polls the repository until the stored movie shows that position.
        media(false).updateItemPlayingData(70_000, 90_000, false) {}
        withTimeout(20_000) { while (vod.repository.getMovieSingleItem(104)?.latestPosition != 70_000L) delay(20) }
        // A media object generated again reads the kept 70 000.
        assertEquals(70_000L, media(false).latestPosition)
        assertTrue(media(true).provideSimpleMediaData().mediaUrl?.playbackUrl!!.endsWith("/media/trailer/104/master.m3u8"))
    }

    // So does an episode, whose object the engine keeps from its first play (the episode, not its object, keeps the position).
    @Test
    fun aStoppedEpisodeResumesWhereItStopped() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val engine = MediaEngineImpl(MediaRepositoryImpl(), plain(), plain(), plain(), GoogleTvManager(GoogleTvUseCase(plain()), app), plain(), app)
        val shows = TvShowUseCase(vod.repository, MasterBrain(), engine, TestDispatchers(Dispatchers.Unconfined))
        val episode = TvShowEpisode(id = 2111, name = "Arrival", showId = 201, seasonId = 211)
        shows.model.selectedEpisodeItem = episode
        fun media() = engine.generateTordanorMediaObject(TordanorMediaResolverParams.TvShowResolverParams(episode,
            TvShow(id = 201, name = "Northern Lights"), TvShowSeason(id = 211, name = "Season 1", showId = 201), shows.model.getTvShowGlobalState().type, false, true))

        // The wait polls the episode instance itself, and a second media() call must read the
        // position back from it.
        media().updateItemPlayingData(70_000, 90_000, false) {}
        withTimeout(20_000) { while (episode.latestPosition != 70_000L) delay(20) }
        assertEquals(70_000L, media().latestPosition)
    }

    // A movie left paused plays when it is played again: the engine hands the player the object it keeps, without the pause.
    @Test
    fun aMovieLeftPausedPlaysWhenPlayedAgain() {
        val app = RuntimeEnvironment.getApplication()
        val engine = MediaEngineImpl(MediaRepositoryImpl(), plain(), plain(), plain(), GoogleTvManager(GoogleTvUseCase(plain()), app), plain(), app)
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), engine, TestDispatchers(Dispatchers.Unconfined))
        val params = TordanorMediaResolverParams.MovieResolverParams(Movie(id = 106, name = "The Bee Keepers"), false,
            useCase.model.getMovieGlobalState().type, true)

        // The pause is set on the object the engine hands out. Generating with the same params
        // must then give an object whose playWhenReady is true again.
        engine.generateTordanorMediaObject(params).updatePlayWhenSelection(false) // the player's Pause
        assertTrue(engine.generateTordanorMediaObject(params).userSelections.providePlayWhenReady())
    }

    // A player page that leaves while its movie's URL is loading cancels the request: the cancellation ends the load
    // (the movie stays to be loaded by the next page) instead of coming back as an error result with no URL.
    @Test
    fun aUrlRequestCancelledByItsPageEndsWithoutAResult() = runBlocking {
        val controller = vod.moviesUseCase().mediaObjectDataController
        var result: Any? = null
        // UNDISPATCHED starts requestUrl on this thread up to its first suspension, before
        // cancel() runs. join() waits for the cancelled job, and result stays null because the
        // assignment never runs.
        val load = launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { result = controller.requestUrl(RequestUrlParams(104, false)) }
        load.cancel()
        load.join()
        assertNull(result)
    }

    // A locked movie the profile's PIN unlocked before its Play (the phone's PIN popup) stays unlocked as the main frame
    // opens its player, so the player asks for no PIN again.
    @Test
    fun aMovieUnlockedBeforeItsPlayStaysUnlockedAsItsPlayerOpens() = runBlocking {
        val config = AppConfigProvider.config
        val given = mapOf("getPinCode" to "1234", "getSelectedAppTheme" to AppTheme.MOBILE_DARK_DEFAULT_THEME)
        // The proxy gives fixed answers only for getPinCode and getSelectedAppTheme, and passes
        // every other call to the previous config kept above.
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
            given[method.name] ?: method.invoke(config, *(args ?: emptyArray()))
        } as AppConfig)
        // The app's main frame is the brain's core, which opens each page the use case navigates to.
        val useCase = vod.moviesUseCase()
        // The main frame shares the movie use case's masterBrain; registering it under CORE gives
        // the brain the core it hands navigation to.
        val mainFrame = MainFrameUseCase(plain<MainFrameRepository>("isMoviesEnable" to true), plain(), plain(), useCase.masterBrain, plain(),
            TestDispatchers(Dispatchers.Unconfined))
        useCase.masterBrain.initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(mainFrame)))
        val movie = Movie(id = 104, name = "Lost Luggage", isLocked = true)
        // Precondition: PIN 1234 from the proxied config already unlocks movie 104 before the
        // player state is set.
        assertTrue(PinCodeLockedUtils.isLockedFeatureEnableWithThisPid("1234", movie.id))

        useCase.onAction(MovieAction.UpdateModelState(GlobalMoviesModelState.Player(SourceDataType.DefaultType, "", ""), movie,
            NavigationItems.MOVIE_PREVIEW, false))

        // The main frame takes the player for its next page.
        withTimeout(20_000) {
            // Keeps waiting until the domain state is a PreNavigateState whose destination is
            // MOVIE_PLAYER; any other state leaves the loop polling until the timeout.
            while ((mainFrame.mainFrame.domainState as? AppState.PreNavigateState)?.futureFeatureConfig?.currentNavigationDestination != NavigationItems.MOVIE_PLAYER) delay(20)
        }
        // The unlocked id is still 104 after navigation. setDefaultLockedValues then resets the
        // shared lock state so later tests start from the defaults.
        assertEquals(104, PinCodeLockedUtils.lastEnabledId.value)
        PinCodeLockedUtils.setDefaultLockedValues()
    }
}
