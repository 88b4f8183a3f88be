package com.tordanor.android.login_ui.presentation.mobile.compose

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.ui_mobile.compose.observed
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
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

/** The phone login route: with no saved session the screen shows the sign-in fields. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileLoginScreenTest {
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
                else -> answers.toMap()[method.name] ?: when (method.returnType) {
                    Boolean::class.javaPrimitiveType -> false
                    Int::class.javaPrimitiveType -> 0
                    else -> null
                }
            }
        } as T

    @Test
    fun noSavedSessionShowsTheSignInFields() {
        val system = fake<SystemProvider>()
        AppConfigProvider.initialize(fake<AppConfig>("getSystemProvider" to system, "getStbFlavourColor" to GrayPaletteForTests))
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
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
        // No saved session: the server refuses the begin login and the use case picks the sign-in step a phone shows.
        runBlocking { useCase.chooseStateSelectCredsOrUsrPsw() }
        val viewModel = MobileLoginViewModel(useCase)

        composeRule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources)) {
                // As the main frame's login route builds it: the view model follows the screen's lifecycle.
                LoginScreen(observed(viewModel)) {}
            }
        }

        composeRule.waitUntil(10_000) { viewModel.loginState.value is LoginDomainState.CredentialUsPsw }
        for (label in listOf(R.string.username_email, R.string.password, R.string.submit)) {
            assertTrue(composeRule.onAllNodesWithText(app.getString(label)).fetchSemanticsNodes().isNotEmpty())
        }
    }
}
