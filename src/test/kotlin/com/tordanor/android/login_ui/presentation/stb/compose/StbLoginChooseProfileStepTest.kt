package com.tordanor.android.login_ui.presentation.stb.compose

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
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
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The TV login's profile step: the chooser shows the account's profiles, and a click activates the one clicked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbLoginChooseProfileStepTest {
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

    @Test
    fun theChooserShowsTheProfilesAndAClickActivatesOne() {
        val system = fake<SystemProvider>()
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getSystemProvider" to system,
                "getStbFlavourColor" to GrayPaletteForTests,
                "getAppLangsList" to listOf(Locale.ENGLISH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
                "getAppNameForQRCode" to "",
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
        // The backend's profile activation, answered and recorded.
        val activated = mutableListOf<String>()
        val backend = Proxy.newProxyInstance(ApiGet::class.java.classLoader, arrayOf(ApiGet::class.java)) { _, method, args ->
            if (method.name == "activateProfile") activated += args!![0] as String
            if (method.name == "activateProfile") DataResult.success("") else null
        } as ApiGet
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LiveEventNetSource().apply { api = backend }
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                sharedPreferencesGet = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
            }
        }
        val useCase = LoginUseCase(repository, system, fake(), fake(), MasterBrain(), fake(), dispatchers)
        val viewModel = StbLoginViewModel(LoginPresenterImpl().apply { this.useCase = useCase })
        val profiles = listOf(Profile(1, "Anna"), Profile(2, "Kids", kidsProfile = true, kidsProfileTypeId = 1))
        val step = LoginDomainState.ChooseProfile(ProfilesUiData(profiles, createRegularProfileEnabled = true))
        // The step is set before the screen starts, so the screen's first action shows it again.
        viewModel.onAction(LoginAction.ChangeStateAction(step))
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.loginPresenter.useCase.loginModel.loginDomainState != step && System.currentTimeMillis() < end) Thread.sleep(20)
        viewModel.onCreateLogic()
        while (viewModel.uiState.value !is LoginScreenUiState.ChooseProfile && System.currentTimeMillis() < end) Thread.sleep(20)

        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                StbLoginScreen(viewModel) {}
            }
        }

        // Each profile's initials, and the card that creates one.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("AN").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("KI").assertExists()
        composeRule.onNodeWithText("Create profile").assertExists()

        composeRule.onNodeWithText("AN").performClick()
        composeRule.waitUntil(5_000) { useCase.loginModel.loginDomainState == LoginDomainState.SUCCESS }
        assertEquals(listOf("1"), activated)
    }
}
