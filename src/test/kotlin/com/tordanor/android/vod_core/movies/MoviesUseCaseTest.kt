package com.tordanor.android.vod_core.movies

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MovieCategory
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.utils.device.MagicDevicesUtilsImpl
import com.tordanor.android.vod_core.movies.entity.MovieEvent
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoviesUseCaseTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = Backend().start()

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
        override val unconfined = Dispatchers.Unconfined
    }

    /** The interface with every getter answering its type's plain value, or the given one. */
    private inline fun <reified T> plain(vararg given: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            given.toMap()[method.name] ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                String::class.java -> ""
                Locale::class.java -> Locale.ENGLISH
                else -> null
            }
        } as T

    private val repository: VodRepositoryImpl = runBlocking {
        val systemProvider = plain<SystemProvider>("isApiVersionV3" to true)
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to systemProvider, "isSessionValid" to true))
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>())
        SpecialCategoryHelper.initialize(plain<I18nEngine>())
        MagicDevicesUtilsProvider.initialize(MagicDevicesUtilsImpl(app))
        ApiProvider.clearCookie()
        val url = "http://localhost:${backend.port}/wbs/"
        val api = ApiGetImpl(app, url, systemProvider, AnnouncementsProcessing()).apply { reCreateApiMechanism(url) }
        api.login("00:11:22:33:44:55", "SERIAL1", "1001", "ben", "ben-pass", "", "", "", "", "android", "", false, "")
        VodRepositoryImpl(VodNetDataSource().also { it.api = api }, VodDbSourceImpl(plain<VodDao>()), plain<SharedPreferencesGet>(),
            plain<CarouselsRepository>(), plain<BundleRepository>())
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aMovieListStartsWithItsKeyAndLoadsTheCategorysMovies() = runBlocking {
        val useCase = MoviesUseCase(repository, MasterBrain(), plain<MediaObjectHelper>(), dispatchers)
        val all = CustomSourceType.CustomCategoryType(null, MovieCategory(name = "All", id = 0), CustomContentType.Vod,
            Style(PosterSize.S, PosterOrientation.Vertical), "Movies")
        val start = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.filterIsInstance<MovieEvent.StartEvent>().first() }
        val paging = async(start = CoroutineStart.UNDISPATCHED) { useCase.pagingEngine.linkPagingSystem().first() }

        useCase.onAction(MovieAction.UpdateModelState(GlobalMoviesModelState.List(all, "All", ""), null, null, false))
        useCase.onAction(MovieAction.InitialAction(null))

        withTimeout(20_000) {
            val source = paging.await()
            assertEquals(start.await().pagingExpectedKeys["1"], source.getIdentityKey())
            assertEquals(listOf(101, 102, 103), source.getDataList().filterNotNull().map { it.id }.take(3))
        }
    }

    @Test
    fun aMovieFavoriteClickIsSavedAndAnnounced() = runBlocking {
        val useCase = MoviesUseCase(repository, MasterBrain(), plain<MediaObjectHelper>(), dispatchers)
        val movie = Movie(id = 101, name = "")
        val changed = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.filterIsInstance<CommonEvent.FavoriteChangedEvent>().first() }

        useCase.onAction(CommonAction.UpdateFavoriteStateAction(movie, true))

        withTimeout(20_000) { assertTrue(changed.await().isFavorite) }
        assertTrue(movie.isFavorite)
    }

    @Test
    fun aLinkToPlayAMovieOpensItsPlayerOnlyWhenTheAccountMayWatchItElseItsDetails() = runBlocking {
        val useCase = MoviesUseCase(repository, MasterBrain(), plain<MediaObjectHelper>(), dispatchers)
        suspend fun open(id: Int): GlobalMoviesModelState {
            var accepted = false
            useCase.onBrainEvent(BrainEvent.DeepLinkEvent(DeepLink.ContentItem(DeepContentType.Movie, id, action = DeepAction.Play),
                { accepted = it }, NavigationItems.HOME, true))
            assertTrue(accepted)
            return useCase.model.getMovieGlobalState()
        }

        assertTrue(open(101) is GlobalMoviesModelState.Player) // in Ben's basic package
        assertTrue(open(103) is GlobalMoviesModelState.Preview) // pay-per-view, not bought
        assertEquals(103, useCase.model.selectedMovie?.id)
    }
}
