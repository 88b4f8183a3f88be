/*
 * Shows StbNavigationBarVertical with a provided NavBarController whose state selects Home among
 * Home and Live and marks the bar visible by default. After the first composition,
 * updateNavBarState(true) asks for the bar's focus, and the test waits until the node tagged
 * navigation_home_button is focused. Back is then pressed, and the bar's exit callback must run
 * exactly once.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarState
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV's side menu: once the bar is focused (Back on a screen asks for it), its selected item has the focus, and Back there exits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
class StbNavigationBarVerticalTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Menu clicks are accepted and dropped, because this test checks only the exit callback.
     */
    private fun menuClick(action: MainFrameAction) = Unit

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theFocusedBarFocusesItsSelectedItemAndBackThereExits() {
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests, "getAuthData" to SettingsDataDTO()))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The controller is built with no collaborators, and isBarBlocked is set false before the
        // bar is drawn.
        val controller = NavBarController(null, null, null).apply { isBarBlocked = false }
        controller._navBarState.value = NavBarState(
            navBarItem = TabFeature.Home,
            barItems = persistentListOf(TabFeature.Home, TabFeature.Live),
            isVisibleByDefault = true,
        )
        // Counts calls of the bar's trailing callback. One Back press must give exactly 1.
        var exits = 0
        composeRule.showScreen {
            CompositionLocalProvider(LocalNavBarController provides controller) {
                StbNavigationBarVertical(::menuClick) { exits++ }
            }
        }
        // The bar must be composed before it is asked for focus.
        composeRule.waitForIdle()

        controller.updateNavBarState(true)
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodes(hasTestTag("navigation_home_button") and isFocused()).fetchSemanticsNodes().isNotEmpty()
        }
        // Back goes to the focused node, the Home button, so the exit it triggers comes from the
        // bar's selected item.
        composeRule.onRoot().performKeyInput { pressKey(Key.Back) }
        composeRule.waitForIdle()
        assertEquals(1, exits)
    }
}
