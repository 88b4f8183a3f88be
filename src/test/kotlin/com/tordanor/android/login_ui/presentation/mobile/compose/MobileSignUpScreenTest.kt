/*
 * Checks the phone sign-up form. After the sign-in step shows, an InAppRegistrationAction opens
 * the form, and the test fills e-mail, username, password and confirmation, then submits by the
 * button or by the confirm field's keyboard action. Both tests share signUp and differ only in the
 * submit lambda. The API is a proxy that catches registerSubscriber and leaves it open, so the
 * progress indicator stays up while the test checks the subscriber that was sent.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.login_ui.presentation.loginUseCase
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.ui_mobile.compose.observed
import java.lang.reflect.Proxy
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's sign-up entry opens the sign-up form, and its submit sends the new subscriber to the register call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h1200dp")
class MobileSignUpScreenTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Matches the tagged field itself or a text field inside a tagged container; the first match
     * gets the text.
     */
    private fun type(tag: String, text: String) =
        composeRule.onAllNodes(hasSetTextAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).onFirst().performTextInput(text)

    /** A tap on the clickable part of the tagged control (a button's label). */
    private fun click(tag: String) =
        composeRule.onAllNodes(hasClickAction() and (hasTestTag(tag) or hasAnyAncestor(hasTestTag(tag)))).onFirst().performClick()

    /**
     * The button tap is the submit step.
     */
    @Test
    fun submittingTheSignUpFormSendsTheSubscriber() = signUp { click("submit_button") }

    /** The confirm field's keyboard action (Done) submits the form as the button does. */
    @Test
    fun theKeyboardActionOnTheConfirmFieldSendsTheSubscriber() = signUp {
        // The confirm field is found the same way type finds it, then given its IME action instead
        // of text.
        val confirm = "confirm_password_input"
        composeRule.onAllNodes(hasSetTextAction() and (hasTestTag(confirm) or hasAnyAncestor(hasTestTag(confirm)))).onFirst().performImeAction()
    }

    /**
     * submit runs only after all four fields are filled, so both ways of submitting see the same
     * form.
     */
    private fun signUp(submit: () -> Unit) {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // The register call keeps its subscriber and stays open; every other call answers nothing.
        var sent: Subscriber? = null
        // Reads the subscriber from argument 1; the returned marker tells the caller the call
        // suspended, and as nothing resumes it, the progress indicator stays up.
        val api = Proxy.newProxyInstance(ApiGet::class.java.classLoader, arrayOf(ApiGet::class.java)) { _, method, args ->
            if (method.name == "registerSubscriber") { sent = args!![1] as Subscriber; COROUTINE_SUSPENDED } else null
        } as ApiGet
        // The config answers turn on the forgot-password link that the wait below looks for.
        val useCase = loginUseCase("getStbFlavourColor" to GrayPaletteForTests, "isForgotEnable" to true, "getPlatform" to "android", api = api)
        runBlocking { useCase.chooseStateSelectCredsOrUsrPsw() }
        val viewModel = MobileLoginViewModel(useCase)
        composeRule.showScreen { LoginScreen(observed(viewModel)) {} }
        // The FORGOT_PASSWORD link marks the sign-in step as drawn before the registration action
        // is sent.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag("FORGOT_PASSWORD").fetchSemanticsNodes().isNotEmpty() }

        // What the login screen's create-account entry sends.
        viewModel.onAction(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
        // email_input showing marks the sign-up form as open and ready to fill.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag("email_input").fetchSemanticsNodes().isNotEmpty() }

        type("email_input", "new@example.com")
        type("username_input", "newbie")
        type("password_input", "secret-pass")
        type("confirm_password_input", "secret-pass")
        submit()

        // The request is under way: the login shows its progress and the API has the subscriber.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag("progress_indicator").fetchSemanticsNodes().isNotEmpty() && sent != null }
        // The typed e-mail and username reach the register call inside the Subscriber; the
        // passwords are not compared.
        assertEquals("new@example.com", sent?.email)
        assertEquals("newbie", sent?.username)
    }
}
