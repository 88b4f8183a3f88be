package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.data_net.plain
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.movies.MoviesUseCase
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbMoviesViewModelTest {

    private val vod = VodForTests()

    @After
    fun stop() = vod.stop()

    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            // The use case's events are sent on the main looper.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    // The use case sends its events on the main thread, as in the app: the view model listens from its own coroutine
    // and the events keep none for a later listener.
    private fun startedViewModel(): StbMoviesViewModel {
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val viewModel = StbMoviesViewModel(useCase)
        viewModel.onCreateLogic()
        val end = System.currentTimeMillis() + 10_000
        while (useCase.eventFlow.subscriptionCount.value == 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        return viewModel
    }

    // The movies page opens on its main page: the state becomes the rows page, whose rows are the
    // backend's movie categories.
    @Test
    fun theMainPageBecomesTheRowsOfTheBackendsCategories() {
        val viewModel = startedViewModel()

        waitUntil { viewModel.uiState.value is MovieMainUiState.Content }
        val rows = (viewModel.uiState.value as MovieMainUiState.Content).pagingSourceCategory.dataProvider.data
        waitUntil { (rows.value as RowsContent).content.mapNotNull { it.name }.containsAll(listOf("Drama", "Comedy", "Documentary")) }
    }

    // Play on a movie's page opens its player: the page and the player are one screen of the movies
    // route, which the navigation keeps, so the player state starts in place.
    @Test
    fun playOnAMoviesPageOpensItsPlayerOnTheSameScreen() {
        val viewModel = startedViewModel()
        waitUntil { viewModel.uiState.value is MovieMainUiState.Content }

        val type = (viewModel.uiState.value as MovieMainUiState.Content).state.type
        val movie = runBlocking { vod.repository.getMovieSingleItem(101) }
        viewModel.onAction(MovieAction.UpdateModelState(GlobalMoviesModelState.Player(type, "", ""), movie, NavigationItems.MOVIE_PREVIEW, false))
        waitUntil { (viewModel.uiState.value as? MoviePlayerUiState.Content)?.selectedItem?.id == 101 }
    }

    // The TV main frame makes the movies route anew on Play: the new page's view model hears the start event that its
    // own start sends, though the use case sends it at once, and shows the player instead of its loading state.
    @Test
    fun aPlayerPageMadeAnewHearsItsOwnStartThoughItComesAtOnce() {
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Unconfined))
        val movie = runBlocking { vod.repository.getMovieSingleItem(101) }
        useCase.doUpdateModel(movie, NavigationItems.MOVIE_PREVIEW, GlobalMoviesModelState.Player(MoviesUseCase.getDefaultType(), "", ""), false, false)
        val viewModel = StbMoviesViewModel(useCase)
        viewModel.onCreateLogic()
        waitUntil { (viewModel.uiState.value as? MoviePlayerUiState.Content)?.selectedItem?.id == 101 }
    }
}
