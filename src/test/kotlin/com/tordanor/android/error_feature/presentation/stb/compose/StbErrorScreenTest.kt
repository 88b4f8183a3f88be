package com.tordanor.android.error_feature.presentation.stb.compose

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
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
import com.tordanor.android.base_core.domain.DispatcherProvider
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
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_core.entity.ErrorUiModel
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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

/** The TV error screen: retry goes back to the login, and the geo-block screen's exit leaves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbErrorScreenTest {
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

    /** What the main frame (CORE) is told. */
    private val coreEvents = CopyOnWriteArrayList<Event>()
    private var exits = 0

    private fun showError(error: InternalErrorResult?): StbErrorViewModel {
        AppConfigProvider.initialize(
            fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests, "getSupportPhones" to emptyList<String>()),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val repository = LoginRepositoryImpl().apply {
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                sharedPreferencesGet = fake<SharedPreferencesGet>("getStoredLoginSystemData" to LoginGetFromSystemDTO("AA", "SN", "", "", ""))
            }
        }
        val dispatchers = object : DispatcherProvider {
            override val main = Dispatchers.Unconfined
            override val io = Dispatchers.Default
            override val default = Dispatchers.Default
            override val unconfined = Dispatchers.Unconfined
        }
        val brain = MasterBrain()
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
        val useCase = ErrorUseCase(repository, brain, fake<SystemProvider>(), dispatchers)
        if (error != null) {
            runBlocking {
                useCase.onBrainEvent(
                    BrainEvent.PreNavigationSetupEvent(CommonAction.ProvideErrorData(DataResult.error<Any>(internalError = error)), NavigationItems.HOME),
                )
            }
        }
        val viewModel = StbErrorViewModel(useCase)
        viewModel.onCreateLogic()
        // The screen starts on the error the use case reports.
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.uiState.value is ErrorUiModel.LoadingError && System.currentTimeMillis() < end) Thread.sleep(20)
        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                StbErrorScreen(viewModel) { exits++ }
            }
        }
        return viewModel
    }

    @Test
    fun retryGoesBackToTheLogin() {
        val viewModel = showError(null)
        composeRule.waitUntil(5_000) { viewModel.uiState.value is ErrorUiModel.CommonError }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.retry)).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText(app.getString(R.string.retry)).performClick()

        composeRule.waitUntil(5_000) { coreEvents.any { it is BrainEvent.NavigateEvent } }
        val navigate = coreEvents.filterIsInstance<BrainEvent.NavigateEvent>().single()
        assertEquals(NavigationItems.ERROR to NavigationItems.LOGIN, navigate.from to navigate.to)
    }

    @Test
    fun geoBlockExitLeavesTheApp() {
        val viewModel = showError(InternalErrorResult.GEO_BLOCK_ERROR)
        composeRule.waitUntil(5_000) { viewModel.uiState.value is ErrorUiModel.GeoblockError }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.mobile_v3_exit)).fetchSemanticsNodes().isNotEmpty() }

        composeRule.onNodeWithText(app.getString(R.string.mobile_v3_exit)).performClick()

        assertEquals(1, exits)
    }
}
