/*
 * Robolectric tests of the TV error screen, each composing StbErrorScreen over a real ErrorUseCase
 * and StbErrorViewModel. showError installs config and i18n fakes, builds a MasterBrain whose CORE
 * entry only records the events it receives, and, if given an error, delivers it to the use case
 * as a navigation-setup event. It then starts the view model, waits for it to leave LoadingError
 * and composes the screen with an exit callback that counts calls. The tests click buttons found
 * by their resource strings and check either the NavigateEvent recorded for CORE or the exit
 * count.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import android.app.Application
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.screenDispatchers
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV error screen: retry goes back to the login, and the geo-block screen's exit leaves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbErrorScreenTest {
    /**
     * Used to resolve the button labels from resources, so the tests do not depend on their
     * literal text.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val composeRule = ActivityComposeRule()

    /** What the main frame (CORE) is told. */
    private val coreEvents = CopyOnWriteArrayList<Event>()
    /**
     * Incremented by the exit callback given to StbErrorScreen.
     */
    private var exits = 0

    /**
     * Returns the view model so the tests can wait on its uiState. httpCode is passed to the
     * error's errorCode.
     */
    private fun showError(error: InternalErrorResult?, httpCode: String? = null): StbErrorViewModel {
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getStbFlavourColor" to GrayPaletteForTests, "getSupportPhones" to emptyList<String>(),
                "getBackgroundAppLogoId" to R.drawable.ic_app_logo_background_for_dark_theme,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val repository = LoginRepositoryImpl().apply {
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                sharedPreferencesGet = fake<SharedPreferencesGet>("getStoredLoginSystemData" to LoginGetFromSystemDTO("AA", "SN", "", "", ""))
            }
        }
        val brain = MasterBrain()
        // Only CORE is registered, so that is where the recording use case receives the navigation
        // sent when retry is pressed.
        brain.initialize(
            mapOf(
                NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
                    override fun onAction(action: Action) {}
                    override suspend fun onBrainEvent(event: Event) {
                        coreEvents += event
                    }
                }),
            ),
        )
        val useCase = ErrorUseCase(repository, brain, fake<SystemProvider>(), screenDispatchers)
        // A null error skips the setup event; the retry test relies on the use case then producing
        // a CommonError.
        if (error != null) {
            runBlocking {
                useCase.onBrainEvent(
                    BrainEvent.PreNavigationSetupEvent(CommonAction.ProvideErrorData(DataResult.error<Any>(internalError = error, errorCode = httpCode)), NavigationItems.HOME),
                )
            }
        }
        val viewModel = StbErrorViewModel(useCase)
        viewModel.onCreateLogic()
        // The screen starts on the error the use case reports.
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.uiState.value is ErrorUiModel.LoadingError && System.currentTimeMillis() < end) Thread.sleep(20)
        composeRule.showScreen { StbErrorScreen(viewModel) { exits++ } }
        return viewModel
    }

    @Test
    fun retryGoesBackToTheLogin() {
        val viewModel = showError(null)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is ErrorUiModel.CommonError }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.retry)).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText(app.getString(R.string.retry)).performClick()

        composeRule.idleUntil(5_000) { coreEvents.any { it is BrainEvent.NavigateEvent } }
        // single() fails if retry sent more than one navigation.
        val navigate = coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().single()
        // Retry navigates from the error screen to the login.
        assertEquals(NavigationItems.ERROR to NavigationItems.LOGIN, navigate.from to navigate.to)
    }

    @Test
    fun geoBlockExitLeavesTheApp() {
        val viewModel = showError(InternalErrorResult.GEO_BLOCK_ERROR)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is ErrorUiModel.GeoblockError }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.mobile_v3_exit)).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText(app.getString(R.string.mobile_v3_exit)).performClick()

        // Exactly one exit call for one click.
        assertEquals(1, exits)
    }

    @Test
    fun anHttpErrorWithNoServerCodeShowsItsErrorLine() {
        // UNKNOWN carries no server error code; "503" travels as the HTTP error code.
        val viewModel = showError(InternalErrorResult.UNKNOWN, httpCode = "503")
        composeRule.idleUntil(5_000) { viewModel.uiState.value is ErrorUiModel.CommonError }

        // The error line carries the HTTP code (the fake engine gives its text unformatted).
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.error)).fetchSemanticsNodes().isNotEmpty() }
    }
}
