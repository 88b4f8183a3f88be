package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The phone's interface language, as the app joins it: the settings' language page hands the choice to the main frame,
 * which keeps it and takes that language's translations from the backend, and the settings then show them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class], qualifiers = "w392dp-h850dp-port")
class MobileSettingsLanguageTest {

    private val backend = Backend().start()

    @get:Rule
    val composeRule = ActivityComposeRule()

    @After
    fun stopBackend() = backend.stop()

    private fun click(text: String) {
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodesWithText(text).onFirst().performClick()
    }

    @Test
    fun choosingDeutschKeepsTheLanguageAndShowsTheSettingsInGerman() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val graph = app.entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
        // The start's remote config (remote translations on).
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        ApiProvider.clearCookie()
        val api = (graph.provideApiProvider.get() as ApiGet).apply { reCreateApiMechanism("http://localhost:${backend.port}/wbs/") }
        runBlocking {
            api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "android", "", false, "")
            I18nEngineProvider.i18nEngine.loadLocalization {}
        }
        // What the sign-in stored of the account: its portal, which the settings' list links to.
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit().putString("PREFS_ACCOUNT_SHOPPING_CART_URL", "http://localhost/shop/account").commit()
        // The settings route's view model, as the app's graph makes it; the activity draws the route anew when the
        // language changes (it recreates itself), with a new view model over the same use case.
        fun settingsViewModel() = MobileSettingsViewModel(graph.provideSettingsUseCase(), graph.provideSettingsPresenterProvider.get() as SettingsPresenterImpl, graph.provideMasterBrain())
            .apply { onCreateLogic() }
        val route = mutableStateOf(settingsViewModel())
        composeRule.showScreen {
            CompositionLocalProvider(LocalMediaController provides idlePlayer(), LocalBottomBarController provides BottomBarController(null, null, null)) {
                key(route.value) { MobileSettingsScreen(route.value) {} }
            }
        }

        click(app.getString(R.string.settings))
        click(app.getString(R.string.interface_language))
        click("Deutsch")
        // The main frame keeps the language, which the next start reads, and takes its translations.
        composeRule.idleUntil(10_000) { AppConfigProvider.config.selectedLanguageLocale.language == "de" }
        route.value = settingsViewModel()
        composeRule.idleUntil(10_000) { composeRule.onAllNodesWithText("Kontoeinstellungen").fetchSemanticsNodes().isNotEmpty() }
    }
}
