package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.vod_core.VodForTests
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbMoviesViewModelTest {

    private val vod = VodForTests()

    @After
    fun stop() = vod.stop()

    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }

    // The movies page opens on its main page: the state becomes the rows page, whose rows are the
    // backend's movie categories.
    @Test
    fun theMainPageBecomesTheRowsOfTheBackendsCategories() {
        val viewModel = StbMoviesViewModel(vod.moviesUseCase())
        viewModel.onCreateLogic()

        waitUntil { viewModel.uiState.value is MovieMainUiState.Content }
        val rows = (viewModel.uiState.value as MovieMainUiState.Content).pagingSourceCategory.dataProvider.data
        waitUntil { (rows.value as RowsContent).content.mapNotNull { it.name }.containsAll(listOf("Drama", "Comedy", "Documentary")) }
    }

    // Play on a movie's page opens its player: the page and the player are one screen of the movies
    // route, which the navigation keeps, so the player state starts in place.
    @Test
    fun playOnAMoviesPageOpensItsPlayerOnTheSameScreen() {
        val viewModel = StbMoviesViewModel(vod.moviesUseCase())
        viewModel.onCreateLogic()
        waitUntil { viewModel.uiState.value is MovieMainUiState.Content }

        val type = (viewModel.uiState.value as MovieMainUiState.Content).state.type
        val movie = runBlocking { vod.repository.getMovieSingleItem(101) }
        viewModel.onAction(MovieAction.UpdateModelState(GlobalMoviesModelState.Player(type, "", ""), movie, NavigationItems.MOVIE_PREVIEW, false))
        waitUntil { (viewModel.uiState.value as? MoviePlayerUiState.Content)?.selectedItem?.id == 101 }
    }
}
