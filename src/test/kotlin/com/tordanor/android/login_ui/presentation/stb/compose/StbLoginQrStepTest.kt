package com.tordanor.android.login_ui.presentation.stb.compose

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The TV login's credential-type step with QR login on: the route shows the QR sign-in, whose button opens the login and password form,
 * where the on-screen keyboard types into the fields. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbLoginQrStepTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val composeRule = createComposeRule()

    // createComposeRule starts a ComponentActivity, which the test manifest does not declare.
    private val registerActivity = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                base.evaluate()
            }
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerActivity).around(composeRule)

    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            when {
                method.name == "translateById" -> app.getString(args!![0] as Int)
                else -> answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as T

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theCredentialTypeStepShowsTheQrSignInAndItsButtonOpensTheLoginForm() {
        val system = fake<SystemProvider>()
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getSystemProvider" to system,
                "getStbFlavourColor" to GrayPaletteForTests,
                "getIsLoginByQREnabled" to true,
                "getAppLangsList" to listOf(Locale.ENGLISH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
                "getAppNameForQRCode" to "",
                "getAppName" to "",
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        // The loading step, shown while the first action runs, asks whether the server is overloaded.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        val dispatchers = object : DispatcherProvider {
            override val main = Dispatchers.Unconfined
            override val io = Dispatchers.Default
            override val default = Dispatchers.Default
            override val unconfined = Dispatchers.Unconfined
        }
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LiveEventNetSource().apply { api = fake<ApiGet>() }
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                sharedPreferencesGet = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
            }
        }
        val useCase = LoginUseCase(repository, system, fake(), fake(), MasterBrain(), fake(), dispatchers)
        val viewModel = StbLoginViewModel(LoginPresenterImpl().apply { this.useCase = useCase })
        val step = LoginDomainState.CredentialsTypeSelection(QRCodeDataDTO(), showBackButton = false, infoMessage = null)
        // The step is set before the screen starts, so the screen's first action shows it again.
        viewModel.onAction(LoginAction.ChangeStateAction(step))
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.loginPresenter.useCase.loginModel.loginDomainState != step && System.currentTimeMillis() < end) Thread.sleep(20)
        viewModel.onCreateLogic()
        while (viewModel.uiState.value !is LoginScreenUiState.LoginByQr && System.currentTimeMillis() < end) Thread.sleep(20)

        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                StbLoginScreen(viewModel) {}
            }
        }

        // The code's image (the placeholder until a code comes) and the way to the login and password form.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("qr_code_image").fetchSemanticsNodes().isNotEmpty() }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("qr_login_password_button").fetchSemanticsNodes().isNotEmpty() }

        // The button has the focus; center on the remote presses it.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasTestTag("qr_login_password_button") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        // The username and password fields.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        assertTrue(useCase.loginModel.loginDomainState is LoginDomainState.CredentialUsPsw)

        // Center on the focused username opens the on-screen keyboard, center types its highlighted key (n), and
        // once the keyboard closes the username field holds it and the password field has the focus.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasSetTextAction() and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("STB_KEYBOARD_COMPONENT_ROOT").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.onRoot().performKeyInput { pressKey(Key.Back) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasSetTextAction() and hasText("n")).fetchSemanticsNodes().size == 1 }
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasSetTextAction() and hasText("") and isFocused()).fetchSemanticsNodes().size == 1 }
    }
}
