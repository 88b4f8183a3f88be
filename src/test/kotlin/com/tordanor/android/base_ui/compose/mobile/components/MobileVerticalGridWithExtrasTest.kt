/*
 * Shows MobileVerticalGridWithExtrasComponent over a PagingSourceImpl fed by a
 * DefaultPagingRequestEngine, whose request lambda builds pages in memory. Unconfined dispatchers
 * let loads finish inline on the calling thread. After doInit, the first page must be on screen. A
 * loadPageIfNeed(3) call, run on the UI thread once it is idle, must then bring the next page into
 * the grid. Config reports a phone with a valid session.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A phone see-all grid over a paged source with placeholders: the positions not loaded yet stay out of the grid, and a
 * page loaded later shows in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h850dp-port")
class MobileVerticalGridWithExtrasTest {
    @get:Rule
    val rule = ActivityComposeRule()

    @Test
    fun aPageLoadedAfterTheGridShowsAppearsInIt() {
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isPhone" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Three pages of four movies; the source holds a place for each of the twelve.
        val engine = DefaultPagingRequestEngine<Movie>(
            DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.MoviesLastAddedType, PagingRequestType.Default, "key"),
            { page, pageSize, _, _, _ -> SuccessPagingWrapper(page == 0, page == 2, List(pageSize) { Movie(page * pageSize + it, "Movie ${page * pageSize + it}") }, page, 12) },
            mutableMapOf(),
            Dispatchers.Unconfined,
        )
        val options = object : PagingOptions {
            // The engine lambda receives this size, so each page holds four movies.
            override val pageSize = 4
            override val prefetchDistance = 1
            // With placeholders on, the source keeps a position for each of the twelve movies
            // before they load.
            override val isWithPlaceHolders = true
        }
        val source = PagingSourceImpl(engine, options, Movie::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined)
        // Starts loading before the screen is shown; with Unconfined dispatchers, page 0 is ready
        // when Movie 0 is checked.
        source.doInit()
        // Id −1 and an empty name, outside the ids 0..11 that the engine makes.
        val stub = Movie(-1, "")
        rule.showScreen {
            // Each movie is drawn as a Text of its name, which is the text the assertions look
            // for.
            MobileVerticalGridWithExtrasComponent(source, null, { movie, _ -> Text(movie.name.orEmpty()) }, stub, 40f, {}, 40f, stub, null, {}, "Movies", {}, Modifier)
        }
        rule.onNodeWithText("Movie 0").assertExists()

        // Position 3 is the last movie of page 0, ids 0..3.
        rule.runOnIdle { source.loadPageIfNeed(3) }
        // Movie 4 is the first of page 1; the grid gets up to 5 s to show it.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Movie 4")).fetchSemanticsNodes().isNotEmpty() }
    }
}
