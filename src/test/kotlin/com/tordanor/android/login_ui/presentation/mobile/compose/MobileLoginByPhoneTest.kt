/*
 * Checks that the phone login screen, with login by phone turned on, sends a typed number to
 * initLoginViaPhoneNumber and a typed SMS code to loginViaPhoneNumber. signInScreen sets the
 * global providers, builds a use case over a recording API that fills calls, shows the screen and
 * waits until the phone number field appears. The number test taps through from that field, while
 * the code test puts the SMS-code step up directly with a ChangeStateAction. In both, the answered
 * call is left open, so sent can see the progress indicator together with the recorded arguments.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.login_ui.presentation.loginUseCase
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.recordingApi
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

/** Sign-in by phone: with phone login on, the sign-in step's phone tab sends the number, and the SMS-code step sends the code. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h1200dp")
class MobileLoginByPhoneTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Keyed by API method name; each entry holds the arguments of that call's latest invocation.
     */
    private val calls = java.util.concurrent.ConcurrentHashMap<String, List<Any?>>()

    /**
     * Answers go straight to recordingApi: a name paired with null is recorded and its request
     * left open.
     */
    private fun signInScreen(vararg answers: Pair<String, Any?>): MobileLoginViewModel {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val calm = MutableStateFlow(false)
        // One flow holding false answers both overload questions of the request policy.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // Login by phone is turned on here; the setup then waits for the PHONE_NUMBER field it
        // brings.
        val useCase = loginUseCase(
            "getStbFlavourColor" to GrayPaletteForTests, "getIsLoginByPhoneEnabled" to true, "getPlatform" to "android",
            api = recordingApi(calls, *answers),
            // The device's MAC address and serial number, which a login sends.
            system = fake<SystemProvider>("getLoginSystemData" to LoginGetFromSystemDTO("00:11:22:33:44:55", "SERIAL1", "WIFI", "HW", "2")),
        )
        // The use case settles its starting step before the view model is made from it.
        runBlocking { useCase.chooseStateSelectCredsOrUsrPsw() }
        val viewModel = MobileLoginViewModel(useCase)
        composeRule.showScreen { LoginScreen(observed(viewModel)) {} }
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag("PHONE_NUMBER").fetchSemanticsNodes().isNotEmpty() }
        return viewModel
    }

    /** The request is under way: the login shows its progress and the API has the call. */
    private fun sent(call: String) = composeRule.idleUntil(10_000) {
        composeRule.onAllNodesWithTag("progress_indicator").fetchSemanticsNodes().isNotEmpty() && calls[call] != null
    }

    /**
     * Matches the tagged field itself or a text field inside a tagged container; the first match
     * gets the text.
     */
    private fun type(tag: String, text: String) =
        composeRule.onAllNodes(hasSetTextAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).onFirst().performTextInput(text)

    /** A tap on the clickable part of the tagged control (a button's label). */
    private fun click(tag: String) =
        composeRule.onAllNodes(hasClickAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).onFirst().performClick()

    @Test
    fun thePhoneTabSendsTheNumber() {
        signInScreen("initLoginViaPhoneNumber" to null)
        type("PHONE_NUMBER", "5551234")
        click("SUBMIT_PHONE_NUMBER")
        sent("initLoginViaPhoneNumber")
        // Argument 1 is the number; endsWith accepts it with anything put before the typed digits.
        assertTrue(calls["initLoginViaPhoneNumber"]!![1].toString().endsWith("5551234"))
    }

    @Test
    fun theSmsCodeStepSendsTheCode() {
        val viewModel = signInScreen("loginViaPhoneNumber" to null)
        // The sign-in state at this moment is handed to the code step as its last argument.
        val signIn = viewModel.loginState.value
        // Opens the SMS-code step directly for the number "+15551234" and session "session-1",
        // skipping the number request.
        viewModel.onAction(LoginAction.ChangeStateAction(LoginDomainState.VerifySmsCode("+15551234", "session-1", 60_000L, System.currentTimeMillis(), null, null, signIn)))
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag("phone_verification_code_input").fetchSemanticsNodes().isNotEmpty() }

        type("phone_verification_code_input", "123456")
        click("submit_button")
        sent("loginViaPhoneNumber")
        // Arguments 1 and 2 are the session id given to the step and the typed code.
        assertEquals(listOf<Any?>("session-1", "123456"), calls["loginViaPhoneNumber"]?.subList(1, 3))
    }
}
