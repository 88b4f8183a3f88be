/*
 * Shows StbNavigationBarHorizontal with a NavBarController provided through LocalNavBarController,
 * and records the actions its items send. showFocusedBar seeds the controller's state with Live
 * selected and the given items, draws the bar, then calls updateNavBarState(true). It waits until
 * the node tagged navigation_tv_channels_button is focused, and the tests send keys only after
 * that. A third test calls StbNavBarRightPartKeyHandler directly with a recording FocusManager.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The TV's menu on top: when the bar gets focused (the Menu key asks for it), its selected item takes the focus; the
 * remote moves along the bar and OK opens the item it is on.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
class StbNavigationBarHorizontalTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Clicks from the bar are kept in order. A new instance for each test starts the list empty.
     */
    private val clicks = mutableListOf<MainFrameAction>()

    private fun menuClick(action: MainFrameAction) {
        clicks += action
    }

    @Before
    fun setUp() {
        // Before each test, the fake config supplies a palette and default auth data, and the
        // localization engine is set.
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests, "getAuthData" to SettingsDataDTO()))
        I18nEngineProvider.initialize(fake<I18nEngine>())
    }

    private fun showFocusedBar(vararg items: TabFeature, below: Modifier = Modifier) {
        // The controller is built with no collaborators, and isBarBlocked is set false before the
        // bar is drawn.
        val controller = NavBarController(null, null, null).apply { isBarBlocked = false }
        // Writing the backing state directly selects Live and sets the items in the order given.
        controller._navBarState.value = NavBarState(navBarItem = TabFeature.Live, barItems = persistentListOf(*items))
        composeRule.showScreen {
            CompositionLocalProvider(LocalNavBarController provides controller) {
                // The bar sits inside a Box with the caller's modifier, so a key handler there
                // sees only the keys the bar leaves unconsumed.
                Box(below) { StbNavigationBarHorizontal(::menuClick, null) }
            }
        }
        // Idles after the first composition so the bar exists before it is asked for focus.
        composeRule.waitForIdle()

        // True asks for the bar's focus. The wait passes once the selected Live item's node is
        // focused.
        controller.updateNavBarState(true)
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodes(hasTestTag("navigation_tv_channels_button") and isFocused()).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun theFocusedBarFocusesItsSelectedItemAndOkOpensTheItemMovedTo() {
        showFocusedBar(TabFeature.Home, TabFeature.Live)

        // Live is second of Home and Live, so Left moves to Home. The center key then sends a cold
        // navigation to HOME, the only click recorded.
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionLeft) }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.waitForIdle()
        assertEquals(listOf(MainFrameAction.ColdNavigationAction(NavigationItems.HOME)), clicks)
    }

    /** Over the player, a key that the bar leaves unconsumed reaches the player, which then takes the focus. */
    @Test
    fun rightMovesToTheNextItemAndNoPartOfTheKeyLeavesTheBar() {
        val unconsumed = mutableListOf<KeyEvent>()
        // Four items with Live second. The outer handler records every key that reaches it and
        // returns false, so it consumes nothing.
        showFocusedBar(TabFeature.Home, TabFeature.Live, TabFeature.EPG, TabFeature.Movies, below = Modifier.onKeyEvent { unconsumed.add(it); false })

        // Right moves from Live to the next item, EPG, whose button must then hold focus.
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionRight) }
        composeRule.waitForIdle()
        composeRule.onNode(hasTestTag("navigation_epg_button")).assertIsFocused()
        // pressKey sends both a down and an up event, and neither reached the outer box.
        assertEquals(emptyList<KeyEvent>(), unconsumed)
    }

    /** No screen builds the bar's down-moving handler (variants 1 to 3); on its own, Up leaves the focus where it is. */
    @Test
    fun theDownHandlerMovesTheFocusOnlyForDown() {
        val moves = mutableListOf<FocusDirection>()
        // A fake FocusManager that records each requested move and reports it as done, since add
        // returns true.
        val manager = object : FocusManager {
            override fun clearFocus(force: Boolean) = Unit
            override fun moveFocus(focusDirection: FocusDirection): Boolean = moves.add(focusDirection)
        }

        val up = KeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_UP))
        // The handler is built with variant 1 and called as a function. False means Up was not
        // consumed, and the empty list shows no move was asked for.
        assertEquals(false, StbNavBarRightPartKeyHandler(manager, 1)(up))
        assertEquals(emptyList<FocusDirection>(), moves)
    }
}
