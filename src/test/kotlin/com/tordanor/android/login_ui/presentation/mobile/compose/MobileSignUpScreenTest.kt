package com.tordanor.android.login_ui.presentation.mobile.compose

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.data_net.BackendForTests
import com.tordanor.android.data_net.plain
import com.tordanor.android.login_ui.presentation.loginUseCase
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.ui_mobile.compose.observed
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's sign-up entry opens the sign-up form, and its submit registers the subscriber on the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileSignUpScreenTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    private val backend = BackendForTests(plain("isApiVersionV3" to true), "getPlatform" to "ANDROID")

    @After
    fun stop() = backend.stop()

    private fun type(tag: String, text: String) =
        composeRule.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag))).performTextInput(text)

    @Test
    fun submittingTheSignUpFormRegistersTheSubscriber() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        val useCase = loginUseCase(
            "getStbFlavourColor" to GrayPaletteForTests, "getPlatform" to "ANDROID", "getSystemProvider" to backend.systemProvider,
            api = backend.api,
        )
        val viewModel = MobileLoginViewModel(useCase)
        composeRule.showScreen { LoginScreen(observed(viewModel)) {} }

        // What the login screen's create-account entry sends.
        viewModel.onAction(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithTag("email_input").fetchSemanticsNodes().isNotEmpty() }

        type("email_input", "new@example.com")
        type("username_input", "newbie")
        type("password_input", "secret-pass")
        type("confirm_password_input", "secret-pass")
        composeRule.onAllNodesWithTag("submit_button").onFirst().performClick()

        // The backend accepted the registration: the use case moves on to e-mail verification with the server's id.
        composeRule.waitUntil(10_000) {
            (viewModel.loginState.value as? LoginDomainState.InAppRegistrationState)?.inAppState is InAppState.Verify
        }
        val state = viewModel.loginState.value as LoginDomainState.InAppRegistrationState
        assertEquals("new@example.com", state.subscriber?.email)
        assertNotNull((state.inAppState as InAppState.Verify).registerData?.id)
    }
}
