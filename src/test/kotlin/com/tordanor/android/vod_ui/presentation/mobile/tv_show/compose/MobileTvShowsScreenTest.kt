package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.DeepAction
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.sharing.SharingManager
import com.tordanor.android.base_core.sharing.SharingManagerProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.data_net.plain
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerItemsComponent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import java.lang.reflect.Proxy
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.maintenance.MaintenanceEngine
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The phone's TV shows over the backend stand-in: a list shows its shows, a show's details its seasons and episodes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class], qualifiers = "w392dp-h850dp-port")
class MobileTvShowsScreenTest {
    private val vod = VodForTests()

    @get:Rule
    val rule = ActivityComposeRule()

    @After
    fun stop() = vod.stop()

    private fun awaitState(viewModel: MobileTvShowViewModel, check: (Any?) -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check(viewModel.uiState.value) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Opens a page of the section as the app's navigation does: its setup event, then the screen starts it. */
    private fun open(useCase: TvShowUseCase, action: TvShowAction.UpdateModelAction) =
        runBlocking { useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(action)) }

    /** Opens Northern Lights' page as a banner does, and starts its view model. */
    private fun openShowPage(useCase: TvShowUseCase): Pair<TvShow, MobileTvShowViewModel> {
        val show = runBlocking { vod.repository.getTvShowSingleItem(201) }!!
        open(useCase, TvShowAction.UpdateModelAction(
            TvShowModel.GlobalTvShowModelState.Preview(CustomSourceType.SingleItemType(show, "", CustomContentType.TvShow)), null, show, null, NavigationItems.HOME, false))
        val viewModel = MobileTvShowViewModel(useCase)
        viewModel.onCreateLogic()
        val end = System.currentTimeMillis() + 10_000
        while (useCase.eventFlow.subscriptionCount.value == 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        return show to viewModel
    }

    /** The strings and settings the app's start provides; the share button hands its item to shared. */
    private fun startApp(shared: MutableList<List<Any?>>) {
        val res = ApplicationProvider.getApplicationContext<Application>().resources
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            when {
                method.name != "translateById" -> null
                args.size == 2 && args[1] is Array<*> -> res.getString(args[0] as Int, *(args[1] as Array<*>))
                // A plurals id (the season count) has no plain string: the engine's lookup finds none.
                else -> runCatching { res.getString(args[0] as Int) }.getOrDefault("")
            }
        } as I18nEngine)
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to plain<SystemProvider>("isApiVersionV3" to true),
            "isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests, "isSharingContentEnabled" to true,
            "getSelectedAppTheme" to AppTheme.MOBILE_DARK_DEFAULT_THEME))
        // A calm server: the loading marks show no overload.
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        SharingManagerProvider.initialize(Proxy.newProxyInstance(SharingManager::class.java.classLoader, arrayOf(SharingManager::class.java)) { _, method, args ->
            if (method.name == "appsFlyerShareMediaEntity") shared += args.toList()
            null
        } as SharingManager)
    }

    private fun showScreen(viewModel: MobileTvShowViewModel) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides BottomBarController(null, null, null),
                LocalMediaController provides MediaControllerImpl(app, {}, {}, false),
                LocalCrutchDialogController provides CrutchDialogController(),
            ) {
                MobileTvShowsScreen(viewModel) {}
            }
        }
    }

    @Test
    fun theSeriesListShowsItsShowsAndAShowsDetailsListItsSeasonsAndEpisodes() {
        val shared = mutableListOf<List<Any?>>()
        startApp(shared)
        // The main frame hears the section's navigations.
        val navigations = mutableListOf<BrainEvent.NavigateEvent>()
        val useCase = useCaseHearing(navigations)
        // The "Series" category's list: Northern Lights and Kitchen Stories.
        val series = TvShowCategory(name = "Series", id = 1)
        val seriesType = CustomSourceType.CustomCategoryType(null, series, CustomContentType.TvShow, Style(PosterSize.S, PosterOrientation.Vertical), "TvShows")
        open(useCase, TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.List(seriesType), null, null, null, NavigationItems.HOME, false))
        val viewModel = MobileTvShowViewModel(useCase)
        viewModel.onCreateLogic()
        val end = System.currentTimeMillis() + 10_000
        while (useCase.eventFlow.subscriptionCount.value == 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        awaitState(viewModel) { it is TvShowListUiState.Content }

        showScreen(viewModel)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Series").fetchSemanticsNodes().isNotEmpty() }
        // A card per show, beside the header's back button.
        rule.waitUntil(10_000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().size == 3 }
        // A tap on the first show's card selects it for its details and navigates there.
        rule.onAllNodes(hasClickAction() and !hasContentDescription("back button")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.idleUntil(10_000) { navigations.isNotEmpty() }
        assertEquals(NavigationItems.TV_SHOW_LIST to NavigationItems.TV_SHOW_PREVIEW, navigations.single().from to navigations.single().to)
        assertEquals(201, useCase.model.selectedTvShowItem?.id)

        // A show's details, opened as a banner opens them: its first season's episodes, and another season's on a tap.
        val show = runBlocking { vod.repository.getTvShowSingleItem(201) }!!
        open(useCase, TvShowAction.UpdateModelAction(
            TvShowModel.GlobalTvShowModelState.Preview(CustomSourceType.SingleItemType(show, "", CustomContentType.TvShow)), null, show, null, NavigationItems.HOME, false))
        viewModel.onAction(TvShowAction.InitialAction)
        awaitState(viewModel) { it is TvShowPreviewUiState.Content }
        rule.waitUntil(20_000) { rule.onAllNodesWithText("The Lake").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Season 2").performClick()
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Ice Road").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, rule.onAllNodesWithText("The Lake").fetchSemanticsNodes().size)
        // Back to the first season, whose episodes the paging engine keeps: they replace the second's.
        rule.onNodeWithText("Season 1").performClick()
        rule.waitUntil(20_000) { rule.onAllNodesWithText("The Lake").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, rule.onAllNodesWithText("Ice Road").fetchSemanticsNodes().size)

        // The show's share carries the show: its description, landscape image and a link to its details.
        rule.onNode(hasContentDescription("Share Button")).performClick()
        val (_, description, image, _, link) = shared.single()
        assertEquals(show.description to show.landscapeImageUrl, description to image)
        assertEquals(DeepLink.ContentItem(DeepContentType.TvShow, 201, action = DeepAction.Details), link)
    }

    // Back from an episode's player the show's page is drawn anew from the kept show list, which
    // brings no seasons: the page asks for them.
    @Test
    fun aShowsPageDrawnAnewFromTheKeptShowListAsksForItsSeasons() {
        startApp(mutableListOf())
        // The use case sends its events on the main thread, as in the app: the view model listens from its own coroutine
        // and the events keep none for a later listener.
        val useCase = TvShowUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val listening = { val end = System.currentTimeMillis() + 10_000
            while (useCase.eventFlow.subscriptionCount.value == 0 && System.currentTimeMillis() < end) Thread.sleep(10) }
        val show = runBlocking { vod.repository.getTvShowSingleItem(201) }!!
        open(useCase, TvShowAction.UpdateModelAction(
            TvShowModel.GlobalTvShowModelState.Preview(CustomSourceType.SingleItemType(show, "", CustomContentType.TvShow)), null, show, null, NavigationItems.HOME, false))
        val first = MobileTvShowViewModel(useCase)
        first.onCreateLogic()
        listening()
        awaitState(first) { it is TvShowPreviewUiState.Content }
        // The navigation clears the page's first screen.
        first.viewModelScope.cancel()
        while (useCase.eventFlow.subscriptionCount.value > 0) Thread.sleep(10)
        val again = MobileTvShowViewModel(useCase)
        again.onCreateLogic()
        listening()
        awaitState(again) { it is TvShowPreviewUiState.Content }

        showScreen(again)
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Season 2").fetchSemanticsNodes().isNotEmpty() }
    }

    // A long press on an episode in the player's seasons-and-episodes panel opens its description: an episode
    // with no directors or stars of its own ("The Lake") shows the show's.
    @Test
    fun anEpisodesDescriptionInThePlayersPanelShowsTheShowsDirectorsAndStars() {
        startApp(mutableListOf())
        val useCase = TvShowUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val (show, viewModel) = openShowPage(useCase)
        awaitState(viewModel) { it is TvShowPreviewUiState.Content && viewModel.tvShowEnvironmentState().value?.episodes != null }
        val content = viewModel.uiState.value as TvShowPreviewUiState.Content
        val app = ApplicationProvider.getApplicationContext<Application>()
        rule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources)) {
                MobileTvShowPlayerItemsComponent(content.selectedSeason, viewModel::onAction, show, {}, null,
                    viewModel::tvShowEnvironmentState, viewModel.tvShowEnvironmentState().value, {})
            }
        }
        rule.waitUntil(20_000) { rule.onAllNodesWithText("The Lake").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("The Lake").performSemanticsAction(SemanticsActions.OnLongClick)
        rule.waitForIdle()
        assertEquals(1 to 1, rule.onAllNodesWithText("D. Director").fetchSemanticsNodes().size to rule.onAllNodesWithText("E. Actor").fetchSemanticsNodes().size)
    }

    // The main frame shows the bottom bar for a navigation's tab only (the phone's bar has none for the player):
    // Play on a page that Home opened opens its player in place, so Back leaves the page with Home's bar.
    @Test
    fun playOnAShowsPageOpensItsPlayerInPlaceSoBackLeavesThePageWithItsBar() =
        backFromThePlayerLeavesThePageWithItsBar { rule.onNode(hasContentDescription("Play Button")).performClick() }

    // An episode's tap on the page ("The Lake") opens its player in place too.
    @Test
    fun anEpisodeOnAShowsPageOpensItsPlayerInPlaceSoBackLeavesThePageWithItsBar() =
        backFromThePlayerLeavesThePageWithItsBar { rule.onNodeWithText("The Lake").performSemanticsAction(SemanticsActions.OnClick) }

    private fun backFromThePlayerLeavesThePageWithItsBar(play: () -> Unit) {
        startApp(mutableListOf())
        // The app's main frame as the brain's core, and the phone's main frame view model with its bottom bar.
        val brain = MasterBrain()
        val mainFrame = MainFrameUseCase(plain<MainFrameRepository>("isTvshowEnable" to true), plain(), plain(), brain, plain(), TestDispatchers(Dispatchers.Unconfined))
        mainFrame.maintenanceEngine = MaintenanceEngine(plain(), null, TestDispatchers(Dispatchers.Unconfined)).apply { initData(mainFrame.defaultScope, mainFrame.maintenanceListener, false) }
        brain.initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(mainFrame)))
        val frame = MobileMainFrameViewModel(mainFrame).apply { barValues.value = persistentListOf(TabFeature.Home) }
        val bar = frame.bottomBarController.bottomBarState
        // Home's banner opens the show's page: the main frame shows it with Home's tab.
        frame.viewModelScope.launch { brain.onAction(BrainAction.NavigateAction(NavigationItems.HOME, NavigationItems.TV_SHOW_PREVIEW, NavigationItems.HOME, null, false)) }
        val useCase = TvShowUseCase(vod.repository, brain, plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val (show, viewModel) = openShowPage(useCase)
        awaitState(viewModel) { it is TvShowPreviewUiState.Content }
        val app = ApplicationProvider.getApplicationContext<Application>()
        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides frame.bottomBarController,
                LocalMediaController provides MediaControllerImpl(app, {}, {}, false),
                LocalCrutchDialogController provides CrutchDialogController(),
            ) {
                // The player page needs the phone's activity as its full-screen host (MobilePlayerComponentTest has it).
                if (viewModel.uiState.value !is TvShowPlayerUiState) MobileTvShowsScreen(viewModel) {}
            }
        }
        rule.waitUntil(20_000) { rule.onAllNodesWithText("The Lake").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(true to TabFeature.Home, bar.value.isVisibleOnScreen to bar.value.selectedBarItems)
        play()
        awaitState(viewModel) { it is TvShowPlayerUiState }
        assertEquals(true, viewModel.uiState.value is TvShowPlayerUiState)
        // The player's Back shows the page again, with Home's bar.
        viewModel.onAction(TvShowAction.OnBackAction)
        awaitState(viewModel) { it is TvShowPreviewUiState.Content }
        rule.waitForIdle()
        assertEquals(true to TabFeature.Home, bar.value.isVisibleOnScreen to bar.value.selectedBarItems)
    }

    // The section's use case, with a main frame that hears its navigations.
    private fun useCaseHearing(navigations: MutableList<BrainEvent.NavigateEvent>): TvShowUseCase {
        val brain = MasterBrain().apply {
            initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
                override fun onAction(action: Action) {}
                override suspend fun onBrainEvent(event: Event) { if (event is BrainEvent.NavigateEvent) navigations += event }
            })))
        }
        return TvShowUseCase(vod.repository, brain, plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
    }
}
