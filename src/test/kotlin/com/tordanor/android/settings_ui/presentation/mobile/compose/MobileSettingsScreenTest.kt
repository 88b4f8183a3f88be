/*
 * Drives the phone settings route under Robolectric. A real SettingsUseCase sits over a settings
 * repository that reads the app's shared preferences and a network source whose API fake returns
 * an empty profile list. That use case is wrapped in MobileSettingsViewModel and drawn by
 * MobileSettingsScreen. The AppConfig and I18nEngine singletons are set up before the use case is
 * built. The test then clicks entries by their resource text and, after each click, idles until
 * uiState reaches MainSimple, then Global, then Language.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.CompositionLocalProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import android.app.Application
import android.content.Context
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.screenDispatchers
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.util.Locale
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone settings route: the main list from the view model, and a picked entry opens its page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileSettingsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A MediaController whose members do nothing, provided to the route through
     * LocalMediaController.
     */
    private val player = idlePlayer()

    /**
     * Registers ComponentActivity before the compose rule starts it.
     */
    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Resolves the resource, waits up to five seconds for any node with that text, then clicks it;
     * onNodeWithText fails when two or more nodes match, so the text must be unique on screen.
     */
    private fun click(textRes: Int) {
        val text = app.getString(textRes)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText(text).performClick()
    }

    @Test
    fun mainListOpensGlobalSettingsAndTheLanguagePage() {
        // Unlisted AppConfig calls answer false, 0 or null; the last step waits for the text
        // Français, so French must stay in this language list.
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getSystemProvider" to fake<SystemProvider>("getAccountSettingsLink" to ""),
                "getStbFlavourColor" to GrayPaletteForTests,
                "getAppLangsList" to listOf(Locale.ENGLISH, Locale.FRENCH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
        // Only getProfiles is answered, with a successful empty list; any other ApiGet call
        // returns its type's default.
        val net = LiveEventNetSource().apply { api = fake<ApiGet>("getProfiles" to DataResult.success(emptyList<Profile>())) }
        val repository = SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, net)
        // screenDispatchers runs the use case's main work on the calling thread and the rest on
        // Dispatchers.Default; the other collaborators are default-answering fakes.
        val useCase = SettingsUseCase(repository, fake<SystemProvider>(), fake(), MasterBrain(), fake(), fake(), screenDispatchers)
        // The view model gets the same use case both directly and through a SettingsPresenterImpl
        // whose useCase is set to it, so both paths act on one state.
        val viewModel = MobileSettingsViewModel(useCase, com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl().apply { this.useCase = useCase }, MasterBrain())
        // Started before the screen is shown, so the first state is already on its way.
        viewModel.onCreateLogic()
        composeRule.showScreen {
            // The route reads the player and bottom bar controller from these locals; the screen's
            // trailing callback does nothing.
            CompositionLocalProvider(LocalMediaController provides player, LocalBottomBarController provides BottomBarController(null, null, null)) { MobileSettingsScreen(viewModel) {} }
        }

        // The signed-in main list shows its entries; Settings opens the global list.
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.MainSimple }
        // The About entry must be drawn on the main list; assertExists fails when no node has that
        // text.
        composeRule.onNodeWithText(app.getString(R.string.about)).assertExists()
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.Global }

        // Its interface language row opens the language page, which lists the app's languages.
        click(R.string.interface_language)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.Language }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Français").fetchSemanticsNodes().isNotEmpty() }
    }
}

/** The activity's player controller, which the settings route reads, with nothing playing. */
internal fun idlePlayer() = object : MediaController() {
    // Every override is a no-op and getPipState reports false, so the route sees an idle player.
    override fun updatePipModeState(isActive: Boolean) {}
    override fun getPipState() = false
    override fun onResume() {}
    override fun resetPlayerIfNeed(playInBackground: Boolean, clearLastPlaying: Boolean, forceReset: Boolean) {}
    override fun loadRows() {}
    override fun clearRows() {}
}
