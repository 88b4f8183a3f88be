/*
 * Shows MobileCatchupScreen in a Robolectric activity on a landscape 850×400 dp configuration,
 * over a MobileCatchupViewModel that reaches Content before setContent. The app-wide providers are
 * initialized first: AppConfig and I18nEngine through Proxy fakes, and date formatting through
 * DateFormatUtilsImpl. The screen is given its composition locals, including a MediaController
 * whose overrides do nothing. The test then taps a programme and sends OnBack, checking the view
 * model's uiState after each.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.utils.DateFormatUtilsImpl
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.catchup_core.CatchupForTests
import com.tordanor.android.catchup_core.CatchupForTests.tuesday
import com.tordanor.android.catchup_core.await
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's catch-up: the channel's programmes of the selected day from the view model; a tap opens the player on it, back returns. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w850dp-h400dp-land")
class MobileCatchupScreenTest {
    /**
     * The test application context, used for the localizer's resources and the date formatter.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Builds a Proxy for interface T that answers each call by method name from answers. A name
     * not in answers, or mapped to null, gets false for a boolean return, 0 for an int, an empty
     * string for a String and null for anything else. Overloads that share a name share one
     * answer.
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                String::class.java -> ""
                else -> null
            }
        } as T

    /**
     * The overrides here do nothing, and getPipState answers false.
     */
    private val noPlayer = object : MediaController() {
        override fun updatePipModeState(isActive: Boolean) = Unit
        override fun getPipState() = false
        override fun onResume() = Unit
        override fun resetPlayerIfNeed(playInBackground: Boolean, clearLastPlaying: Boolean, forceReset: Boolean) = Unit
        override fun loadRows() = Unit
        override fun clearRows() = Unit
    }

    @Test
    fun theDaysProgrammeShowsAndATapOpensThePlayerOnIt() {
        // Only getStbFlavourColor gets a real answer, GrayPaletteForTests; every other AppConfig
        // call gets the defaults of fake.
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests))
        // Every I18nEngine call gets a default, so any String it returns is empty.
        I18nEngineProvider.initialize(fake<I18nEngine>())
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        val viewModel = MobileCatchupViewModel(CatchupForTests.useCase(TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        viewModel.onCreateLogic()
        // Waiting here means the screen's first composition already sees the view model in
        // Content.
        viewModel.uiState.await { it is CatchupMainUiState.Content }

        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalCrutchDialogController provides CrutchDialogController(),
                LocalMediaController provides noPlayer,
                LocalBottomBarController provides BottomBarController(null, null, null),
            ) {
                // The player page needs the app's media engine and full-screen host, which this
                // test's activity is not: the test stops at the player's state.
                if (viewModel.uiState.value !is CatchupPlayerUiState) MobileCatchupScreen(viewModel) {}
            }
        }

        // The channel opens on its last day, whose programme is Tuesday's.
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("Tuesday news")).fetchSemanticsNodes().isNotEmpty() }
        // The tap goes through the screen's own click handling, not through a direct onAction
        // call.
        rule.onNodeWithText("Tuesday news").performClick()
        val player = viewModel.uiState.await { it is CatchupPlayerUiState.Content }
        // The player's state carries the tapped programme, tuesday.
        assertEquals(tuesday, (player as CatchupPlayerUiState.Content).selectedProgram)

        // The player's back (the screen sends OnBack) returns to the main page, on the same programme.
        viewModel.onAction(CatchupAction.OnBack)
        val main = viewModel.uiState.await { it is CatchupMainUiState.Content }
        assertEquals(tuesday, (main as CatchupMainUiState.Content).selectedProgram)
    }
}
