/*
 * Drives the bundles screen through real BundleUseCase and MasterBrain instances over a fake
 * repository. The first two tests use stateAfterStart to follow the view model's uiState from
 * Loading to Content or Empty. The other tests use openedList to set up config, localisation and a
 * brain whose only member records NavigateEvents. openedList then puts the use case into list mode
 * through the see-all setup event. Each of those tests waits for loaded content, shows the phone
 * or TV screen in an ActivityComposeRule, clicks or presses a key, and checks the single
 * navigation that follows.
 */
package com.tordanor.android.base_ui.bundles.stb

import android.app.Application
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.systemTypeMoviesBundles
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.mobile.MobileBundlesScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import com.tordanor.android.utils.device.StbBundlesListScreen
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * The bundles screen state follows the use case: loading until its paging source is linked, then
 * the bundles the repository gives, or empty when it gives none; on the phone a bundle of the list
 * opens its titles, on the TV box the first bundle takes the focus, OK opens its titles and Back goes home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbBundleViewModelTest {

    /**
     * The repository serves all given items as one page flagged both first and last.
     */
    private class Bundles(val items: List<BundleItem>) : BundleRepository {
        override suspend fun getBundles(reqModel: BaseRequestModel, bundleType: CustomSourceType.CustomBundleType) =
            DataResult.success(Content(number = 0, first = true, last = true, content = items))

        override suspend fun updateBundles() = Unit
        override suspend fun updateSingleBundle(bundleItem: BundleItem, bundleType: CustomSourceType.CustomBundleType) = DataResult.success(bundleItem)
        /**
         * first throws if no item has the id.
         */
        override suspend fun updateSingleBundleById(id: Int, bundleType: CustomSourceType.CustomBundleType) = DataResult.success(items.first { it.id == id })
        override suspend fun getCustomBundlesData(customBundle: CustomData, reqModel: BaseRequestModel) = DataResult.success(Content(content = items))
        override fun getAllPurchasedBundles(): Map<CustomContentType, List<BundleItem>> = emptyMap()
        override fun getAllPurchasedBundlesNames() = ""
    }

    /**
     * Main is Robolectric's main looper, so work on it runs only when the looper is idled.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default)

    /**
     * The view model must be Loading before onCreateLogic, and the state is read only after that
     * starts the use case.
     */
    private fun stateAfterStart(items: List<BundleItem>): BundleUiStateList {
        val viewModel = StbBundleViewModel(BundleUseCase(MasterBrain(), Bundles(items), dispatchers))
        assertEquals(BundleUiStateList.Loading, viewModel.uiState.value)
        viewModel.onCreateLogic()
        // Polls for up to 10 seconds of real time, idling the main looper each pass. A timeout
        // returns the current state so the test's assertion shows it.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.uiState.value
            // Content whose paging source has no items yet counts as not loaded, so polling
            // continues.
            if (state is BundleUiStateList.Empty || (state is BundleUiStateList.Content && !state.items.isEmpty())) return state
            Thread.sleep(20)
        }
        return viewModel.uiState.value
    }

    @Test
    fun theBundlesTheRepositoryGivesBecomeTheContent() {
        val state = stateAfterStart(listOf(BundleItem(id = 7, name = "Sports"), BundleItem(id = 8, name = "Kids")))

        // The state's text is the failure message, so a wrong state is visible in the report.
        assertTrue(state.toString(), state is BundleUiStateList.Content)
        // items is a paging source; its data list is cast to BundleItem to read the ids.
        assertEquals(listOf(7, 8), (state as BundleUiStateList.Content).items.getDataList().map { (it as BundleItem?)?.id })
    }

    @Test
    fun noBundlesShowTheEmptyState() {
        assertEquals(BundleUiStateList.Empty, stateAfterStart(emptyList()))
    }

    @get:Rule
    val rule = ActivityComposeRule()

    /** The bundles' list as the home's see-all opens it, with a main frame that hears where it navigates. */
    private fun openedList(navigations: MutableList<BrainEvent.NavigateEvent>): BundleUseCase {
        // Both globals are set before the screen composes. The session is valid and the palette is
        // the gray test one.
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "getSystemProvider" to fake<SystemProvider>(), "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Only the core is registered, and it keeps just NavigateEvents, so the list holds exactly
        // the navigations the screen asks for.
        val brain = MasterBrain().apply {
            initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
                override fun onAction(action: Action) {}
                override suspend fun onBrainEvent(event: Event) { if (event is BrainEvent.NavigateEvent) navigations += event }
            })))
        }
        val useCase = BundleUseCase(brain, Bundles(listOf(BundleItem(id = 7, name = "Sports"), BundleItem(id = 8, name = "Kids"))), dispatchers)
        // The action that opens the list, carrying a movie bundles type with the "home" key and
        // HOME as origin.
        val seeAll = BundleAction.UpdateModelAction(null, BundleState.List(CustomSourceType.CustomBundleType(null, systemTypeMoviesBundles, "home")), NavigationItems.HOME)
        // The brain would send this as pre-navigation setup. Sending it directly puts the use case
        // into list mode before the view model starts.
        runBlocking { useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(seeAll)) }
        return useCase
    }

    /**
     * Waits up to 10 seconds until the state is Content with at least one item.
     */
    private fun loaded(state: () -> BundleUiStateList) = rule.idleUntil(10_000) { (state() as? BundleUiStateList.Content)?.items?.getDataList()?.isNotEmpty() == true }

    @Test
    @Config(qualifiers = "w392dp-h850dp-port")
    fun onThePhoneABundleOfTheListOpensItsMovies() {
        val navigations = mutableListOf<BrainEvent.NavigateEvent>()
        val viewModel = MobileBundleViewModel(openedList(navigations))
        viewModel.onCreateLogic()
        loaded { viewModel.uiState.value }
        rule.showScreen { MobileBundlesScreen(viewModel) }
        // The unmerged tree is searched because the name may sit inside a merged node; the click
        // below uses the merged tree.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Kids", substring = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        rule.onAllNodesWithText("Kids", substring = true).onFirst().performClick()
        rule.idleUntil(10_000) { navigations.isNotEmpty() }
        // single fails if the click caused more or fewer than one navigation.
        assertEquals(NavigationItems.BUNDLE_LIST to NavigationItems.MOVIE_LIST, navigations.single().from to navigations.single().to)
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp")
    fun onTheTvTheFirstBundleTakesTheFocusAndOkOpensItsMovies() = pressOnTheTvList(Key.DirectionCenter, NavigationItems.MOVIE_LIST)

    @Test
    @Config(qualifiers = "w1280dp-h720dp")
    fun onTheTvBackLeavesTheListForHome() = pressOnTheTvList(Key.Back, NavigationItems.HOME)

    @OptIn(ExperimentalTestApi::class)
    private fun pressOnTheTvList(key: Key, to: NavigationItems) {
        val navigations = mutableListOf<BrainEvent.NavigateEvent>()
        val viewModel = StbBundleViewModel(openedList(navigations))
        viewModel.onCreateLogic()
        loaded { viewModel.uiState.value }
        rule.showScreen { StbBundlesListScreen(viewModel) }

        // The key is pressed only once the first bundle holds focus, so it reaches the list.
        rule.idleUntil(10_000) { rule.onAllNodes(isFocused() and hasText("Sports", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The key goes to the root, and focus routes it to the focused bundle.
        rule.onRoot().performKeyInput { pressKey(key) }
        rule.idleUntil(10_000) { navigations.isNotEmpty() }
        // The list is the origin in both TV cases.
        assertEquals(NavigationItems.BUNDLE_LIST to to, navigations.single().from to navigations.single().to)
    }
}
