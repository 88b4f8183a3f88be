/*
 * Checks the extended details screen through the view model over the test repository rather than
 * through fixed UI state. A preview model state is set up in the use case first; the view model is
 * then created and polled until its state is preview content. Translations are then pointed at the
 * app's Android resources and the screen is shown. The test waits for the seasons to load and for
 * first-episode focus, then sends remote keys and checks the visible texts and focus.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import android.app.Application
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.data_net.plain
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The TV show preview's seasons-and-episodes screen: picking another season by keys shows that season's episodes, which Right and Down reach. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h720dp")
class StbTvShowDetailsExtendedScreenTest {
    private val vod = VodForTests()

    @get:Rule
    val composeRule = ActivityComposeRule()

    @After
    fun stop() = vod.stop()

    /**
     * Polls for up to 20 s, every 20 ms, and returns quietly on timeout, so a state that never
     * arrives first fails at the cast on the content line below.
     */
    private fun awaitState(viewModel: StbTvShowViewModel, check: (Any?) -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check(viewModel.uiState.value) && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the Robolectric main looper, which would otherwise never
            // run because this loop holds the test thread.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Needed for performKeyInput and pressKey, which are experimental test API.
     */
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun anotherSeasonShowsItsEpisodes() {
        // A TV box: its show list leaves the seasons to this screen.
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to plain<SystemProvider>("isApiVersionV3" to true),
            "isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests, "isTvBox" to true))
        // The preview opens as a banner's click opens it: the navigation's setup event, then the screen starts.
        val useCase = TvShowUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Unconfined))
        // Show 201 must exist in the repository; a null fails here at the !! operator.
        val show = runBlocking { vod.repository.getTvShowSingleItem(201) }!!
        runBlocking {
            // The setup event is sent before the view model exists, as the navigation does it, so
            // the preview model state is already in the use case when onCreateLogic starts.
            useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(TvShowAction.UpdateModelAction(
                TvShowModel.GlobalTvShowModelState.Preview(CustomSourceType.SingleItemType(show, "", CustomContentType.TvShow)), null, show, null, NavigationItems.HOME, false)))
        }
        val viewModel = StbTvShowViewModel(useCase)
        // onCreateLogic starts the view model's state collection, which awaitState then waits on.
        viewModel.onCreateLogic()
        awaitState(viewModel) { it is TvShowPreviewUiState.Content }
        val preview = viewModel.uiState.value as TvShowPreviewUiState.Content
        // The screen's strings and colours, as the app's start provides them.
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        // Only translateById is answered and every other method returns null. Three arguments
        // select a quantity string, for example (id, 2, arrayOf(2)) gives getQuantityString(id, 2,
        // 2). Two arguments whose second is an array give a formatted string, and anything else
        // gives the plain string for the id.
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            when {
                method.name != "translateById" -> null
                args.size == 3 -> res.getQuantityString(args[0] as Int, args[1] as Int, *(args[2] as Array<*>))
                args.size == 2 && args[1] is Array<*> -> res.getString(args[0] as Int, *(args[1] as Array<*>))
                else -> res.getString(args[0] as Int)
            }
        } as I18nEngine)

        composeRule.showScreen {
            // The environment state is passed as a method reference, so the screen reads the view
            // model's current value each time instead of a copy.
            StbTvShowDetailsContentExtendedScreen(viewModel::onAction, { false }, preview, viewModel::tvShowEnvironmentState, show)
        }
        // The seasons arrive after the first composition, so no key is sent until the environment
        // holds a non-empty season list.
        composeRule.idleUntil(10_000) { viewModel.tvShowEnvironmentState().value?.seasons?.getDataList()?.isNotEmpty() == true }
        // The season row is drawn only once that list is in the composition.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Season 2").fetchSemanticsNodes().isNotEmpty() }
        // The remote starts on the first episode.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Arrival", substring = true) and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        // By the remote: Left to the seasons, Down and OK on Season 2.
        for (key in listOf(Key.DirectionLeft, Key.DirectionDown, Key.DirectionCenter)) composeRule.onRoot().performKeyInput { pressKey(key) }
        // Choosing Season 2 with OK loads its episodes; Ice Road is one of them.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Ice Road", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The Lake must be gone, so the episode list was replaced rather than extended.
        assertTrue(composeRule.onAllNodesWithText("The Lake", substring = true).fetchSemanticsNodes().isEmpty())
        // Right enters its episodes at the first, Down goes on to the second.
        for (key in listOf(Key.DirectionRight, Key.DirectionDown)) composeRule.onRoot().performKeyInput { pressKey(key) }
        // Right enters at the first episode and Down moves to the second, so Ice Road holding
        // focus shows it is second in Season 2.
        composeRule.onNode(hasText("Ice Road", substring = true) and isFocused()).assertExists()
    }
}
