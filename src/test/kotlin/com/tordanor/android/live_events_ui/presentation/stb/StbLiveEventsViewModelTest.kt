/*
 * Robolectric tests of StbLiveEventsViewModel over a real LiveEventsUseCase and repository. Events
 * come from a proxy ApiGet that answers each status after a 200 ms pause. Each test starts the
 * view model, then polls its state while idling the main looper until it leaves the awaited state.
 * One test instead builds MediaEngineImpl from fakes and checks the media object it makes for a
 * live event.
 */
package com.tordanor.android.live_events_ui.presentation.stb

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.utils.DateFormatUtilsImpl
import com.tordanor.media_ui.compose.generateResolverObject
import kotlinx.coroutines.flow.emptyFlow
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsUiState
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The live events main page follows the use case: Loading until its rows source is built, then a
 * row for each of the live and upcoming statuses that has events, or Empty when none has; a see-all
 * opens its status's list, and Back returns to the rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbLiveEventsViewModelTest {

    /**
     * A proxy for interface T that routes calls to answer by method name and arguments. A null
     * answer becomes false for a Boolean return and null for anything else.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Real Main, IO and Unconfined dispatchers, so the use case's work runs on live threads while
     * the tests wait for it.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)

    /**
     * Loops while pending holds, for at most 30 seconds, and returns nothing; callers read the
     * state afterwards, so a timeout shows up as their failed assertion.
     */
    private fun awaitState(viewModel: StbLiveEventsViewModel, pending: (StbLiveEventsUiState) -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (pending(viewModel.uiState.value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun stateAfterStart(events: (LiveEventStatus) -> List<LiveEvent>): StbLiveEventsUiState =
        startedViewModel(events).uiState.value

    private fun startedViewModel(events: (LiveEventStatus) -> List<LiveEvent>): StbLiveEventsViewModel {
        // Only isSessionValid answers true; every other AppConfig call gets the stub's defaults.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ -> if (name == "isSessionValid") true else null })
        I18nEngineProvider.isInitialized = false // the titles stay untranslated, whatever engine an earlier test left
        // The requested status is the eighth argument of getLiveEvents; the test's events function
        // decides that status's single, last page.
        val api = stub<ApiGet> { name, args ->
            // the answer comes after a network's delay, as the backend's would, once the screen listens
            if (name == "getLiveEvents") Thread.sleep(200).let { DataResult.success(Content(first = true, last = true, content = events(args[7] as LiveEventStatus))) } else null
        }
        val repository = LiveEventRepositoryImpl(LiveEventNetSource().also { it.api = api }, stub<BundleRepository>(), stub<SharedPreferencesGet>())
        val viewModel = StbLiveEventsViewModel(LiveEventsUseCase(repository, MasterBrain(), stub<MediaObjectHelper>(), dispatchers))
        // Before onCreateLogic the view model is already in Loading, which is why the wait below
        // can use Loading as its pending state.
        assertEquals(StbLiveEventsMainUiState.Loading, viewModel.uiState.value)
        viewModel.onCreateLogic()
        // With the 200 ms answer delay, this waits for the first state other than Loading: Content
        // or Empty.
        awaitState(viewModel) { it == StbLiveEventsMainUiState.Loading }
        return viewModel
    }

    @Test
    fun statusesWithEventsBecomeTheMainRows() {
        // Only SOON has an event (id 4); LIVE and any other status answer empty.
        val state = stateAfterStart { status ->
            if (status == LiveEventStatus.SOON) listOf(LiveEvent(free = true, id = 4, locked = false, status = status)) else emptyList()
        }

        // On failure the message prints the actual state.
        assertTrue(state.toString(), state is StbLiveEventsMainUiState.Content)
        val rows = (state as StbLiveEventsMainUiState.Content).pagingSourceCategory.dataList
        // Exactly one row, for SOON, because the empty LIVE status gets none.
        assertEquals(listOf(LiveEventStatus.SOON), rows.map { (it.type as CustomSourceType.CustomEventsType).status })
        assertEquals(listOf(4), rows.single().items.map { it.id })
    }

    @Test
    fun seeAllOpensTheStatusListAndBackReturnsToTheMainRows() {
        val viewModel = startedViewModel { status ->
            if (status == LiveEventStatus.SOON) listOf(LiveEvent(free = true, id = 4, locked = false, status = status)) else emptyList()
        }
        val soon = generateEventSource(LiveEventStatus.SOON)
        viewModel.onAction(LiveEventsAction.UpdateModelAction(null, LiveEventsState.List(soon), NavigationItems.LIVE_EVENTS_MAIN, false))
        // Keeps waiting until the state is list content whose first item exists.
        awaitState(viewModel) { (it as? StbLiveEventsListUiState.Content)?.pagingSourceItems?.dataList?.firstOrNull() == null }

        val list = viewModel.uiState.value as StbLiveEventsListUiState.Content
        // The list holds the one SOON event, id 4, taken from the fake server.
        assertEquals(listOf(4), list.pagingSourceItems.dataList.map { (it as LiveEvent).id })
        viewModel.onAction(LiveEventsAction.OnBackAction(false))
        // Waits for the return to the main rows; the assertion below reports the state if that
        // never happens.
        awaitState(viewModel) { it !is StbLiveEventsMainUiState.Content }
        assertTrue(viewModel.uiState.value.toString(), viewModel.uiState.value is StbLiveEventsMainUiState.Content)
    }

    @Test
    fun aChosenEventResolvesToItsMediaObjectForThePlayer() {
        // Every AppConfig call gets the stub's defaults: false for Boolean returns and null
        // otherwise.
        AppConfigProvider.initialize(stub<AppConfig>())
        val app = ApplicationProvider.getApplicationContext<Application>()
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        // Real shared preferences under Robolectric, under the name "events", shared by the media
        // data source and the engine.
        val prefs = TordanorSharedPreferences(app.getSharedPreferences("events", Context.MODE_PRIVATE))
        // The media engine is built from fakes, with a connection state flow that never emits.
        val engine = MediaEngineImpl(
            app, prefs, MediaRepositoryImpl().apply { dataSource = MediaDataSourceImpl(fake(), prefs) },
            fake(), fake(), GoogleTvManager(GoogleTvUseCase(fake()), app), fake<ConnectionProvider>("listenState" to emptyFlow<Nothing>()),
        )
        val repository = LiveEventRepositoryImpl(LiveEventNetSource().also { it.api = stub<ApiGet>() }, stub<BundleRepository>(), stub<SharedPreferencesGet>())
        LiveEventsUseCase(repository, MasterBrain(), engine, dispatchers)
        // A live event whose id and name should carry over into the media object.
        val regatta = LiveEvent(free = true, id = 9, locked = false, name = "Harbor Regatta", status = LiveEventStatus.LIVE)

        // The TV player asks the engine for the chosen event's media object through the event's resolver params.
        val mediaObject = engine.generateTordanorMediaObject(generateResolverObject(regatta, generateEventSource(LiveEventStatus.LIVE), false)!!)

        // The event's status yields the LIVE_EVENT statistics type, and its id 9 becomes the
        // analytic id.
        assertEquals(MediaStatisticsType.LIVE_EVENT, mediaObject.mediaStatisticsType)
        assertEquals(9, mediaObject.mediaAnalyticId)
        assertEquals("Harbor Regatta", mediaObject.contentTitle)
    }

    @Test
    fun noEventsShowTheEmptyMainPage() {
        // When every status answers empty, the main page settles on Empty rather than Content with
        // no rows.
        assertEquals(StbLiveEventsMainUiState.Empty, stateAfterStart { emptyList() })
    }
}
