/*
 * Shows StbCatchupScreen under Robolectric on a 1280×720 dp configuration and checks that a Back
 * press, once the page has drawn, puts focus on the nav bar. A second test calls the player's
 * getNewItemForSelect directly. The app-wide providers are initialized with fakes from the
 * settings test package before the view model is built, and RequestPolicyEngine's
 * getServerOverloaded gets a MutableStateFlow of false. The view model reaches
 * CatchupMainUiState.Content before the screen is shown.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose

import android.app.Application
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.utils.DateFormatUtilsImpl
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.catchup_core.CatchupForTests
import com.tordanor.android.catchup_core.await
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.compose.player.getNewItemForSelect
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV catch-up's main page: Back on its channels goes to the menu, as on the other screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h720dp")
class StbCatchupScreenTest {
    @get:Rule
    val rule = ActivityComposeRule()

    @Test
    fun backOnTheChannelsGoesToTheMenu() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        val viewModel = StbCatchupViewModel(CatchupForTests.useCase(TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        viewModel.onCreateLogic()
        viewModel.uiState.await { it is CatchupMainUiState.Content }
        // The screen receives this instance through LocalNavBarController, and the test reads
        // isFocused on this same instance after Back. isBarBlocked is set to false before the
        // screen shows.
        val navBar = NavBarController(null, null, null).apply { isBarBlocked = false }
        lateinit var back: OnBackPressedDispatcher

        rule.showScreen {
            // This is read during composition, so back is set only once the content composes. The
            // !! fails if the host provides no dispatcher owner.
            back = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
            CompositionLocalProvider(LocalNavBarController provides navBar) { StbCatchupScreen(viewModel) }
        }
        // Waits up to 10 s for the text "7. Seven", so that Back is sent only after the page has
        // drawn its content.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("7. Seven")).fetchSemanticsNodes().isNotEmpty() }

        // Each runOnIdle waits for the UI to settle, so the focus check runs after Back has been
        // handled.
        rule.runOnIdle { back.onBackPressed() }
        rule.runOnIdle { assertTrue(navBar.isFocused) }
    }

    /**
     * Needs no screen or providers: getNewItemForSelect is called with monday and a list that
     * holds only tuesday.
     */
    @Test
    fun previousFromAProgrammeNotInTheDayGivesNone() {
        // The player's Prev with a programme of another day: there is none before it, no crash.
        assertEquals(null, getNewItemForSelect(CatchupForTests.monday, false, persistentListOf(CatchupForTests.tuesday)))
    }
}
