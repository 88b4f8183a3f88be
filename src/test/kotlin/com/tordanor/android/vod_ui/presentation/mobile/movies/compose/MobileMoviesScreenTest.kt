package com.tordanor.android.vod_ui.presentation.mobile.movies.compose

import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultControlsTest
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone's movies: the view model's category rows from the backend as cards; a tapped movie opens its details state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StbPlayerDefaultControlsTest.PlayerApp::class, qualifiers = "w400dp-h850dp-port")
class MobileMoviesScreenTest {
    // The application hands the details page its media engine, as the app's own does.
    private val app = ApplicationProvider.getApplicationContext<StbPlayerDefaultControlsTest.PlayerApp>()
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
    fun theMovieRowsShowAsCardsAndATappedMovieOpensItsDetails() {
        // The backend's signed-in config, with the screens' palette.
        val config = AppConfigProvider.config
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
            if (method.name == "getStbFlavourColor") GrayPaletteForTests else method.invoke(config, *(args ?: emptyArray()))
        } as AppConfig)
        I18nEngineProvider.initialize(stub<I18nEngine> { null })
        val useCase = vod.moviesUseCase()
        val viewModel = MobileMoviesViewModel(useCase, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined))
        viewModel.onCreateLogic()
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
                MobileMoviesScreen(viewModel) {}
            }
        }

        // The rows' cards come once the categories' movies are in; the first is the first row's first movie.
        rule.waitUntil(20_000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        val rows = (viewModel.moviesUiState.value as MovieMainUiState.Content).pagingSourceCategory.dataProvider.data.value as RowsContent
        val first = rows.content.first().items.first()
        rule.onAllNodes(hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // The tap hands the movies section the movie's details state with the movie selected.
        rule.waitUntil(20_000) { useCase.model.getMovieGlobalState() is GlobalMoviesModelState.Preview }
        assertEquals(first.id, useCase.model.selectedMovie?.id)
        // Entered in that state, the section shows the movie's details with its play button.
        viewModel.onAction(MovieAction.InitialAction(null))
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("Play Button").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(first.id, (viewModel.moviesUiState.value as MoviePreviewUiState.Content).selectedItem?.id)
    }
}
