/*
 * Composes the TV home's row grid, and its preview item, in a 1280x720 activity, using movies and
 * shows read from a VOD repository, then drives them with clicks and remote keys. Before
 * composing, tvBox sets the global config and translations. showRow then shows one static row, and
 * showBanner builds that row from banners. The grid's action callbacks all feed the actions list,
 * while item clicks go to a callback that each test passes in. Every check polls, either the
 * semantics tree or a recorded list, because focus, key handling and previews settle some time
 * after the first frames.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowContent
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.data_net.plain
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.main.frames
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultControlsTest
import java.lang.reflect.Proxy
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV home's rows: the banner row's buttons open the content the banner shows; a movies row frames its focused poster. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
// The banner's preview asks the application for its media engine, as the app's own gives it.
@Config(application = StbPlayerDefaultControlsTest.PlayerApp::class, qualifiers = "w1280dp-h720dp")
class StbMainScreenVerticalGridTest {
    /**
     * Hosts the activity for each test; showScreen sets its content.
     */
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * JUnit builds a new test instance for each test, and with it a new VodForTests, whose
     * repository supplies the movies and shows.
     */
    private val vod = VodForTests()

    /**
     * Stops the VodForTests of the test that just ran.
     */
    @After
    fun stop() = vod.stop()

    /**
     * Collects every action the grid sends, in order. The Play test expects exactly one entry.
     */
    private val actions = mutableListOf<Any>()

    /**
     * A single sink for all four action parameters that StbMainScreenVerticalGrid receives below,
     * which is why it takes Any.
     */
    private fun onAction(action: Any) { actions += action }

    // Details on a show's banner opens the show's page, whose source is the banner's show.
    @Test
    fun detailsOnAShowsBannerOpensThatShowsPage() {
        // Show 201 as the repository returns it, so the banner carries a full show object.
        val show = runBlocking { vod.repository.getTvShowSingleItem(201) }
        // Stays null until the item-click callback receives the clicked source.
        var opened: SourceDataType? = null
        // A single TV_SHOW banner with the show in its content slot; its other optional fields are
        // null.
        showBanner(BannersContentEntity(2, 2, "TV_SHOW", null, null, null, null, show, null, null, null)) { opened = it }
        // Details is matched by both its text and a click action, so a plain label reading Details
        // would not match.
        rule.onNode(hasText("Details") and hasClickAction()).performClick()
        // The click reaches the callback asynchronously, so the test waits for it instead of
        // checking at once.
        rule.idleUntil(5_000) { opened != null }

        // The clicked source is turned back into a page. Show content requested for that source
        // must list exactly show 201, which proves the source names the banner's own show.
        val page = runBlocking { vod.repository.getTvShowContent(TvShowRequestModel(10, 0, SearchData(null), TvShowSort("", "")), opened!!) }
        assertEquals(listOf(201), page?.data?.content?.map { it.id })
    }

    // With the remote only: Up from the banner's row puts the focus on its Play, and OK there hands
    // the screen's main action the player of the movie shown (the carousel showed another before).
    @Test
    fun upThenOkOnAMoviesBannerPlaysTheMovie() {
        // Movie 101 is the one Play must hand to the player.
        val movie = runBlocking { vod.repository.getMovieSingleItem(101) }
        // Movie 102 is on the banner that is shown first.
        val before = runBlocking { vod.repository.getMovieSingleItem(102) }
        // The banners are passed in the order 102 then 101, so the carousel opens on 102.
        showBanner(BannersContentEntity(2, 2, "VOD", null, null, null, null, before, null, null, null),
            BannersContentEntity(1, 1, "VOD", null, null, null, null, movie, null, null, null)) { }
        // The rows take the keys once their controller has the focus (off the main thread): the banner's card is then framed.
        rule.idleUntil(5_000) { rule.frames().any { it } }
        // Right moves the carousel on, and the wait below holds until the next banner's title is
        // on screen.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionRight) }
        rule.idleUntil(5_000) { rule.onAllNodes(hasText("The Long Harbor")).fetchSemanticsNodes().isNotEmpty() }
        // Up from the row is meant to move focus onto the banner's buttons.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionUp) }
        // The rows' controller takes Up off the main thread; once it has, Play shows its focus (its clipped background).
        rule.idleUntil(5_000) {
            // Each clickable Play node's modifier chain is scanned for an inspectable
            // graphicsLayer whose clip element is true. Finding one such node ends the wait.
            rule.onAllNodes(hasText("Play") and hasClickAction()).fetchSemanticsNodes().any { node ->
                node.layoutInfo.getModifierInfo().any { info ->
                    (info.modifier as? InspectableValue)?.takeIf { it.nameFallback == "graphicsLayer" }?.inspectableElements?.any { it.name == "clip" && it.value == true } == true
                }
            }
        }
        // OK is sent to the root, so it acts on whatever holds the focus, which at this point is
        // Play.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        // The main action can arrive after the key press returns, so the list is polled.
        rule.idleUntil(5_000) { actions.isNotEmpty() }

        // single() fails if OK produced no action or more than one, and the cast fails if that
        // action is not a SelectAction.
        val select = actions.single() as MainScreenAction.SelectAction
        assertEquals(NavigationItems.MOVIE_PLAYER, select.to)
        // The action must carry 101, the movie on screen when OK was pressed, not 102, which was
        // shown first.
        assertEquals(movie, (select.action as MovieAction.UpdateModelState).movie)
    }

    // Home's movies row: the focused poster is framed (the grid card's border), and Right moves the frame.
    @Test
    fun theFocusedPosterIsFramedAndRightMovesTheFrame() {
        // Reads movies 101, 102 and 103; !! fails the test at once if any of them is missing.
        val movies = runBlocking { listOf(101, 102, 103).map { vod.repository.getMovieSingleItem(it)!! } }
        // A Vod custom row with id 8, titled Movies, on Home.
        val type = CustomSourceType.CustomDataType(CustomData(8, "Movies", contentType = CustomContentType.Vod, localizedTitleKey = ""), "Home")
        // The three movies are shown as the grid's only row.
        showRow(RowWrapper(RowContent.StaticList(persistentListOf(*movies.toTypedArray())), 8, type, "Movies", false, sortOrder = 1)) { }
        // Only the first two frame states are compared, so the third card does not matter: first
        // framed and second not means focus is on the first poster.
        rule.idleUntil(10_000) { rule.frames().take(2) == listOf(true, false) }
        // Right is sent to the root; the row's focused card handles it.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionRight) }
        // After Right, the frame has moved one poster along: false, then true.
        rule.idleUntil(5_000) { rule.frames().take(2) == listOf(false, true) }
    }

    // A trailer's preview held the rows' auto-scroll; focus on a banner of a fast carousel, which starts no preview, frees it.
    @Test
    fun aSelectionThatStartsNoPreviewFreesTheAutoScrollATrailerHeld() {
        val movie = runBlocking { vod.repository.getMovieSingleItem(101)!! }
        val movies = CustomSourceType.CustomDataType(CustomData(8, "Movies", contentType = CustomContentType.Vod, localizedTitleKey = ""), "Home")
        val banners = CustomSourceType.CustomBannerType(null, CustomData(7, "Highlights", contentType = CustomContentType.Banner, localizedTitleKey = ""), "Home")
        // The selection is a Compose state, so assigning a new value below recomposes the preview
        // item.
        val selected = mutableStateOf(PreviewData(true, SelectedRowValues(0, movie, { _, _ -> }, { _, _, _, _ -> }, true, 8, 0)))
        // Collects each value the item passes to its Boolean callback, in order; the waits read
        // the last one.
        val blocked = mutableListOf<Boolean>()
        // Sets up config and translations before composing, the same way showRow does.
        tvBox()
        // The app's movies use case gives the engine the trailer's media object.
        val app = ApplicationProvider.getApplicationContext<StbPlayerDefaultControlsTest.PlayerApp>()
        // The use case is built but not kept; only its construction with app.engine matters here.
        MoviesUseCase(vod.repository, MasterBrain(), app.engine, TestDispatchers(Dispatchers.Unconfined))
        rule.showScreen {
            // The preview plays through a media controller built on the test application and
            // supplied through the composition local.
            CompositionLocalProvider(LocalMediaController provides MediaControllerImpl(app, {}, {}, false)) {
                // Row index 0 maps to the movies type, and every other index maps to the banner
                // type.
                StbMainScreenPreviewItem({}, { mutableStateOf(null) }, { MutableSharedFlow<Unit>() }, { selected }, { if (it == 0) movies else banners }, { blocked += it }, 2_000L, true)
            }
        }
        // First the trailer's preview must report true.
        rule.idleUntil(10_000) { blocked.lastOrNull() == true }
        // A VOD banner built around the same movie.
        val banner = BannersContentEntity(2, 2, "VOD", null, null, null, null, movie, null, null, null)
        // The selection moves to a banner in the banner row, which starts no preview.
        selected.value = PreviewData(true, SelectedRowValues(0, banner, { _, _ -> }, { _, _, _, _ -> }, true, 7, 1))
        // Then the most recent report must turn to false.
        rule.idleUntil(5_000) { blocked.last() == false }
    }

    /**
     * Shows one banner row built from the given banners, then waits until a clickable Details is
     * on screen, so callers start from a rendered banner.
     */
    private fun showBanner(vararg banners: BannersContentEntity, onItemClick: (SourceDataType) -> Unit) {
        // A banner row type with id 7, titled Highlights, on Home.
        val type = CustomSourceType.CustomBannerType(null, CustomData(7, "Highlights", contentType = CustomContentType.Banner, localizedTitleKey = ""), "Home")
        showRow(RowWrapper(RowContent.StaticList(persistentListOf(*banners)), 7, type, "Highlights", false, sortOrder = 1), onItemClick)
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("Details") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Composes the grid with the single row. Every action callback feeds actions, and item clicks
     * pass only the clicked type on to onItemClick.
     */
    private fun showRow(row: RowWrapper, onItemClick: (SourceDataType) -> Unit) {
        // Config and translations have to be in place before the grid composes.
        tvBox()
        val rows = MutableStateFlow(RowsContent(listOf(row), false))
        rule.showScreen {
            // The DataProvider's second flow stays false, and its two lambdas either do nothing or
            // answer false.
            StbMainScreenVerticalGrid(::onAction, { false }, false, 0L, ::onAction, ::onAction, ::onAction, FocusRequester(),
                DataProvider(rows, MutableStateFlow(false), { }, { false }), null, null) { _, clickedType, _ -> onItemClick(clickedType) }
        }
    }

    /**
     * Sets the global config for a TV box and installs a translation engine that reads Android
     * resources. It runs before every composition in this class.
     */
    private fun tvBox() {
        // A TV box, as the home rows run on; the banner's preview player shows no subtitles.
        AppConfigProvider.initialize(plain<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests,
            "getSubtitlesSettings" to CustomSubsSetting(isSubtitlesVisible = false), "getSystemProvider" to plain<SystemProvider>()))
        // The Robolectric application's resources, which translateById reads.
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        // A dynamic proxy answers every I18nEngine method.
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            when {
                // Only translateById gets a result; every other method returns null.
                method.name != "translateById" -> null
                // Three arguments mean a plural: resource id, count, then the format arguments
                // spread out. For example, (id, 2, arrayOf(2)) picks the form for 2 and formats it
                // with 2.
                args.size == 3 -> res.getQuantityString(args[0] as Int, args[1] as Int, *(args[2] as Array<*>))
                else -> res.getString(args[0] as Int)
            }
        } as I18nEngine)
    }
}
