/*
 * Tests the TV movie list grid, with a nav bar controller and a localizer supplied as composition
 * locals. It also defines moviesSource, the paging source this test and the details test both use.
 * The first test clicks the first button and checks the one action that reaches onAction. The
 * second builds an app instance with a real I18nEngineImpl and looks for the bundle's count text.
 * moviesSource's loader ignores its other inputs and answers every request with the whole list,
 * its page and movies.size as the total, and the source is also filled at once by initByDataList.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.list

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import android.content.ContextWrapper
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.I18nEngineImpl
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.localization.I18nRepository
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV box's movie list (a bundle's page, a see-all list): a title opened from it keeps the list as the way back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbVodListVerticalGridTest {
    /**
     * Used for the localizer's resources and as the base context of the app built in the second
     * test.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Collects every MovieAction the grid sends. JUnit makes a new instance per test, so the list
     * starts empty in each.
     */
    private val sent = mutableListOf<MovieAction>()
    private fun onAction(action: MovieAction) {
        sent.add(action)
    }

    @Test
    fun aTitleOpenedFromTheListReturnsToTheList() {
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val movies = listOf(Movie(id = 7, name = "Lost Luggage", isFavorite = false, isBlockedByAcl = false), Movie(id = 8, name = "Kite Day", isFavorite = false, isBlockedByAcl = false))
        val source = moviesSource(movies)

        rule.setContent {
            // NavBarController is built with three nulls; the test only needs these two locals to
            // exist.
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                // MOVIE_LIST is passed here as the list's own navigation item. It is the value the
                // opened title must later record as its stack entry.
                StbVodListVerticalGrid(SourceDataType.MoviesLastAddedType, source, null, ::onAction, "Movies", NavigationItems.MOVIE_LIST, { false })
            }
        }
        // Finds clickable nodes with Role.Button in the unmerged tree, so roles on inner nodes are
        // seen, and clicks the first of them.
        rule.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button), useUnmergedTree = true).onFirst().performClick()
        rule.waitForIdle()

        // The title's page puts the list on the movies' stack, so Back from the title comes back to it
        val open = sent.single() as MovieAction.UpdateModelState
        assertEquals(NavigationItems.MOVIE_PREVIEW, open.state.navItem)
        assertEquals(NavigationItems.MOVIE_LIST, open.newGlobalMovieStackItem)
    }

    @Test
    fun aBundlePageShowsItsItemCount() {
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        // attachBaseContext is protected in ContextWrapper, so it is made accessible and called by
        // reflection. This sets the test application as the base context of a directly built
        // ApplicationTordanor, which I18nEngineImpl then receives.
        val application = ApplicationTordanor().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(it, app)
        }
        I18nEngineProvider.initialize(I18nEngineImpl(application, fake<I18nRepository>()))
        // contentQuantity 2 is the number in the expected "2 items". The source given below holds
        // only one movie, so the 2 must come from the bundle and not from the loaded list.
        val bundle = BundleItem(id = 404, name = "Family Films", contentQuantity = 2)

        rule.setContent {
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                StbVodListVerticalGrid(generateMovieBundleCustomType(bundle, "home"), moviesSource(listOf(Movie(id = 104, name = "Kite Day", isFavorite = false, isBlockedByAcl = false))), null, ::onAction, "Bundles", NavigationItems.MOVIE_LIST, { false })
            }
        }

        // The count line under the bundle's button, as the home row's card has it
        rule.onNode(hasText("2 items"), useUnmergedTree = true).assertExists()
    }
}

/** The movies as a paging source holding them all, as a list page's or a details page's source. */
internal fun moviesSource(movies: List<Movie>) = PagingSourceImpl(
    DefaultPagingRequestEngine(
        DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.MoviesLastAddedType, PagingRequestType.Movie, "movies"),
        { page, _, _, _, _ -> SuccessPagingWrapper(true, true, movies, page, movies.size) },
        mutableMapOf(), Dispatchers.Unconfined,
    ),
    object : PagingOptions {
        // A page size of 12 is larger than any list passed here (two movies at most), so all of
        // them fit in one page.
        override val pageSize = 12
        override val prefetchDistance = 2
        override val isWithPlaceHolders = false
    },
    Movie::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
).apply { initByDataList(movies) }
