/*
 * Checks the phone login screen as the login route shows it. With no saved session it lands on the
 * sign-in step with its username, password and submit labels. From the profile chooser, the Create
 * profile control opens the create-profile form, whose keyboard Done sends the name to
 * createProfile. signInScreen builds the providers, the use case and the screen, then waits until
 * the view model reaches CredentialUsPsw; later steps are put up with ChangeStateAction rather
 * than through a real login. Labels are compared with the app's own string resources, so the tests
 * follow any change to their text.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.login_ui.presentation.loginUseCase
import com.tordanor.android.login_ui.presentation.recordingApi
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.ui_mobile.compose.observed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone login route: with no saved session the screen shows the sign-in fields; the profile chooser's "Create profile" opens the create-profile form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileLoginScreenTest {
    /**
     * Used to read the expected labels from the app's string resources.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val composeRule = ActivityComposeRule()

    /** The sign-in step a phone shows with no saved session, on the login route. */
    private fun signInScreen(api: ApiGet = fake<ApiGet>()): MobileLoginViewModel {
        // These global providers are set before the use case and screen read them.
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // One flow holding false answers both overload questions of the request policy.
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // Only the palette is configured; the API is one that answers nothing unless a test passes
        // a recording one.
        val useCase = loginUseCase("getStbFlavourColor" to GrayPaletteForTests, api = api)
        // No saved session: the server refuses the begin login and the use case picks the sign-in step a phone shows.
        runBlocking { useCase.chooseStateSelectCredsOrUsrPsw() }
        val viewModel = MobileLoginViewModel(useCase)

        // As the main frame's login route builds it: the view model follows the screen's lifecycle.
        composeRule.showScreen { LoginScreen(observed(viewModel)) {} }

        // The wait ends once the view model is on the sign-in step, so each test starts from it.
        composeRule.idleUntil(10_000) { viewModel.loginState.value is LoginDomainState.CredentialUsPsw }
        return viewModel
    }

    @Test
    fun noSavedSessionShowsTheSignInFields() {
        signInScreen()
        // Each label must appear as a node's whole text, since the lookup matches the full string.
        for (label in listOf(R.string.username_email, R.string.password, R.string.submit)) {
            assertTrue(composeRule.onAllNodesWithText(app.getString(label)).fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun theChoosersCreateProfileOpensTheForm() {
        val viewModel = signInScreen()
        // One existing profile, with creating a regular profile allowed, so the chooser can offer
        // PROFILE_CREATE.
        val profiles = ProfilesUiData(listOf(Profile(1, "Anna")), createRegularProfileEnabled = true)
        viewModel.onAction(LoginAction.ChangeStateAction(LoginDomainState.ChooseProfile(profiles)))
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithTag("PROFILE_CREATE").fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithTag("PROFILE_CREATE").performClick()
        // PROFILE_LOGO marks the create-profile form as drawn; the state check then confirms the
        // view model moved there too.
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithTag("PROFILE_LOGO").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(viewModel.loginState.value is LoginDomainState.CreateProfile)
    }

    // The keyboard's Done on the form saves the typed name, as its Save button does.
    @Test
    fun theKeyboardsDoneOnTheFormSavesTheProfile() {
        // A plain map for this test, with createProfile recorded and its request left open.
        val calls = mutableMapOf<String, List<Any?>>()
        val viewModel = signInScreen(recordingApi(calls, "createProfile" to null))
        val profiles = ProfilesUiData(listOf(Profile(1, "Anna")), createRegularProfileEnabled = true)
        viewModel.onAction(LoginAction.ChangeStateAction(LoginDomainState.ChooseProfile(profiles)))
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithTag("PROFILE_CREATE").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithTag("PROFILE_CREATE").performClick()
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithTag("PROFILE_LOGO").fetchSemanticsNodes().isNotEmpty() }

        // onNode needs exactly one matching node, so this finds the form's only text field and
        // fails if there are more.
        composeRule.onNode(hasSetTextAction()).performTextInput("Ben")
        composeRule.onNode(hasSetTextAction()).performImeAction()
        // Waits for the proxy to record createProfile; argument 0 is then the typed name.
        composeRule.idleUntil(10_000) { "createProfile" in calls }
        assertEquals("Ben", calls["createProfile"]?.get(0))
    }
}
