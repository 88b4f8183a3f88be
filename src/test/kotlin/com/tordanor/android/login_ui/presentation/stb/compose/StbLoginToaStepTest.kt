/*
 * Opens the TV login screen on its terms-of-use step and checks, with remote keys only, that
 * Accept holds the focus and that OK on it reaches the API's acceptToA call. The global providers
 * are set up first, then the view model is built from named answers, then the step is set, and
 * only after that is the screen composed.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.login_ui.presentation.recordingApi
import com.tordanor.android.login_ui.presentation.showStep
import com.tordanor.android.login_ui.presentation.stbLoginViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV login's terms step: a text that fits enables Accept, which then has the focus, so the remote's OK accepts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbLoginToaStepTest {
    /**
     * Hosts the activity that showScreen composes into; every wait and key press below runs
     * against it.
     */
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * pressKey belongs to the experimental key-input test API, which is why this test opts in.
     */
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun termsThatFitPutTheFocusOnAcceptWhoseOkAcceptsThem() {
        // The screen reads translations through this global provider, so it is set up before
        // anything is composed.
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The server-overloaded flow is fixed at false for the whole test.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        // This map goes to recordingApi, and the last step looks in it for the acceptToA key.
        val calls = mutableMapOf<String, List<Any?>>()
        // The named answers give the view model a gray palette, with English as both the only app
        // language and the selected one. acceptToA answers null.
        val viewModel = stbLoginViewModel(
            "getStbFlavourColor" to GrayPaletteForTests,
            "getAppLangsList" to listOf(Locale.ENGLISH),
            "getSelectedLanguageLocale" to Locale.ENGLISH,
            api = recordingApi(calls, "acceptToA" to null),
        )
        // The body is one short sentence, which is the case the test's name covers: terms that
        // fit.
        val terms = LoginAnnouncement("By using this service you accept the terms.", "Terms of use", AnnouncementButtonType.OK_CANCEL, null)
        // The step is set before the screen is shown, so the first composition already renders the
        // terms.
        viewModel.showStep(LoginDomainState.TOA(terms))
        composeRule.showScreen { StbLoginScreen(viewModel) {} }

        // This matches only a node that both reads Accept and holds the focus, so a visible but
        // unfocused button does not count.
        val accept = hasText("Accept") and isFocused()
        // Focus can land a few frames after the first one, so the test polls the semantics tree
        // for up to 5 s instead of asserting at once.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(accept).fetchSemanticsNodes().isNotEmpty() }
        // DirectionCenter is the remote's OK key, and it is sent to the focused Accept node.
        composeRule.onNode(accept).performKeyInput { pressKey(Key.DirectionCenter) }
        // The accept call may not have run by the time the key press returns, so the test idles
        // until acceptToA shows up in the map.
        composeRule.idleUntil(5_000) { "acceptToA" in calls }
    }
}
