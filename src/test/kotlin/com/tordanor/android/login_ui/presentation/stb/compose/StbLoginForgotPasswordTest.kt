/*
 * Builds the TV login stack by hand (proxy fakes for the config, providers and API, a real
 * LoginRepositoryImpl over SharedPreferences, LoginUseCase and StbLoginViewModel), moves it to the
 * sign-in step with reset available, and drives StbLoginScreen with D-pad keys. It waits on the
 * use case's domain state before calling onCreateLogic, then on the view model's UI state before
 * composing, so the screen opens already on the sign-in form. From there it focuses "Forgot
 * password?", types an address on the on-screen keyboard and checks that the fake API's reset call
 * received exactly that address.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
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
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import java.lang.reflect.Proxy
import java.util.Locale
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The TV login's forgot-password entry: from the sign-in step to the e-mail form, whose submit asks the server to start a reset. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1920dp-h1080dp")
class StbLoginForgotPasswordTest {
    /**
     * The Robolectric application context supplies the shared preferences, the string resources
     * that translateById answers with, and the package manager whose shadow registers the
     * activity.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Not a rule on its own: it runs only inside the chain below, so the activity is registered
     * before this rule launches it.
     */
    private val composeRule = createComposeRule()

    /**
     * Wraps each test in a statement that adds ComponentActivity to Robolectric's package manager;
     * addActivityIfNotPresent leaves an entry that is already there unchanged.
     */
    private val registerActivity = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                // The compose rule and the test itself run inside this call, after the
                // registration above.
                base.evaluate()
            }
        }
    }

    /**
     * outerRule makes registerActivity's statement wrap composeRule's, so the registration runs
     * first; reversing the order would launch the activity before it is known.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerActivity).around(composeRule)

    /**
     * Makes a JDK dynamic proxy for interface T that answers each call by method name.
     * translateById returns the app string whose resource id is the first argument. A named answer
     * that is a one-argument function is called with the raw argument array, so it can record
     * arguments and choose the return value; any other named answer is returned as it is. Unnamed
     * methods return false when the return type is primitive boolean, because null cannot be
     * unboxed there, and null otherwise. For example, fake<AppConfig>("isForgotEnable" to true)
     * makes isForgotEnable() return true.
     */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            when {
                method.name == "translateById" -> app.getString(args!![0] as Int)
                else -> answers.toMap()[method.name]?.let { if (it is Function1<*, *>) (it as (Array<Any?>) -> Any?)(args!!) else it }
                    ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as T

    /**
     * Sends one key down and up to the root, which Compose routes to the focused node, then waits
     * for idle so the next lookup sees the recomposed screen.
     */
    private fun press(key: Key) {
        composeRule.onRoot().performKeyInput { pressKey(key) }
        composeRule.waitForIdle()
    }

    @Test
    fun theForgotPasswordStepSendsTheTypedEmail() {
        // The same SystemProvider instance goes to both the config and the use case.
        val system = fake<SystemProvider>()
        // AppConfigProvider is global state read by the view model and the screen; every config
        // method not named here falls back to false or null through fake.
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getSystemProvider" to system,
                "getStbFlavourColor" to GrayPaletteForTests,
                "getAppLangsList" to listOf(Locale.ENGLISH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
                "getAppName" to "",
                "getPlatform" to "stb",
                "isForgotEnable" to true,
                "getBackgroundAppLogoId" to 0,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        // The Unconfined main dispatcher runs work at once in the caller's thread, while io and
        // default use the shared pool; this is why the steps below poll for state instead of
        // checking it right away.
        val dispatchers = object : DispatcherProvider {
            override val main = Dispatchers.Unconfined
            override val io = Dispatchers.Default
            override val default = Dispatchers.Default
            override val unconfined = Dispatchers.Unconfined
        }
        // The reset request's e-mail is kept; the request stays open.
        var sentEmail: Any? = null
        // A Kotlin suspend function takes a trailing Continuation argument; returning
        // COROUTINE_SUSPENDED without ever resuming it leaves the caller suspended for good.
        // args[1] is the argument this test expects to hold the address.
        val api = fake<ApiGet>("initiateResetPasswordProcess" to { args: Array<Any?> -> sentEmail = args[1]; COROUTINE_SUSPENDED })
        // Network calls reach the fake API through LiveEventNetSource, and stored login data goes
        // to a real Robolectric SharedPreferences file.
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LiveEventNetSource().apply { this.api = api }
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                sharedPreferencesGet = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
            }
        }
        // Each bare fake() takes its interface type from LoginUseCase's parameter in that
        // position; MasterBrain is a real instance.
        val useCase = LoginUseCase(repository, system, fake(), fake(), MasterBrain(), fake(), dispatchers)
        // The use case is set on the presenter before the view model receives it.
        val viewModel = StbLoginViewModel(LoginPresenterImpl().apply { this.useCase = useCase })
        // The wait below compares the model's state with this exact value, so the step is built
        // once and reused.
        val step = LoginDomainState.CredentialUsPsw(null, isResetPasswordAvailable = true, showBackButton = false)
        viewModel.onAction(LoginAction.ChangeStateAction(step))
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms until the model holds the step or the deadline passes; a timeout does
        // not fail here, so a later wait or assertion reports it instead.
        while (viewModel.loginPresenter.useCase.loginModel.loginDomainState != step && System.currentTimeMillis() < end) Thread.sleep(20)
        // Called only after the model holds the step; the next loop then waits for the
        // LoginByCredentials UI state derived from it.
        viewModel.onCreateLogic()
        // Shares end with the first loop, so both waits together get one 5-second budget.
        while (viewModel.uiState.value !is LoginScreenUiState.LoginByCredentials && System.currentTimeMillis() < end) Thread.sleep(20)

        composeRule.setContent {
            // The screen reads the nav bar controller and the localizator from these locals;
            // AppLocalizator draws on app.resources, which is where on-screen texts such as
            // "Forgot password?" come from.
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                StbLoginScreen(viewModel) {}
            }
        }
        // The form may still be composing, so the test waits until the link's text exists before
        // focusing it.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Forgot password?").fetchSemanticsNodes().isNotEmpty() }
        // Focus and then center, rather than a click, so the press goes through the same key
        // handling as the remote.
        composeRule.onNodeWithText("Forgot password?").requestFocus()
        press(Key.DirectionCenter)
        // The sign-in form's two fields give way to the step's e-mail field.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("login_input").fetchSemanticsNodes().size == 1 }

        // The e-mail field opens the keyboard; each key is focused and pressed.
        composeRule.onNodeWithTag("login_input").requestFocus()
        // Center on the focused e-mail field opens the keyboard.
        press(Key.DirectionCenter)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("STB_KEYBOARD_COMPONENT_ROOT").fetchSemanticsNodes().isNotEmpty() }
        for (symbol in listOf("n", "@", "x", ".", "y")) {
            // A key is matched by its text, ignoring case, together with a RequestFocus action,
            // which skips text that cannot take focus; onFirst picks the first match when more
            // than one such node shows the symbol.
            composeRule.onAllNodes(hasText(symbol, ignoreCase = true) and SemanticsMatcher.keyIsDefined(SemanticsActions.RequestFocus)).onFirst().requestFocus()
            press(Key.DirectionCenter)
        }
        // useUnmergedTree reaches the keyboard's own text node, which the merged tree would fold
        // into its parent.
        composeRule.onNodeWithTag("STB_KEYBOARD_TEXT", useUnmergedTree = true).assert(hasText("n@x.y"))
        // Closing the keyboard checks the e-mail and moves focus to submit, which sends it.
        press(Key.Back)
        // Waiting until the keyboard has left the screen makes sure the next center press lands on
        // the form and not on a key.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("STB_KEYBOARD_COMPONENT_ROOT").fetchSemanticsNodes().isEmpty() }
        press(Key.DirectionCenter)
        // Polls for up to 5 seconds until the API fake has stored an address.
        composeRule.idleUntil(5_000) { sentEmail != null }
        // The stored argument must equal the typed text exactly.
        org.junit.Assert.assertEquals("n@x.y", sentEmail)
    }
}
