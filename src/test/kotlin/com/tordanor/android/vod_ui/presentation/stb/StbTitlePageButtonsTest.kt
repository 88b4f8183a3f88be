/*
 * Drives set-top box title pages for a movie and a TV show with remote-control key presses under
 * Robolectric, and checks what their buttons do. Each test fetches a title from the VodForTests
 * backend, sends the use case a preview setup event, starts the page's view model and draws the
 * page with one shared DialogManager. Favourite tests route the page's actions through record into
 * actions, so assertions read both the dialog manager's current popup and the collected actions.
 * config resets the translation and config providers before each test, and the locked-movie test
 * overrides the config and resets the PIN lock state at its start and end.
 */
package com.tordanor.android.vod_ui.presentation.stb

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.data_net.plain
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbBaseContainer
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details.StbTvShowsDetailsScreen
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A TV title page's buttons on a title the account has not paid for: the first button opens the how-to-watch popup,
 * and the favourite button sends the favourite change of that title. A locked title's Unlock asks for the PIN.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h720dp")
class StbTitlePageButtonsTest {
    private val vod = VodForTests()
    /**
     * Shared by the drawn page and the assertions: dialogDto holds the popup being shown, or null
     * once it closes.
     */
    private val manager = DialogManager()
    /**
     * Filled only where the page is given ::record; the locked-movie test passes useCase::onAction
     * instead, so this list stays empty there.
     */
    private val actions = mutableListOf<Action>()

    @get:Rule
    val composeRule = ActivityComposeRule()

