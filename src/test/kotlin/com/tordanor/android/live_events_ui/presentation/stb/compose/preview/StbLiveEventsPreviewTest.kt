/*
 * Robolectric Compose tests for the TV box's live events screens; each test first sets
 * AppConfigProvider and I18nEngineProvider with fakes, then shows its content through the rule and
 * waits on semantics nodes or view-model state. The first test renders the preview over a paging
 * source filled from a fixed one-event list and records every action the screen sends in `sent`.
 * It then replays the captured player action through a LiveEventsUseCase to check where Back
 * leads. The second drives the whole screen through StbLiveEventsViewModel over a faked API and
 * presses Back on a preview. The third swaps a card's event through Compose state while an
 * image-loader interceptor records each requested poster.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.preview

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import coil3.intercept.Interceptor
import coil3.request.ErrorResult
import coil3.request.ImageResult
import com.tordanor.android.base_ui.compose.loader
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsScreen
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV event preview: OK presses its focused button, so Play on a running event asks for the player, whose Back returns to it. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h720dp")
class StbLiveEventsPreviewTest {
    /**
     * Every test shows its content, waits and sends keys through this rule.
     */
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Actions in the order the preview sent them; JUnit 4 makes a new instance per test, so the
     * list starts empty in each test.
     */
    private val sent = mutableListOf<LiveEventsAction>()
    /**
     * Handed to the preview screen as its action callback, so nothing is dispatched; each action
     * is only recorded.
     */
    private fun onAction(action: LiveEventsAction) {
        sent.add(action)
    }

    @Test
    fun okOnTheFocusedPlayButtonStartsTheEventWhoseBackReturnsToThePreview() {
        // Set before anything is shown, so the composables find a TV-box config and the test
        // palette.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>("getStringForDomain" to "Live Now"))
        // A recorded event plays whatever its times.
        val events = listOf(LiveEvent(free = true, id = 9, locked = false, name = "Harbor Regatta", recorded = true))
        // The request lambda answers every page with the same list, and `initByDataList` fills the
        // source directly, so it holds the one event without a real fetch.
        val source = PagingSourceImpl(
            DefaultPagingRequestEngine(
                DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.DefaultType, PagingRequestType.Default, "events"),
                { page, _, _, _, _ -> SuccessPagingWrapper(true, true, events, page, events.size) },
                mutableMapOf(), Dispatchers.Unconfined,
            ),
            object : PagingOptions {
                // A page of 10 is larger than the one-event list, so a single page holds it.
                override val pageSize = 10
                override val prefetchDistance = 2
                override val isWithPlaceHolders = false
            },
            LiveEvent::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
        ).apply { initByDataList(events) }
        // The preview's content: the source, a Preview state and `events[0]` as the selected
        // event.
        val state = StbLiveEventsPreviewUiState.Content(source, LiveEventsState.Preview(SourceDataType.DefaultType), events[0])

        // The screen gets `::onAction`, so every action it sends lands in `sent`.
        rule.showScreen { StbLiveEventsPreviewScreenNew(state, ::onAction) { false } }
        // Waits up to 10 s for the Play button to be composed; a key pressed before that would
        // reach no focused button.
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("Play")).fetchSemanticsNodes().isNotEmpty() }
        // DirectionCenter is the remote's OK key; sent to the root, it goes to whichever node
        // holds focus.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        // Lets the press be handled before `sent` is read.
        rule.waitForIdle()

        // Showing the preview sends its selection; OK adds the player's.
        val play = sent.filterIsInstance<LiveEventsAction.UpdateModelAction>().single { it.state is LiveEventsState.Player }
        // The selected item must be the list's event, id 9.
        assertEquals(9, play.selectItem?.id)

        // The player it starts goes back to the preview.
        val repository = LiveEventRepositoryImpl(LiveEventNetSource().also { it.api = fake<ApiGet>() }, fake<BundleRepository>(), fake<SharedPreferencesGet>())
        val useCase = LiveEventsUseCase(repository, MasterBrain(), fake<MediaObjectHelper>(), TestDispatchers(Dispatchers.Unconfined))
        // Replays the order the screen produced: the preview update first, so the use case is in
        // Preview when the player action arrives.
        useCase.onAction(LiveEventsAction.UpdateModelAction(events[0], state.state, NavigationItems.LIVE_EVENTS_MAIN, false))
        useCase.onAction(play)
        // Back from the player; the next line requires the state to be Preview again.
        useCase.onAction(LiveEventsAction.OnBackAction(false))
        // The state's text is the failure message, so a failing run shows where Back went.
        assertTrue(useCase.model.state.toString(), useCase.model.state is LiveEventsState.Preview)
    }

    // An event opened from the events' rows shows its preview, whose Back returns to the rows.
    @Test
    fun backFromAnEventOpenedFromTheRowsReturnsToTheRows() {
        // Unlike the other tests, this config also answers `isSessionValid` as true.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests, "isSessionValid" to true))
        I18nEngineProvider.initialize(fake<I18nEngine>("getStringForDomain" to "Live Now"))
        val regatta = LiveEvent(free = true, id = 9, locked = false, name = "Harbor Regatta", recorded = true, status = LiveEventStatus.LIVE)
        // The fake API answers the events request with one page, marked both first and last,
        // holding only the regatta.
        val api = fake<ApiGet>("getLiveEvents" to DataResult.success(Content(first = true, last = true, content = listOf(regatta))))
        val repository = LiveEventRepositoryImpl(LiveEventNetSource().also { it.api = api }, fake<BundleRepository>(), fake<SharedPreferencesGet>())
        // A real use case behind the view model, with Main, IO and Unconfined as its dispatchers.
        val viewModel = StbLiveEventsViewModel(
            LiveEventsUseCase(repository, MasterBrain(), fake<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        viewModel.onCreateLogic()
        rule.showScreen { StbLiveEventsScreen(viewModel) }
        rule.idleUntil(20_000) { viewModel.uiState.value is StbLiveEventsMainUiState.Content }

        // Opens the regatta's preview with a Preview state whose source is generated from the LIVE
        // status.
        viewModel.onAction(LiveEventsAction.UpdateModelAction(regatta, LiveEventsState.Preview(generateEventSource(LiveEventStatus.LIVE)),
            NavigationItems.LIVE_EVENTS_MAIN, false))
        // Play appearing shows that the preview, not the rows, is on screen before Back is
        // pressed.
        rule.idleUntil(20_000) { rule.onAllNodes(hasText("Play")).fetchSemanticsNodes().isNotEmpty() }
        // Back goes to the root; the wait below needs the view model to show the rows' Content
        // again.
        rule.onRoot().performKeyInput { pressKey(Key.Back) }
        rule.idleUntil(20_000) { viewModel.uiState.value is StbLiveEventsMainUiState.Content }
    }

    // A card whose slot is given another event (a refreshed or scrolled row) loads that event's poster.
    @Test
    fun aCardGivenAnotherEventShowsThatEventsPoster() {
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests))
        // This fake has no answers; the card's poster request does not depend on text.
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // URLs the card asked for; writes may come off the test thread, so every access is
        // synchronized on the list.
        val loaded = mutableListOf<String>()
        // Replaces the imported top-level `loader`, so the card's image requests go through this
        // interceptor.
        loader = ImageLoader.Builder(ApplicationProvider.getApplicationContext<Application>()).components {
            add(object : Interceptor {
                override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
                    synchronized(loaded) { loaded += chain.request.data.toString() }
                    // Ends each request with an error without calling the chain, so no network is
                    // used and the URL is all that is recorded.
                    return ErrorResult(null, chain.request, IllegalStateException("no network"))
                }
            })
        }.build()
        // The `finally` resets `loader` to null even when a wait fails, so no later test keeps
        // this interceptor.
        try {
            val regatta = LiveEvent(free = true, id = 9, locked = false, name = "Harbor Regatta", videoPosterUrl = "http://localhost/regatta.jpg")
            val derby = LiveEvent(free = true, id = 10, locked = false, name = "City Derby", videoPosterUrl = "http://localhost/derby.jpg")
            // Snapshot state: assigning `event` recomposes the card in the same slot instead of
            // making a new one.
            var event by mutableStateOf(regatta)
            rule.showScreen { StbLiveEventCard(event, DpSize(292.dp, 168.dp)) }
            // The regatta poster must be requested first; otherwise the check on the derby poster
            // would not show a change.
            rule.idleUntil(10_000) { synchronized(loaded) { loaded.any { "regatta" in it } } }
            // The same card now gets the derby, as a refreshed or scrolled row would give it.
            event = derby
            rule.idleUntil(10_000) { rule.onAllNodes(hasText("City Derby")).fetchSemanticsNodes().isNotEmpty() }
            rule.idleUntil(10_000) { synchronized(loaded) { loaded.any { "derby" in it } } }
        } finally {
            loader = null
        }
    }
}
