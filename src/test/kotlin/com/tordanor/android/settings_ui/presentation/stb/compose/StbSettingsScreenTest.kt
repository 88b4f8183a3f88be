package com.tordanor.android.settings_ui.presentation.stb.compose

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.AdditionalColors
import com.tordanor.android.base_ui.compose.mobile.components.colors.StaticGradients
import com.tordanor.android.base_ui.compose.stb.Accent
import com.tordanor.android.base_ui.compose.stb.Additional
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.stb.Background
import com.tordanor.android.base_ui.compose.stb.Border
import com.tordanor.android.base_ui.compose.stb.GradientValue
import com.tordanor.android.base_ui.compose.stb.Surface
import com.tordanor.android.base_ui.compose.stb.TextAndIcons
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import java.lang.reflect.Proxy
import java.util.Locale
import com.tordanor.android.base_core.TimeFormatState
import kotlinx.coroutines.Dispatchers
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

/** The TV settings: a chosen entry opens its own screen, and a switched entry is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbSettingsScreenTest {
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

    private val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))

    private fun newViewModel(): StbSettingsViewModel {
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getSystemProvider" to fake<SystemProvider>("getAccountSettingsLink" to ""),
                "getStbFlavourColor" to GrayPalette,
                "getAppLangsList" to listOf(Locale.ENGLISH, Locale.FRENCH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val dispatchers = object : DispatcherProvider {
            override val main = Dispatchers.Unconfined
            override val io = Dispatchers.Default
            override val default = Dispatchers.Default
            override val unconfined = Dispatchers.Unconfined
        }
        val net = LiveEventNetSource().apply { api = fake<ApiGet>("getProfiles" to DataResult.success(emptyList<Profile>())) }
        val repository = SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, net)
        val useCase = SettingsUseCase(repository, fake<SystemProvider>(), fake(), MasterBrain(), fake(), fake(), dispatchers)
        return StbSettingsViewModel(useCase)
    }

    private fun showSettings(viewModel: StbSettingsViewModel) {
        viewModel.onCreateLogic()
        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                StbSettingsScreen(viewModel)
            }
        }
        composeRule.waitUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.MainScreen }
    }

    @Test
    fun choosingEntriesOpensTheirScreens() {
        val viewModel = newViewModel()
        showSettings(viewModel)

        composeRule.onNodeWithText(app.getString(R.string.settings)).performClick()
        composeRule.waitUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        composeRule.onNodeWithText(app.getString(R.string.interface_language)).performClick()
        composeRule.waitUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InterfaceLanguage }
        // The language screen lists the app's languages.
        composeRule.onNodeWithText("Français").assertExists()
    }

    @Test
    fun timeFormatEntrySwitchesAndIsStored() {
        val viewModel = newViewModel()
        showSettings(viewModel)
        composeRule.onNodeWithText(app.getString(R.string.settings)).performClick()
        composeRule.waitUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        composeRule.onNodeWithText(app.getString(R.string.time_format_24h)).performClick()

        assertEquals(TimeFormatState.DATE_FORMAT_24.ordinal, prefs.getTimeFormat())
        composeRule.onNodeWithText(app.getString(R.string.button_on)).assertExists()
    }
}

/** A flat gray palette in place of the flavour's resources, which need the app's own Application. */
private object GrayPalette : StbFlavorColors {
    private val c = Color.Gray
    private val g = GradientValue(c, c, AngleLinearGradient(listOf(c, c), null, 0f))
    override val accent = Accent(g, g, g)
    override val background = Background(g, c, c)
    override val textAndIcons = TextAndIcons(c, c, c, c, c)
    override val border = Border(c, c, c, c, c)
    override val surface = Surface(c, c, c, c, c, c, c, c, c, c, c, c)
    override val additional = Additional(c, c, c, c, c, c, c)
    override val gradients = StaticGradients()
    override val extendedColors = AdditionalColors(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
}
