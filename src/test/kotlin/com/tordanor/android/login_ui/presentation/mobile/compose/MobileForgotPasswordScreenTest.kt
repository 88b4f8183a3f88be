/*
 * Drives the phone login screen under Robolectric through the forgot-password steps, checking both
 * what shows and what reaches the API. Each test builds the screen with signInScreen, which sets
 * the global providers and a use case over a recording API. It then either taps through from the
 * forgot-password link or jumps to a later step with a ChangeStateAction. The recording API stores
 * each answered call's arguments in calls, and the type, click, showing and sent helpers act and
 * wait through test tags. Calls answered with null stay open, so the progress indicator stays up
 * while sent checks it.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.login.entity.RegisterDataDTO
import com.tordanor.android.base_core.domain.login.entity.TimePeriod
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's forgot-password flow after the e-mail step: the "code sent" message, the code step and the new-password step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h1200dp")
class MobileForgotPasswordScreenTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Keyed by API method name; a repeat of the same call replaces the earlier argument list, so
     * each entry holds the latest invocation only.
     */
    private val calls = java.util.concurrent.ConcurrentHashMap<String, List<Any?>>()
    /**
     * Only methods named in answers are recorded; a null answer leaves that request open, any
     * other answer is returned as the call's result, and unnamed methods answer null.
     */
    private fun api(vararg answers: Pair<String, Any?>) = recordingApi(calls, *answers)

    /**
     * Given to the code and new-password steps; its "reset-1" is what those steps send ahead of
     * the code or password, as the argument checks below show.
     */
    private val registerData = RegisterData(TimePeriod.HOUR, 1, "reset-1", null)

    /** The phone login screen on the sign-in step, as the login route shows it. */
    private fun signInScreen(api: ApiGet, system: SystemProvider = fake<SystemProvider>()): MobileLoginViewModel {
        // The screen reads localisation and the request policy through these global providers, so
        // they are set before the use case and screen are built.
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // One flow holding false answers both overload questions of the request policy.
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // The config answers turn on the forgot-password link that the wait below looks for, and
        // the gray palette answers the colour lookup.
        val useCase = loginUseCase("getStbFlavourColor" to GrayPaletteForTests, "isForgotEnable" to true, "getPlatform" to "android", api = api, system = system)
        // The use case settles its starting step before the view model is made from it.
        runBlocking { useCase.chooseStateSelectCredsOrUsrPsw() }
        val viewModel = MobileLoginViewModel(useCase)
        composeRule.showScreen { LoginScreen(observed(viewModel)) {} }
        // The FORGOT_PASSWORD link showing marks the sign-in step as drawn and ready to tap.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag("FORGOT_PASSWORD").fetchSemanticsNodes().isNotEmpty() }
        return viewModel
    }

    /** The request is under way: the login shows its progress and the API has the call. */
    private fun sent(call: String) = composeRule.idleUntil(10_000) {
        // True only once the screen has reacted and the proxy has seen the named call; as that
        // call's answer is null, the request never completes, so the progress stays up and the
        // wait cannot miss it.
        composeRule.onAllNodesWithTag("progress_indicator").fetchSemanticsNodes().isNotEmpty() && calls[call] != null
    }

    /**
     * Waits up to ten seconds for any node with the tag; waitUntil throws when the time runs out,
     * which fails the test.
     */
    private fun showing(tag: String) = composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matches the tagged field itself or a text field inside a tagged container, so a tag on a
     * wrapper still works; the first match gets the text.
     */
    private fun type(tag: String, text: String) =
        composeRule.onAllNodes(hasSetTextAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).onFirst().performTextInput(text)

    /** A tap on the clickable part of the tagged control (a button's label). */
    private fun click(tag: String) =
        composeRule.onAllNodes(hasClickAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).onFirst().performClick()

    @Test
    fun theResetRequestShowsTheCodeMessageWhoseButtonOpensTheCodeStep() {
        // The success answer carries the same values as registerData, including the "reset-1"
        // token.
        val viewModel = signInScreen(api("initiateResetPasswordProcess" to DataResult.success(RegisterDataDTO(TimePeriod.HOUR, 1, "reset-1", null))))
        composeRule.onNodeWithTag("FORGOT_PASSWORD").performClick()
        showing("reset_email_input")

        type("reset_email_input", "n@x.y")
        click("verify_continue_button")
        // The server took the request: the "code sent" message shows, naming the address typed, and its button goes on
        // to the code step.
        showing("dialog_action_button")
        // The recorded arguments show the API got the typed address at index 1, and the state's
        // info message shows the screen kept it for the message.
        assertEquals("n@x.y", calls["initiateResetPasswordProcess"]?.get(1))
        assertEquals("n@x.y", (viewModel.loginState.value as LoginDomainState.ForgotPassword).infoMessage?.subscriber?.email)
        // The dialog's button moves on to the code step, whose input the next wait looks for.
        composeRule.onNodeWithTag("dialog_action_button").performClick()
        showing("reset_verification_code_input")
    }

    @Test
    fun anUnknownEmailStaysOnTheEmailStepWithTheServersMessage() {
        // What the backend answers for an e-mail no account has (WG0024).
        val unknown = DataResult.error<RegisterDataDTO>(message = "Email is not valid", internalError = InternalErrorResult.SUBSCRIBER_EMAIL_IS_NOT_VALID, serverErrorCode = "WG0024")
        // The error names the device, as the login's error blocks do.
        signInScreen(api("initiateResetPasswordProcess" to unknown), fake<SystemProvider>("getLoginSystemData" to LoginGetFromSystemDTO("02fc00000001", "S1", "", "", "")))
        composeRule.onNodeWithTag("FORGOT_PASSWORD").performClick()
        showing("reset_email_input")

        type("reset_email_input", "nobody@x.y")
        click("verify_continue_button")
        // substring = true lets the server's message sit inside a longer error text.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Email is not valid", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The e-mail field still being present shows the flow did not move on to the code step.
        composeRule.onAllNodesWithTag("reset_email_input").onFirst().assertExists()
    }

    @Test
    fun theCodeStepSendsTheTypedCode() {
        val viewModel = signInScreen(api("confirmResetPasswordCode" to null))
        // Puts the code step up directly for the address and registerData, without going through
        // the e-mail request.
        viewModel.onAction(LoginAction.ChangeStateAction(LoginDomainState.ForgotPassword(null, ForgotPasswordState.Verify("n@x.y", registerData, 60_000L, System.currentTimeMillis()), null)))
        showing("reset_verification_code_input")

        type("reset_verification_code_input", "123456")
        click("submit_button")
        sent("confirmResetPasswordCode")
        // Arguments 1 and 2 are the token from registerData and the typed code.
        assertEquals(listOf<Any?>("reset-1", "123456"), calls["confirmResetPasswordCode"]?.subList(1, 3))
    }

    @Test
    fun theNewPasswordStepSendsThePasswordWithTheCode() {
        val viewModel = signInScreen(api("resetPassword" to null))
        // Puts the new-password step up directly, carrying the code "123456" from the step before.
        viewModel.onAction(LoginAction.ChangeStateAction(LoginDomainState.ForgotPassword(null, ForgotPasswordState.ChangePassword("n@x.y", registerData, "123456", 60_000L, 0L), null)))
        showing("new_password_input")

        type("new_password_input", "Secret-pass1")
        type("confirm_password_input", "Secret-pass1")
        click("submit_button")
        sent("resetPassword")
        // Arguments 1 to 3 are the token, the new password and the code, in that order.
        assertEquals(listOf<Any?>("reset-1", "Secret-pass1", "123456"), calls["resetPassword"]?.subList(1, 4))
    }
}
