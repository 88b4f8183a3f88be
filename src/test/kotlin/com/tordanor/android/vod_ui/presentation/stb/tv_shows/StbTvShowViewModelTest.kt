package com.tordanor.android.vod_ui.presentation.stb.tv_shows

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel.GlobalTvShowModelState
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.data_net.plain
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbTvShowViewModelTest {

    private val vod = VodForTests()

    @After
    fun stop() = vod.stop()

    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            // The view model's state is shared on the main looper.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    // The TV shows page opens on its main page: the state becomes the rows page, whose rows are
    // the backend's show categories.
    @Test
    fun theMainPageBecomesTheRowsOfTheBackendsCategories() {
        val viewModel = StbTvShowViewModel(TvShowUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Unconfined)))
        viewModel.onCreateLogic()

        waitUntil { viewModel.uiState.value is TvShowMainUiState.Content }
        val rows = (viewModel.uiState.value as TvShowMainUiState.Content).pagingSourceCategory.dataProvider.data
        waitUntil { (rows.value as RowsContent).content.mapNotNull { it.name }.containsAll(listOf("Series", "Kids")) }
    }

    // An episode chosen on a show's page opens its player: the page and the player are one screen of the TV shows
    // route, which the navigation keeps, so the player state starts in place.
    @Test
    fun anEpisodeOnAShowsPageOpensItsPlayerOnTheSameScreen() {
        val viewModel = StbTvShowViewModel(TvShowUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Unconfined)))
        viewModel.onCreateLogic()
        waitUntil { viewModel.uiState.value is TvShowMainUiState.Content }

        val type = (viewModel.uiState.value as TvShowMainUiState.Content).state.type
        val show = runBlocking { vod.repository.getTvShowSingleItem(201) }
        val episode = runBlocking { vod.repository.getTvShowEpisodeSingle(2112, 201, 211) }
        viewModel.onAction(TvShowAction.UpdateModelAction(GlobalTvShowModelState.Player(type), episode, show, null, NavigationItems.TV_SHOW_PREVIEW, false))
        waitUntil { viewModel.uiState.value is TvShowPlayerUiState }
    }
}
