package com.tordanor.android.login_ui.presentation.mobile.compose

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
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
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.screenDispatchers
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

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val system = plain<SystemProvider>(
        "isApiVersionV3" to true,
        "getLoginSystemData" to LoginGetFromSystemDTO("00:11:22:33:44:55", "SERIAL1", "WIFI", "HW", "2"),
    )
    private val backend = BackendForTests(system, "getPlatform" to "ANDROID", "getStbFlavourColor" to GrayPaletteForTests)

    @After
    fun stop() = backend.stop()

    private fun type(tag: String, text: String) =
        composeRule.onNode(hasSetTextAction() and hasAnyAncestor(hasTestTag(tag))).performTextInput(text)

    @Test
    fun submittingTheSignUpFormRegistersTheSubscriber() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LiveEventNetSource().also { it.api = backend.api }
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                sharedPreferencesGet = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
            }
        }
        val viewModel = MobileLoginViewModel(LoginUseCase(repository, system, fake(), fake(), MasterBrain(), fake(), screenDispatchers))
        composeRule.showScreen { LoginScreen(observed(viewModel)) {} }
        // No saved session: the begin login is refused and a sign-in step shows.
        composeRule.waitUntil(15_000) {
            viewModel.loginState.value.let { it !is LoginDomainState.REQUEST && it != LoginDomainState.Default && it != LoginDomainState.BEGIN }
        }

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
