/*
 * Composes StbMyListScreen on a 1280 by 720 dp screen and drives it with keys sent to the root.
 * Each test fills AppConfig and I18nEngine with fakes configured by name-value pairs. Its
 * repository answers every getRowContent call with the same DataResult. It builds a real use case
 * and StbMyListViewModel and starts the view model before the screen is shown. The tests then wait
 * with idleUntil for the text, focus or view-model state they need. They check three things: Back
 * from an empty list focuses the nav bar, a focused channel card shows its label, and OK on a
 * locked channel brings up the PIN prompt.
 */
package com.tordanor.android.my_list_ui.stb.compose

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.input.key.Key
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.isFocusable
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.rowsController
import com.tordanor.android.my_list_core.MyListRepository
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV My List with nothing in it says so under its header, and Back there goes to the menu; a favourite channel shows its card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h720dp")
class StbMyListScreenTest {
    /**
     * Hosts the composition for all three tests.
     */
    @get:Rule
    val composeRule = ActivityComposeRule()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun anEmptyListSaysSoAndBackGoesToTheMenu() {
        // Used only to read the no_content and my_list strings, so the checks follow the app's
        // resources.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Movies are the enabled section, so the rows asked for are movie rows.
        AppConfigProvider.initialize(fake<AppConfig>("isMoviesEnable" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Every row is empty, so the screen should reach its empty message.
        val repository = fake<MyListRepository>("getRowContent" to DataResult.success(Content<Any>(content = emptyList())))
        val viewModel = StbMyListViewModel(MyListUseCase(MasterBrain(), repository, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        viewModel.onCreateLogic()

        // The nav bar starts unblocked; the Back check reads its isFocused.
        val navBar = NavBarController(null, null, null).apply { isBarBlocked = false }

        composeRule.showScreen { CompositionLocalProvider(LocalNavBarController provides navBar) { StbMyListScreen(viewModel) } }

        // Waits up to 10 seconds for the no_content text to be composed.
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithText(app.getString(R.string.no_content)).fetchSemanticsNodes().isNotEmpty() }
        // single() throws unless exactly one node shows the my_list text, so the header must
        // appear once.
        composeRule.onAllNodesWithText(app.getString(R.string.my_list)).fetchSemanticsNodes().single()
        composeRule.onRoot().performKeyInput { pressKey(Key.Back) }
        // Read after the Back key has been handled and the UI is idle.
        composeRule.runOnIdle { assertTrue(navBar.isFocused) }
    }

    @Test
    fun aFavouriteChannelShowsItsCard() {
        // TV is the enabled section, so the rows hold channels.
        AppConfigProvider.initialize(fake<AppConfig>("isTvEnable" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Unlocked, unlike the channel in the PIN test below.
        val channel = ChannelItem(channel = BaseChannel(id = 2, name = "Metro 24", channelNumber = 2, locked = false), catchupItem = null)
        // The same one-channel content answers every row request.
        val repository = fake<MyListRepository>("getRowContent" to DataResult.success(Content<Any>(first = true, last = true, content = listOf(channel))))
        val viewModel = StbMyListViewModel(MyListUseCase(MasterBrain(), repository, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        viewModel.onCreateLogic()

        composeRule.showScreen { StbMyListScreen(viewModel) }

        // The channel card shows its logo, and its number and name once it holds the focus.
        composeRule.idleUntil(10_000) { composeRule.onAllNodes(isFocusable()).fetchSemanticsNodes().isNotEmpty() }
        // The card is the first focusable node; focusing it is what reveals its number and name.
        composeRule.onAllNodes(isFocusable()).onFirst().requestFocus()
        // The label is the channel number, a dot and a space, then the name.
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithText("2. Metro 24").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A locked favourite (Settings' PIN lock on): Right from the menu and OK ask for its PIN. */
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun rightFromTheMenuThenOkOnALockedChannelAsksItsPin() {
        // Besides TV and the palette, the vertical nav bar is on and getLastIncorrectPinCodeTime
        // answers 0L.
        AppConfigProvider.initialize(fake<AppConfig>("isTvEnable" to true, "isVerticalNavBar" to true, "getLastIncorrectPinCodeTime" to 0L, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // locked = true is what makes OK ask for a PIN.
        val channel = ChannelItem(channel = BaseChannel(id = 2, name = "Metro 24", channelNumber = 2, locked = true), catchupItem = null)
        val repository = fake<MyListRepository>("getRowContent" to DataResult.success(Content<Any>(first = true, last = true, content = listOf(channel))))
        val viewModel = StbMyListViewModel(MyListUseCase(MasterBrain(), repository, TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        viewModel.onCreateLogic()
        val navBar = NavBarController(null, null, null).apply { isBarBlocked = false }
        // Given to the screen as LocalDialogManager, so the PIN prompt is shown through it.
        val dialogs = DialogManager()

        composeRule.showScreen {
            CompositionLocalProvider(LocalNavBarController provides navBar, LocalDialogManager provides dialogs) {
                // The focusable 40 dp box sits to the left of the screen, so Right moves focus
                // from it into the rows.
                Row {
                    // Stands in for the menu, which focus leaves to the right.
                    Box(Modifier.testTag("menu").size(40.dp).focusable())
                    StbMyListScreen(viewModel)
                }
            }
        }
        // The rows must exist before focus is moved into them.
        composeRule.idleUntil(10_000) { viewModel.uiState.value is MyListUiStateMain.Content }
        // Focus starts on the box so that Right has somewhere to leave from.
        composeRule.onNodeWithTag("menu").requestFocus()
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionRight) }
        // OK goes by what the rows' controller holds, which it learns on IO: that the rows have the focus, and the selected card with its click.
        composeRule.idleUntil(10_000) {
            // Requires exactly one focused node. The test gets that node's rows controller and
            // waits until the controller holds both the focused item and the selected internal
            // item, because OK acts on what the controller holds.
            composeRule.onAllNodes(isFocused()).fetchSemanticsNodes().singleOrNull()?.let(::rowsController)
                ?.run { selectedFocusItem.value != null && selectedInternalItem.value != null } == true
        }
        // DirectionCenter is the D-pad OK key.
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        // Lets the key's effects settle before the prompt is searched for.
        composeRule.waitForIdle()

        // Up to 10 seconds for the PIN prompt text to appear.
        composeRule.idleUntil(10_000) { composeRule.onAllNodes(hasText("Enter the PIN to watch")).fetchSemanticsNodes().isNotEmpty() }
    }
}
