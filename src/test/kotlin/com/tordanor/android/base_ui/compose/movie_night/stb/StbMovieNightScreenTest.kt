/*
 * Drives the TV movie night screen under Robolectric at 1920 by 1080 dp. The first two tests build
 * a MasterBrain holding one MovieNightUseCase and send a navigation action from home that carries
 * a preview state into the use case. They then create the view model, poll until its state is
 * Content, and only then show the screen. Text waits and a Down key check what the screen draws.
 * The third test draws the expanded rows composable on its own and records the actions it sends in
 * a list kept on the test instance.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb

import android.os.Looper
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.base_core.domain.movie_night.MovieNightState
import com.tordanor.android.base_core.domain.movie_night.MovieNightUseCase
import com.tordanor.android.base_core.domain.movie_night.movieNightItemStub
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedDescriptionRows
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightExpandedState
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The TV movie night route: an item opened from a row shows its preview, and Down opens its description; a card of its more-like-this row selects its item. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class StbMovieNightScreenTest {
    /**
     * Each test draws into this rule, and the waits and node queries below also go through it.
     */
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Waits up to 5 seconds for any node whose text contains the string, so a year inside a longer
     * line still matches. On timeout, waitUntil fails the test.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun anOpenedItemShowsItsPreviewAndItsDescription() {
        // The config and localization engine are global providers, so each test sets them before
        // anything reads them. The pairs give the fake's answers: a valid session, a TV box and
        // the test palette.
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The assertions below look for this copy's title and year on the preview, and for its
        // director and cast after Down.
        val heat = movieNightItemStub.copy(
            id = 7, name = "Heat", title = "Heat", showType = MovieNightItemType.MOVIE, overview = "A heist in Los Angeles",
            releaseYear = 1995, directors = listOf("Michael Mann"), cast = listOf("Al Pacino"),
        )
        // A row's item is served on its own, so the backend is never asked.
        val repository = object : MovieNightRepository {
            // error throws IllegalStateException, so a row, search or page request would fail the
            // test with "not asked".
            override suspend fun getMovieNightRow(customData: CustomData, index: Int) = error("not asked")
            override suspend fun searchMovieNightItems(categoryId: Int, query: String) = error("not asked")
            override suspend fun getContent(type: SourceDataType, page: Int, pageSize: Int, forceUpdate: Boolean) = error("not asked")
            // Clearing the cache is allowed and does nothing.
            override suspend fun clearCache() = Unit
        }
        val masterBrain = MasterBrain()
        // The use case gets the real Main and IO dispatchers, so work it posts to Main runs only
        // when the loop below idles Robolectric's main looper.
        val useCase = MovieNightUseCase(masterBrain, repository, TestDispatchers(Dispatchers.Main, Dispatchers.IO))
        // Registers the use case under movie night's identifier, so the navigation action below
        // can reach it.
        masterBrain.initialize(mapOf(NavigationItems.MOVIE_NIGHT.internalIdentifier to UseCaseHolder(useCase)))
        // The home row's click: the item goes to movie night before the navigation.
        runBlocking {
            // runBlocking finishes the navigation before the view model exists, so the preview
            // state with the item is already in the use case when the view model is created.
            masterBrain.onAction(
                BrainAction.NavigateAction(
                    NavigationItems.HOME, NavigationItems.MOVIE_NIGHT, NavigationItems.MOVIE_NIGHT,
                    MovieNightAction.UpdateModel(MovieNightState.Preview(SourceDataType.DefaultType), heat), false,
                ),
            )
        }
        // onCreateLogic starts the view model's work, and the state becomes Content
        // asynchronously.
        val viewModel = StbMovieNightViewModel(useCase)
        viewModel.onCreateLogic()
        // Polls for up to 10 seconds. Each pass runs the main looper's queued tasks, then sleeps
        // 20 ms so IO work can post back. If the deadline passes, the loop simply ends and the
        // cast below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value !is MovieNightUiStateDetails.Content && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The screen is shown only once the state is Content, with an empty trailing callback.
        composeRule.showScreen { StbMovieNightScreen(viewModel) {} }
        waitForText("Heat")
        // The year is matched as a substring of whatever line shows it.
        waitForText("1995")
        // The item sent with the navigation action must be the state's selection, compared with
        // equals.
        assertEquals(heat, (viewModel.uiState.value as MovieNightUiStateDetails.Content).selectedItem)

        // Down goes to the root and so reaches whatever holds focus. The preview then opens the
        // description, whose director and cast lines are awaited.
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        waitForText("Michael Mann")
        waitForText("Al Pacino")
    }

    // A row's card opened with no item selected: the preview selects the title it shows, and Down opens that title's description.
    @Test
    fun openedWithNoItemDownOpensTheShownTitlesDescription() {
        // Same global setup as the first test.
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Only the fields this test checks are set: the title for the preview and a director for
        // the description.
        val heat = movieNightItemStub.copy(id = 7, name = "Heat", title = "Heat", showType = MovieNightItemType.MOVIE, directors = listOf("Michael Mann"))
        val repository = object : MovieNightRepository {
            override suspend fun getMovieNightRow(customData: CustomData, index: Int) = error("not asked")
            override suspend fun searchMovieNightItems(categoryId: Int, query: String) = error("not asked")
            // Unlike the first test, a page request here returns content holding just this item.
            // The row and search calls still fail.
            override suspend fun getContent(type: SourceDataType, page: Int, pageSize: Int, forceUpdate: Boolean) = DataResult.success(Content(content = listOf(heat)))
            override suspend fun clearCache() = Unit
        }
        val masterBrain = MasterBrain()
        val useCase = MovieNightUseCase(masterBrain, repository, TestDispatchers(Dispatchers.Main, Dispatchers.IO))
        masterBrain.initialize(mapOf(NavigationItems.MOVIE_NIGHT.internalIdentifier to UseCaseHolder(useCase)))
        // A single-item source type built from the item and tagged with home and the movie night
        // content type. It becomes the preview's source.
        val type = CustomSourceType.SingleItemType(heat, "home", CustomContentType.MovieNight)
        runBlocking {
            // This action carries a null item, so any selection has to come from the source type.
            masterBrain.onAction(
                BrainAction.NavigateAction(
                    NavigationItems.HOME, NavigationItems.MOVIE_NIGHT, NavigationItems.MOVIE_NIGHT,
                    MovieNightAction.UpdateModel(MovieNightState.Preview(type), null), false,
                ),
            )
        }
        val viewModel = StbMovieNightViewModel(useCase)
        viewModel.onCreateLogic()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value !is MovieNightUiStateDetails.Content && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        composeRule.showScreen { StbMovieNightScreen(viewModel) {} }
        // The cast assumes the state stayed Content after the loop. The wait passes once the
        // selection equals the item, within 10 seconds.
        composeRule.waitUntil(10_000) { (viewModel.uiState.value as MovieNightUiStateDetails.Content).selectedItem == heat }
        waitForText("Heat")
        // Down is sent only after the selection is set, so the description that opens belongs to
        // that item.
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        waitForText("Michael Mann")
    }

    /**
     * Actions from the composable under test are kept here in order. JUnit makes a new instance
     * for each test, so the list starts empty.
     */
    private val actions = mutableListOf<Action>()
    private fun onAction(action: Action) { actions += action }

    @Test
    fun aMoreLikeThisCardSelectsItsItem() {
        // Only the TV box flag and the palette are set, because this test draws the rows without a
        // view model.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val heat = movieNightItemStub.copy(id = 7, name = "Heat", title = "Heat")
        // The list below holds two items with ids 7 and 8; Ronin is at index 1.
        val ronin = movieNightItemStub.copy(id = 8, name = "Ronin", title = "Ronin")
        composeRule.showScreen {
            // The rows composable is shown directly in its Rows state with both items, a focus
            // requester kept across recompositions by remember, and onAction as its action sink.
            StbMovieNightExpandedDescriptionRows(
                Modifier, true, StbMovieNightExpandedState.Rows, ListDto(listOf(heat, ronin)), {},
                remember { FocusRequester() }, ::onAction, StbDetailsContentUiState.Rows,
            )
        }
        // Waits until a node tagged "1" exists, then clicks the first match. The assertion ties
        // that tag to Ronin, the item at index 1.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("1").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodesWithTag("1")[0].performClick()
        // waitForIdle lets the click's handler run before the list is checked. Exactly one Select
        // carrying Ronin must be recorded.
        composeRule.waitForIdle()
        assertEquals(listOf(MovieNightAction.Select(ronin)), actions)
    }
}
