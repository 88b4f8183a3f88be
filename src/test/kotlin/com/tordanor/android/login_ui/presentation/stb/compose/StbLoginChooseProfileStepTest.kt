package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.login_ui.presentation.showStep
import com.tordanor.android.login_ui.presentation.stbLoginViewModel
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV login's profile step: the chooser shows the account's profiles, and a click activates the one clicked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbLoginChooseProfileStepTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    @Test
    fun theChooserShowsTheProfilesAndAClickActivatesOne() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The loading step, shown while the first action runs, asks whether the server is overloaded.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        // The backend's profile activation, answered and recorded.
        val activated = mutableListOf<String>()
        val backend = Proxy.newProxyInstance(ApiGet::class.java.classLoader, arrayOf(ApiGet::class.java)) { _, method, args ->
            if (method.name == "activateProfile") activated += args!![0] as String
            if (method.name == "activateProfile") DataResult.success("") else null
        } as ApiGet
        val viewModel = stbLoginViewModel(
            "getStbFlavourColor" to GrayPaletteForTests,
            "getAppLangsList" to listOf(Locale.ENGLISH),
            "getSelectedLanguageLocale" to Locale.ENGLISH,
            "getAppNameForQRCode" to "",
            api = backend,
        )
        val useCase = viewModel.loginPresenter.useCase
        val profiles = listOf(Profile(1, "Anna"), Profile(2, "Kids", kidsProfile = true, kidsProfileTypeId = 1))
        viewModel.showStep(LoginDomainState.ChooseProfile(ProfilesUiData(profiles, createRegularProfileEnabled = true)))
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.uiState.value !is LoginScreenUiState.ChooseProfile && System.currentTimeMillis() < end) Thread.sleep(20)

        composeRule.showScreen { StbLoginScreen(viewModel) {} }

        // Each profile's initials, and the card that creates one.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("AN").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("KI").assertExists()
        composeRule.onNodeWithText("Create profile").assertExists()

        composeRule.onNodeWithText("AN").performClick()
        composeRule.idleUntil(5_000) { useCase.loginModel.loginDomainState == LoginDomainState.SUCCESS }
        assertEquals(listOf("1"), activated)
    }
}
