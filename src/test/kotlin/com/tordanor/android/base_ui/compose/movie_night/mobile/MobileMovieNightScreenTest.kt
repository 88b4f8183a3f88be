/*
 * Exercises the phone movie night flow. A MovieNightUseCase is primed by a pre-navigation brain
 * event, as a tap on a home row would prime it, and then MobileMovieNightViewModel and
 * MobileMovieNightScreen run on top of it. Every dependency is a dynamic proxy from stub, which
 * answers a few method names and returns type defaults for the rest. The repository returns the
 * same three titles for every getContent call and logs two of its arguments. awaitContent pumps
 * the main looper until the view model reaches Content. The tests check that the session check
 * runs only after the view model subscribes, that the first request is page 0 with a home-row
 * size, and that tapping a row card changes the selected title.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie_night.MovieNightAction
import com.tordanor.android.base_core.domain.movie_night.MovieNightRepository
import com.tordanor.android.base_core.domain.movie_night.MovieNightState
import com.tordanor.android.base_core.domain.movie_night.MovieNightUseCase
import com.tordanor.android.base_core.domain.movie_night.movieNightItemStub
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone's movie night: the selected title over its "more like this" row; tapping a card there opens that title. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileMovieNightScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Builds a proxy for interface T; answer receives the method name and the arguments, empty for
     * no-argument calls. A null answer falls back by return type: false for boolean, 0 for int, ""
     * for String and null for anything else, so unanswered primitive methods still return a value.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                String::class.java -> ""
                else -> null
            }
        } as T

    /**
     * Three copies of movieNightItemStub with ids 1, 2 and 3, each with name and title equal; for
     * example "Next" has id 2.
     */
    private val titles = listOf("Opened", "Next", "Third").mapIndexed { index, name -> movieNightItemStub.copy(id = index + 1, name = name, title = name) }

    /** The page and the page size of each getContent call the repository gets. */
    private val contentRequests = CopyOnWriteArrayList<List<Any?>>()

    /** Runs when the use case checks the session, as it does first at its start. */
    private var onSessionCheck: () -> Unit = {}

    /** The use case set up as a tap on a home row's movie night card sets it up before navigating here, and the screen's view model. */
    private fun openFromHome(dispatchers: TestDispatchers): Pair<MovieNightUseCase, MobileMovieNightViewModel> {
        // isSessionValid answers true and runs onSessionCheck on every call, so a test can inspect
        // state at that moment.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ ->
            when (name) {
                "isSessionValid" -> true.also { onSessionCheck() }
                "getStbFlavourColor" -> GrayPaletteForTests
                else -> null
            }
        })
        I18nEngineProvider.initialize(stub<I18nEngine> { _, _ -> null })
        // getServerOverloaded is answered with a StateFlow holding false; other calls get the stub
        // defaults.
        RequestPolicyProvider.initialize(stub<RequestPolicyEngine> { name, _ -> if (name == "getServerOverloaded") MutableStateFlow(false) else null })
        val repository = stub<MovieNightRepository> { name, args ->
            if (name == "getContent") DataResult.success(Content(content = titles)).also { contentRequests += listOf(args[1], args[2]) } else null
        }
        // A new MasterBrain is built on every call, so the tests do not share one.
        val useCase = MovieNightUseCase(MasterBrain(), repository, dispatchers)
        // The first title, "Opened", is the single item, with "home" as the second argument.
        val type = CustomSourceType.SingleItemType(titles[0], "home", CustomContentType.MovieNight)
        // Blocks until the setup event is handled, so the use case holds its model before the view
        // model is created.
        runBlocking {
            useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(MovieNightAction.UpdateModel(MovieNightState.Preview(type), titles[0]), NavigationItems.HOME))
        }
        return useCase to MobileMovieNightViewModel(useCase)
    }

    private fun awaitContent(viewModel: MobileMovieNightViewModel) {
        // Polls for up to 10 s. Each pass sleeps 20 ms and then runs the main-looper tasks, which
        // Robolectric runs only when the looper is idled. On timeout the loop just ends, and the
        // callers' assertions then fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value !is MovieNightUiStateDetails.Content && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    // The use case sends its paging result on a flow that keeps none, to a collector it runs while its events are
    // listened to: however quickly it answers, it starts once the view model listens, and the title opens.
    @Test
    fun theUseCaseStartsOnceTheViewModelListens() {
        // Unconfined lets the use case run as far as it can inline on the calling thread, the case
        // the comment above covers.
        val (useCase, viewModel) = openFromHome(TestDispatchers(Dispatchers.Unconfined))
        var listenersAtStart = -1
        // Reads the shared flow's subscriber count at the moment of the session check; 1 means the
        // view model was already collecting.
        onSessionCheck = { listenersAtStart = (useCase.eventFlow as MutableSharedFlow<*>).subscriptionCount.value }
        viewModel.onCreateLogic()
        awaitContent(viewModel)
        // A value of −1 would mean the session was never checked.
        assertEquals(1, listenersAtStart)
        assertEquals("Opened", (viewModel.uiState.value as? MovieNightUiStateDetails.Content)?.selectedItem?.name)
    }

    // The opened title's source is asked for its first page (0), sized as the use case's rows are.
    @Test
    fun theRepositoryGetsThePageThenThePageSize() {
        val (_, viewModel) = openFromHome(TestDispatchers(Dispatchers.Unconfined))
        viewModel.onCreateLogic()
        awaitContent(viewModel)
        // first() is the earliest request: page 0, then MAX_ITEMS_IN_HOME_PAGE_ROW.
        assertEquals(listOf(0, ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW), contentRequests.first())
    }

    @Test
    fun theRowShowsTheTitlesAndATapOpensOne() {
        // Unlike the other tests, Main and IO are passed as well as Unconfined, since this test
        // also drives the composed screen.
        val (useCase, viewModel) = openFromHome(TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined))
        viewModel.onCreateLogic()
        awaitContent(viewModel)

        rule.setContent {
            // Supplies the locals the screen reads: a localizator over the app resources, a bottom
            // bar controller built with null arguments, and a CrutchDialogController.
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides BottomBarController(null, null, null),
                LocalCrutchDialogController provides CrutchDialogController(),
            ) {
                MobileMovieNightScreen(viewModel)
            }
        }

        // Row cards are clickable nodes whose parent supports scroll-to-index, meaning items of
        // the scrolling row.
        val rowCards = hasClickAction() and hasParent(hasScrollToIndexAction())
        // Waits for one card per title, three in all.
        rule.waitUntil(10_000) { rule.onAllNodes(rowCards).fetchSemanticsNodes().size == titles.size }
        // The opened title's name heads the screen, outside the row.
        fun heading(name: String) = hasText(name) and !hasParent(hasScrollToIndexAction())
        rule.onNode(heading("Opened")).assertExists()
        // Index 1 is the "Next" card, clicked through its semantics action rather than a touch.
        rule.onAllNodes(rowCards)[1].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodes(heading("Next")).fetchSemanticsNodes().isNotEmpty() }
        // Id 2 belongs to "Next", so the use case's model has moved to the tapped title.
        assertEquals(2, useCase.model.selectedItem?.id)
    }
}