    @Before
    fun config() {
        // The page's strings and colours, as the app's start provides them.
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        // The proxy answers translateById alone and returns null for every other I18nEngine
        // method; its branch is chosen by how many arguments arrive.
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            when {
                method.name != "translateById" -> null
                // Three arguments are read as plurals id, quantity and format arguments, resolved
                // through getQuantityString.
                args.size == 3 -> res.getQuantityString(args[0] as Int, args[1] as Int, *(args[2] as Array<*>))
                // Two arguments with an array second are a string id plus format arguments; any
                // other shape falls to a plain getString of the id.
                args.size == 2 && args[1] is Array<*> -> res.getString(args[0] as Int, *(args[1] as Array<*>))
                else -> res.getString(args[0] as Int)
            }
        } as I18nEngine)
        // Reinitialised before each test, which undoes the lock and PIN settings the locked-movie
        // test installs.
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to plain<SystemProvider>("isApiVersionV3" to true),
            "isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests))
    }

    @After
    fun stop() = vod.stop()

    /**
     * Given to the page as its action callback, so favourite changes land in actions instead of a
     * use case.
     */
    private fun record(action: Action) {
        actions += action
    }

    /** Center on the first button, then Right to the favourite button (the last) and Center, as the remote does. */
    private fun pressHowToWatchThenFavourite(rightsToFavourite: Int) {
        // Waits for the page's "How to watch" label, so the first button exists and holds focus
        // before any key is sent.
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithText("How to watch").fetchSemanticsNodes().isNotEmpty() }
        // Center is sent to the root and reaches the focused first button; the wait below only
        // passes once a popup is set in the manager.
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.idleUntil(10_000) { manager.dialogDto.value != null }
        // The popup is a window of its own; the keys still go to the page.
        val page = composeRule.onAllNodes(isRoot()).onFirst()
        // Each Right moves focus one button, with waitForIdle letting focus settle between
        // presses: the movie page passes 1, the show page 2 (How to watch, Select season, then
        // favourite).
        repeat(rightsToFavourite) {
            page.performKeyInput { pressKey(Key.DirectionRight) }
            composeRule.waitForIdle()
        }
        page.performKeyInput { pressKey(Key.DirectionCenter) }
        // Returns as soon as any favourite update is recorded; callers then use single(), so a
        // second one would fail them.
        composeRule.idleUntil(10_000) { actions.any { it is CommonAction.UpdateFavoriteStateAction } }
    }

    @Test
    fun aMoviesPageOpensThePopupAndSendsItsFavourite() {
        // Northern Winter is pay-per-view, which Ben's packages don't hold.
        val movie = runBlocking { vod.repository.getMovieSingleItem(103) }!!
        // The use case sends its events on the main thread, as in the app: the view model listens from its own coroutine
        // and the events keep none for a later listener.
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        // Runs before the view model exists, so onCreateLogic finds the preview model for movie
        // 103 already set.
        runBlocking {
            useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Preview(
                CustomSourceType.SingleItemType(movie, "", CustomContentType.Vod), "", ""), movie, NavigationItems.HOME, false)))
        }
        val viewModel = StbMoviesViewModel(useCase)
        viewModel.onCreateLogic()
        // Polls up to 10 s for the view model to subscribe to eventFlow, since events are not kept
        // for a late listener; on timeout it ends silently and the later wait for Content fails
        // instead.
        val end = System.currentTimeMillis() + 10_000
        while (useCase.eventFlow.subscriptionCount.value == 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        composeRule.showScreen {
            CompositionLocalProvider(LocalDialogManager provides manager) {
                StbBaseContainer(::record, viewModel, LocalContext.current, manager)
            }
        }
        // The page is drawn first and then awaited until the view model reaches the preview
        // Content state.
        composeRule.idleUntil(20_000) { viewModel.uiState.value is MoviePreviewUiState.Content }
        pressHowToWatchThenFavourite(1)
        // The popup carries the movie's id, showing it was opened for this title.
        assertEquals(103, manager.dialogDto.value?.id)
        val favourite = actions.filterIsInstance<CommonAction.UpdateFavoriteStateAction>().single()
        // newValue true: the press is asserted to turn favourite on for movie 103.
        assertEquals(103 to true, favourite.item.id to favourite.newValue)
    }

    @Test
    fun aLockedMoviesUnlockAsksForThePinWhichKeepsTheMovieUnlockedForItsPlayer() {
        // Lost Luggage is locked; with the PIN lock on, the profile's PIN unlocks it.
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to plain<SystemProvider>("isApiVersionV3" to true),
            "isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests, "isLockAvailableForContent" to true, "getPinCode" to "1234"))
        // Clears the PIN lock state kept in PinCodeLockedUtils, so PINs entered in an earlier test
        // cannot leave this movie unlocked.
        PinCodeLockedUtils.setDefaultLockedValues()
        val movie = runBlocking { vod.repository.getMovieSingleItem(104) }!!
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        // The main frame's part: the navigation to the player, which clears the PINs entered unless told not to, takes
        // the page away (the player needs the app's media engine).
        val navigations = mutableListOf<BrainEvent.NavigateEvent>()
        val pageShown = mutableStateOf(true)
        useCase.masterBrain.initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
            override fun onAction(action: Action) {}
            override suspend fun onBrainEvent(event: Event) {
                // Switches to the main thread so the list and the Compose state change on the
                // thread that composes and polls them.
                if (event is BrainEvent.NavigateEvent) withContext(Dispatchers.Main) { navigations += event; pageShown.value = false }
            }
        })))
        runBlocking {
            useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(MovieAction.UpdateModelState(MoviesModel.GlobalMoviesModelState.Preview(
                CustomSourceType.SingleItemType(movie, "", CustomContentType.Vod), "", ""), movie, NavigationItems.HOME, false)))
        }
        val viewModel = StbMoviesViewModel(useCase)
        viewModel.onCreateLogic()
        val end = System.currentTimeMillis() + 10_000
        while (useCase.eventFlow.subscriptionCount.value == 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        composeRule.showScreen {
            CompositionLocalProvider(LocalDialogManager provides manager) {
                // Actions go to the use case here, so Unlock and Play travel through its logic and
                // the brain's navigation.
                if (pageShown.value) StbBaseContainer(useCase::onAction, viewModel, LocalContext.current, manager)
            }
        }
        // The first root is the page's window; the PIN entry opens a later root, reached below
        // with onLast.
        val page = composeRule.onAllNodes(isRoot()).onFirst()
        fun unlock() {
            composeRule.idleUntil(20_000) { composeRule.onAllNodesWithText("Unlock").fetchSemanticsNodes().isNotEmpty() }
            page.performKeyInput { pressKey(Key.DirectionCenter) }
            // Waits for both a LockedDialogDto in the manager and the keypad's "0" to be drawn, so
            // digits are not pressed before the entry exists.
            composeRule.idleUntil(10_000) { manager.dialogDto.value is LockedDialogDto && composeRule.onAllNodesWithText("0").fetchSemanticsNodes().isNotEmpty() }
        }
        // Back (the system's, on the PIN entry's window) closes it and the movie stays locked.
        unlock()
        // Runs on the UI thread on Robolectric's latest dialog; the manager must then drop the
        // popup back to null.
        composeRule.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        composeRule.idleUntil(10_000) { manager.dialogDto.value == null }
        // Unlock is still offered after Back, which shows the movie stayed locked; it opens the
        // PIN entry a second time.
        unlock()
        // The digits go to the last root, the PIN entry's window, and match the "1234" from
        // getPinCode.
        composeRule.onAllNodes(isRoot()).onLast().performKeyInput { listOf(Key.One, Key.Two, Key.Three, Key.Four).forEach { pressKey(it) } }
        // The right PIN closes the popup and the first button's label becomes "Play".
        composeRule.idleUntil(10_000) { manager.dialogDto.value == null && composeRule.onAllNodesWithText("Play").fetchSemanticsNodes().isNotEmpty() }
        // Play opens the player with the movie still unlocked.
        page.performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.idleUntil(10_000) { navigations.isNotEmpty() }
        // isNeedClearPinValues false: the navigation keeps the entered PIN, so the player receives
        // the movie unlocked.
        assertFalse(navigations.single().isNeedClearPinValues)
        // Resets the lock state again so this test's unlocked movie does not carry over to later
        // tests.
        PinCodeLockedUtils.setDefaultLockedValues()
    }

    /**
     * Setting free false and purchaseInfo null on the fetched show makes the page treat it as
     * unpaid, so "How to watch" is shown.
     */
    @Test
    fun aShowsPageOpensThePopupAndSendsItsFavourite() {
        // Kitchen Stories as an account without its package sees it.
        val show = runBlocking { vod.repository.getTvShowSingleItem(203) }!!.apply { free = false; purchaseInfo = null }
        // Built with only an Unconfined dispatcher and, unlike the movie tests, no wait for an
        // eventFlow subscriber follows; the test waits on the ui state instead.
        val useCase = TvShowUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Unconfined))
        runBlocking {
            useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(TvShowAction.UpdateModelAction(
                TvShowModel.GlobalTvShowModelState.Preview(CustomSourceType.SingleItemType(show, "", CustomContentType.TvShow)), null, show, null, NavigationItems.HOME, false)))
        }
        val viewModel = StbTvShowViewModel(useCase)
        viewModel.onCreateLogic()
        // The screen is drawn only after this wait, so the cast to Content below holds.
        composeRule.idleUntil(20_000) { viewModel.uiState.value is TvShowPreviewUiState.Content }
        composeRule.showScreen {
            CompositionLocalProvider(LocalDialogManager provides manager) {
                // Receives the Content snapshot read here, with record as its action callback and
                // the view model's environment state getter.
                StbTvShowsDetailsScreen(::record, viewModel.uiState.value as TvShowPreviewUiState.Content, {}, viewModel::tvShowEnvironmentState)
            }
        }
        // How to watch, Select season, favourite.
        pressHowToWatchThenFavourite(2)
        // The popup carries show 203's id, so it was opened for this show.
        assertEquals(203, manager.dialogDto.value?.id)
        val favourite = actions.filterIsInstance<CommonAction.UpdateFavoriteStateAction>().single()
        // One favourite update for show 203, turning favourite on.
        assertEquals(203 to true, favourite.item.id to favourite.newValue)
    }
}
