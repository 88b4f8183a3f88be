/*
 * Robolectric tests of the phone live events screen. One test drives a real
 * MobileLiveEventsViewModel over LiveEventsUseCase and LiveEventRepositoryImpl, with every outside
 * service replaced by a proxy stub, and waits for its ui state by polling while idling the main
 * looper. It then renders the screen through ActivityComposeRule and taps an event. The other two
 * tests render preview composables directly from fixed events, with no view model. Each test first
 * initializes the global providers (app config, i18n, date format and, for the view model, request
 * policy), because the composables and the use case read them.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.generateEventSource
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventDetailsPosterComponent
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventsDetailsScreenContent
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.utils.DateFormatUtilsImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone's live events: the main page shows the chosen category's events; a status's list shows its events, a tap opens the event's preview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h850dp-port")
class MobileLiveEventsScreenTest {
    /**
     * The Robolectric application, whose resources back AppLocalizator and whose context backs
     * DateFormatUtilsImpl.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Builds a java.lang.reflect.Proxy for interface T that routes every call to answer with the
     * method's name and its arguments, or an empty array when there are none. A null answer falls
     * back to false for a Boolean return, 0 for an Int return, "" for a String return and null
     * otherwise. For example, the AppConfig stub below answers isSessionValid with true, and any
     * other Boolean method with false.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                String::class.java -> ""
                else -> null
            }
        } as T

    /**
     * A MediaController with no player: every override does nothing and picture-in-picture always
     * reports off. It is provided through LocalMediaController so the screen can compose without
     * playback.
     */
    private val noPlayer = object : MediaController() {
        override fun updatePipModeState(isActive: Boolean) = Unit
        override fun getPipState() = false
        override fun onResume() = Unit
        override fun resetPlayerIfNeed(playInBackground: Boolean, clearLastPlaying: Boolean, forceReset: Boolean) = Unit
        override fun loadRows() = Unit
        override fun clearRows() = Unit
    }

    /** Waits for the state; the given action is sent again each second meanwhile (what is sent while no one listens is lost). */
    private fun await(viewModel: MobileLiveEventsViewModel, again: Action? = null, done: (MobileLiveEventsUiState) -> Boolean): MobileLiveEventsUiState {
        // Polling stops after 30 seconds and returns whatever state holds then, so a timeout
        // surfaces as the caller's failed cast or assertion.
        val deadline = System.currentTimeMillis() + 30_000
        var next = System.currentTimeMillis() + 1_000
        // done is checked before each pause, so a state that already matches returns at once and
        // nothing is sent again.
        while (!done(viewModel.uiState.value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Runs the tasks posted to the main looper, where work on the view model's Main
            // dispatcher lands under Robolectric.
            shadowOf(Looper.getMainLooper()).idle()
            if (again != null && System.currentTimeMillis() > next) {
                viewModel.onAction(again)
                // Moving next by one second keeps the resend at about one per second (near 1 s, 2
                // s, ...) however long each loop pass takes.
                next += 1_000
            }
        }
        return viewModel.uiState.value
    }

    /** The screen's view model, started, over a server with an upcoming "Cup final" and a live "Derby". */
    private fun startedViewModel(): MobileLiveEventsViewModel {
        // The session counts as valid and the gray palette is used; every other AppConfig call
        // gets the stub's defaults.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ ->
            when (name) {
                "isSessionValid" -> true
                "getStbFlavourColor" -> GrayPaletteForTests
                else -> null
            }
        })
        // The categories' titles stay in English.
        I18nEngineProvider.initialize(stub<I18nEngine> { name, args -> if (name == "getStringForDomain") args[0] else null })
        // The server never reports overload, so requests are not held back.
        RequestPolicyProvider.initialize(stub<RequestPolicyEngine> { name, _ -> if (name == "getServerOverloaded") MutableStateFlow(false) else null })
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        // The fake server's catalogue holds one event for each of the two statuses; the API
        // answers with the event whose status matches the request.
        val events = mapOf(
            LiveEventStatus.SOON to LiveEvent(free = true, id = 4, locked = false, name = "Cup final", status = LiveEventStatus.SOON),
            LiveEventStatus.LIVE to LiveEvent(free = true, id = 5, locked = false, name = "Derby", status = LiveEventStatus.LIVE),
        )
        // The status arrives as the eighth argument of getLiveEvents. A SOON request yields "Cup
        // final", LIVE yields "Derby", and any other status yields an empty, single, last page.
        val api = stub<ApiGet> { name, args ->
            if (name == "getLiveEvents") DataResult.success(Content(first = true, last = true, content = listOfNotNull(events[args[7]]))) else null
        }
        val repository = LiveEventRepositoryImpl(LiveEventNetSource().also { it.api = api }, stub<BundleRepository>(), stub<SharedPreferencesGet>())
        // Main, IO and Unconfined are used as they are, so the view model's work really runs on
        // background threads.
        val useCase = LiveEventsUseCase(repository, MasterBrain(), stub<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined))
        val viewModel = MobileLiveEventsViewModel(useCase)
        viewModel.onCreateLogic()
        // The view model starts listening on IO threads, and what the use case sends before it listens is lost (its
        // flows keep nothing), so the start is asked again once both its collectors listen, as a screen shown again does.
        val engine = LiveEventsUseCase::class.java.getDeclaredField("pagingEngine").apply { isAccessible = true }.get(useCase)
        // Reads the private fields pagingEngine and _pagingSystemFlow by reflection; renaming
        // either field makes this throw NoSuchFieldException.
        val sources = PagingEngine::class.java.getDeclaredField("_pagingSystemFlow").apply { isAccessible = true }.get(engine) as MutableSharedFlow<*>
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds for both flows to have a collector; after a timeout the start is
        // sent anyway, and the resends in await cover a lost one.
        while ((useCase.eventFlow.subscriptionCount.value == 0 || sources.subscriptionCount.value == 0) && System.currentTimeMillis() < end) Thread.sleep(10)
        useCase.onAction(LiveEventsAction.InitialAction)
        return viewModel
    }

    /**
     * Shows the real screen with the locals it reads: the localizator over the app's resources, a
     * dialog controller, and the player-less media controller.
     */
    private fun show(viewModel: MobileLiveEventsViewModel) = rule.setContent {
        CompositionLocalProvider(
            LocalAppLocalizator provides AppLocalizator(app.resources),
            LocalCrutchDialogController provides CrutchDialogController(),
            LocalMediaController provides noPlayer,
        ) {
            // The test stops at the preview's state; its poster and player need the app's host.
            if (viewModel.uiState.value !is MobileLiveEventsPreviewUiState) MobileLiveEventsScreen(viewModel) {}
        }
    }

    /**
     * True when at least one semantics node's text equals text. It never fails by itself, so it
     * serves only as a wait condition.
     */
    private fun shows(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aListedEventOpensItsPreviewOnATap() {
        val viewModel = startedViewModel()
        // The main page must reach its content before a category's list can be opened; the start
        // is resent until it does.
        await(viewModel, LiveEventsAction.InitialAction) { it is MobileLiveEventsMainUiState.Content }
        // The upcoming events' list, as its category on the main page opens it.
        val openList = LiveEventsAction.UpdateModelAction(null, LiveEventsState.List(generateEventSource(LiveEventStatus.SOON)), NavigationItems.LIVE_EVENTS_MAIN, false)
        viewModel.onAction(openList)
        await(viewModel, openList) { it is MobileLiveEventsListUiState.Content }

        show(viewModel)

        // The tap needs the node to exist, so this waits up to 10 seconds for the list to render
        // "Cup final".
        rule.idleUntil(10_000) { shows("Cup final") }
        rule.onNodeWithText("Cup final").performClick()
        // The page's start and its events come on two flows, and the start can be handled last (the page then waits
        // for events that came before it), so the events are asked again each second, as the category's refresh does.
        val preview = await(viewModel, LiveEventsAction.RefreshDataAction(LiveEventsState.Preview(generateEventSource(LiveEventStatus.SOON)))) {
            it is MobileLiveEventsPreviewUiState.Content
        }
        // Id 4 is "Cup final", so the preview holds the event that was tapped and no other.
        assertEquals(4, (preview as MobileLiveEventsPreviewUiState.Content).selectedItem?.id)
    }

    @Test
    fun anEventsPreviewShowsItsTitleAndDescription() {
        // No view model runs here, so only the palette is set and the session stays invalid.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ -> if (name == "getStbFlavourColor") GrayPaletteForTests else null })
        I18nEngineProvider.initialize(stub<I18nEngine> { name, args -> if (name == "getStringForDomain") args[0] else null })
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        val derby = LiveEvent(free = true, id = 5, locked = false, name = "Derby", description = "The city derby, live.", status = LiveEventStatus.LIVE)
        rule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources)) {
                // The poster component alone, given a lambda that returns the event; its text must
                // come straight from that event.
                MobileLiveEventDetailsPosterComponent({ derby }, true) {}
            }
        }
        rule.idleUntil(10_000) { shows("Derby") && shows("The city derby, live.") }
    }

    /**
     * An action handler that drops every action, passed by reference where the details content
     * expects one.
     */
    private fun ignore(action: LiveEventsAction) = Unit

    @Test
    fun anUpdateOfTheSelectedEventReachesItsPreview() {
        AppConfigProvider.initialize(stub<AppConfig> { name, _ -> if (name == "getStbFlavourColor") GrayPaletteForTests else null })
        I18nEngineProvider.initialize(stub<I18nEngine> { name, args -> if (name == "getStringForDomain") args[0] else null })
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        val derby = LiveEvent(free = true, id = 5, locked = false, name = "Derby", description = "Kick-off at eight.", status = LiveEventStatus.LIVE)
        // Compose state, so assigning a new event recomposes the details content with it.
        val selected = mutableStateOf(derby)
        // A paging source with no other events: getDataList gives an empty list and linkListFlow
        // an empty StateFlow; other calls get the stub's defaults.
        val noOthers = stub<PagingSource<LiveEvent>> { name, _ ->
            when (name) {
                "getDataList" -> emptyList<LiveEvent>()
                "linkListFlow" -> MutableStateFlow(emptyList<LiveEvent>())
                else -> null
            }
        }
        rule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources)) {
                MobileLiveEventsDetailsScreenContent(selected.value, noOthers, ::ignore, {}, {})
            }
        }
        rule.idleUntil(10_000) { shows("Kick-off at eight.") }

        // The same event comes again with new data, as after a purchase or a change of its status.
        selected.value = derby.copy(description = "Extra time is played.")
        // Passes only if the content shows the new description of an event whose id has not
        // changed.
        rule.idleUntil(10_000) { shows("Extra time is played.") }
    }
}
