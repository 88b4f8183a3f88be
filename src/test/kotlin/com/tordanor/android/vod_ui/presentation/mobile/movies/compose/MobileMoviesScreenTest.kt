package com.tordanor.android.vod_ui.presentation.mobile.movies.compose

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.data_net.plain
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.whileIoIsHeld
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.media_ui.compose.MediaControllerImpl
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.maintenance.MaintenanceEngine
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The phone's movies: the view model's category rows from the backend as cards; a tapped movie opens its details, whose
 * favourite button reaches the backend and whose play button opens the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class], qualifiers = "w400dp-h850dp-port")
class MobileMoviesScreenTest {
    // The application hands the details page its media engine, as the app's own does.
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val vod = VodForTests()

    @get:Rule
    val rule = ActivityComposeRule()

    @After
    fun stop() = vod.stop()

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                String::class.java -> ""
                else -> null
            }
        } as T

    @Test
    fun theMovieRowsShowAsCardsAndATappedMovieOpensItsDetailsAndPlays() {
        // The backend's signed-in config, with the screens' palette.
        val config = AppConfigProvider.config
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
            if (method.name == "getStbFlavourColor") GrayPaletteForTests else method.invoke(config, *(args ?: emptyArray()))
        } as AppConfig)
        I18nEngineProvider.initialize(stub<I18nEngine> { null })
        // The player's loading state marks an overloaded server: here it is calm.
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // The use case hands its events to the main thread, as in the app, so a new screen's view model hears its start.
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        fun newViewModel() = MobileMoviesViewModel(useCase, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)).also { it.onCreateLogic() }
        val viewModel = newViewModel()
        // The main frame's part: a navigation shows the section's screen anew, with a new view model, as the nav graph does.
        val screen = mutableStateOf(viewModel)
        useCase.masterBrain.initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
            override fun onAction(action: Action) {}
            override suspend fun onBrainEvent(event: Event) {
                if (event is BrainEvent.NavigateEvent) withContext(Dispatchers.Main) { screen.value = newViewModel() }
            }
        })))
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.moviesUiState.value !is MovieMainUiState.Content && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides BottomBarController(null, null, null),
                LocalMediaController provides MediaControllerImpl(app, {}, {}, false),
            ) {
                // The player page needs the phone's activity as its full-screen host (MobilePlayerComponentTest has it).
                key(screen.value) { if (screen.value.moviesUiState.value !is MoviePlayerUiState.Content) MobileMoviesScreen(screen.value) {} }
            }
        }

        // The rows' cards come once the categories' movies are in; the first is the first row's first movie.
        rule.waitUntil(20_000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        val rows = (viewModel.moviesUiState.value as MovieMainUiState.Content).pagingSourceCategory.dataProvider.data.value as RowsContent
        val first = rows.content.first().items.first()
        rule.onAllNodes(hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // The tap opens the movie's details: its description, and its play button.
        rule.idleUntil(20_000) { (screen.value.moviesUiState.value as? MoviePreviewUiState.Content)?.selectedItem?.id == first.id }
        rule.waitUntil(20_000) { rule.onAllNodesWithText((first as Movie).description!!).fetchSemanticsNodes().isNotEmpty() }
        // The labelled favourite button takes the tap, and the favourite reaches the backend.
        rule.onNodeWithContentDescription("AddToFavorite Button").performSemanticsAction(SemanticsActions.OnClick)
        rule.idleUntil(20_000) { runBlocking { vod.repository.getMovieSingleItem(first.id) }?.isFavorite == true }
        // Play opens the player on the movie.
        rule.onNodeWithContentDescription("Play Button").performSemanticsAction(SemanticsActions.OnClick)
        rule.idleUntil(20_000) { (screen.value.moviesUiState.value as? MoviePlayerUiState.Content)?.selectedItem?.id == first.id }
    }

    // The main frame shows the bottom bar for a navigation's tab only (the phone's bar has none for the player): a movie's
    // Trailer on a page that Home opened plays in place, as its Play does, so Back leaves the page with Home's bar.
    @Test
    fun aMoviesTrailerPlaysInPlaceSoBackLeavesThePageWithItsBar() {
        val config = AppConfigProvider.config
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
            when (method.name) {
                "getStbFlavourColor" -> GrayPaletteForTests
                "getSelectedAppTheme" -> AppTheme.MOBILE_DARK_DEFAULT_THEME
                else -> method.invoke(config, *(args ?: emptyArray()))
            }
        } as AppConfig)
        I18nEngineProvider.initialize(stub<I18nEngine> { null })
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // The app's main frame as the brain's core, and the phone's main frame view model with its bottom bar.
        val brain = MasterBrain()
        val mainFrame = MainFrameUseCase(plain<MainFrameRepository>("isMoviesEnable" to true), plain(), plain(), brain, plain(), TestDispatchers(Dispatchers.Unconfined))
        mainFrame.maintenanceEngine = MaintenanceEngine(plain(), null, TestDispatchers(Dispatchers.Unconfined)).apply { initData(mainFrame.defaultScope, mainFrame.maintenanceListener, false) }
        brain.initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(mainFrame)))
        val frame = MobileMainFrameViewModel(mainFrame).apply { barValues.value = persistentListOf(TabFeature.Home) }
        val bar = frame.bottomBarController.bottomBarState
        // Home opens The Long Harbor's page: the main frame shows it with Home's tab.
        frame.viewModelScope.launch { brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, NavigationItems.MOVIE_PREVIEW, NavigationItems.HOME, null, false)) }
        val useCase = MoviesUseCase(vod.repository, brain, plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val movie = runBlocking { vod.repository.getMovieSingleItem(101) }!!
        runBlocking { useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Preview(
            CustomSourceType.SingleItemType(movie, "", CustomContentType.Vod), "", ""), movie, NavigationItems.HOME, false))) }
        val viewModel = MobileMoviesViewModel(useCase, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)).also { it.onCreateLogic() }
        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides frame.bottomBarController,
                LocalMediaController provides MediaControllerImpl(app, {}, {}, false),
            ) {
                if (viewModel.moviesUiState.value !is MoviePlayerUiState) MobileMoviesScreen(viewModel) {}
            }
        }
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("Trailer Button").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(true to TabFeature.Home, bar.value.isVisibleOnScreen to bar.value.selectedBarItems)
        rule.onNodeWithContentDescription("Trailer Button").performSemanticsAction(SemanticsActions.OnClick)
        rule.idleUntil(20_000) { viewModel.moviesUiState.value is MoviePlayerUiState.Trailer }
        // The trailer's Back shows the page again, with Home's bar.
        viewModel.onAction(MovieAction.OnBackAction())
        rule.idleUntil(20_000) { viewModel.moviesUiState.value is MoviePreviewUiState.Content }
        assertEquals(true to TabFeature.Home, bar.value.isVisibleOnScreen to bar.value.selectedBarItems)
    }

    // Home's Details opens The Long Harbor's page while every IO worker is held: its start goes out on the main looper
    // before any collector listens, and the page still leaves its skeleton for the movie's details.
    @Test
    fun aMoviePageLeavesItsSkeletonThoughItsStartComesBeforeItsCollectorsListen() {
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val movie = runBlocking { vod.repository.getMovieSingleItem(101) }!!
        runBlocking { useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Preview(
            CustomSourceType.SingleItemType(movie, "", CustomContentType.Vod), "", ""), movie, NavigationItems.HOME, false))) }
        val viewModel = MobileMoviesViewModel(useCase, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined))
        whileIoIsHeld {
            viewModel.onCreateLogic()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.moviesUiState.value !is MoviePreviewUiState.Content && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(viewModel.moviesUiState.value.javaClass.simpleName, 101, (viewModel.moviesUiState.value as? MoviePreviewUiState.Content)?.selectedItem?.id)
    }
}
