package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.login_ui.presentation.showStep
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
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

/**
 * The TV login's profile step: the chooser shows the account's profiles, and a click activates the one clicked; back on
 * the keyboard of a new profile's name returns to the chooser without the keyboard.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbLoginChooseProfileStepTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    private val profiles = listOf(Profile(1, "Anna"), Profile(2, "Kids", kidsProfile = true, kidsProfileTypeId = 1))

    /** The login screen on the chooser of profiles, over the given backend. */
    private fun showChooser(backend: ApiGet, profiles: List<Profile> = this.profiles): StbLoginViewModel {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The loading step, shown while the first action runs, asks whether the server is overloaded.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        val viewModel = stbLoginViewModel(
            "getStbFlavourColor" to GrayPaletteForTests,
            "getAppLangsList" to listOf(Locale.ENGLISH),
            "getSelectedLanguageLocale" to Locale.ENGLISH,
            "getAppNameForQRCode" to "",
            api = backend,
        )
        viewModel.showStep(LoginDomainState.ChooseProfile(ProfilesUiData(profiles, createRegularProfileEnabled = true)))
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.uiState.value !is LoginScreenUiState.ChooseProfile && System.currentTimeMillis() < end) Thread.sleep(20)

        composeRule.showScreen { StbLoginScreen(viewModel) {} }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("AN").fetchSemanticsNodes().isNotEmpty() }
        return viewModel
    }

    @Test
    fun theChooserShowsTheProfilesAndAClickActivatesOne() {
        // The backend's profile activation, answered and recorded.
        val activated = mutableListOf<String>()
        val backend = Proxy.newProxyInstance(ApiGet::class.java.classLoader, arrayOf(ApiGet::class.java)) { _, method, args ->
            if (method.name == "activateProfile") activated += args!![0] as String
            if (method.name == "activateProfile") DataResult.success("") else null
        } as ApiGet
        val viewModel = showChooser(backend)
        val useCase = viewModel.loginPresenter.useCase

        // Each profile's initials, and the card that creates one.
        composeRule.onNodeWithText("KI").assertExists()
        composeRule.onNodeWithText("Create profile").assertExists()

        composeRule.onNodeWithText("AN").performClick()
        composeRule.idleUntil(5_000) { useCase.loginModel.loginDomainState == LoginDomainState.SUCCESS }
        assertEquals(listOf("1"), activated)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun backOnTheProfileNameKeyboardLeavesTheChooserWithoutIt() {
        val viewModel = showChooser(fake<ApiGet>("getProfiles" to DataResult.success(profiles)))

        composeRule.onNodeWithText("Create profile").performClick()
        composeRule.idleUntil(5_000) { composeRule.onAllNodesWithTag("STB_KEYBOARD_COMPONENT_ROOT").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.Back) }
        composeRule.idleUntil(5_000) { viewModel.uiState.value is LoginScreenUiState.ChooseProfile }
        composeRule.waitForIdle()
        composeRule.onNodeWithText("AN").assertExists()
        composeRule.onNodeWithTag("STB_KEYBOARD_COMPONENT_ROOT").assertDoesNotExist()
    }

    /** With five rows of cards on a TV, the grid scrolls to the row of an early focused profile, not to the last row. */
    @OptIn(ExperimentalTestApi::class)
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
    fun anEarlyFocusedRowStaysInViewInALongList() {
        // Anna, then BB to TT: twenty profiles, five to a row.
        val many = listOf(Profile(1, "Anna")) + ('B'..'T').mapIndexed { i, c -> Profile(i + 2, "$c$c") }
        showChooser(fake<ApiGet>("getProfiles" to DataResult.success(many)), many)
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }

        // Two rows fit: Down twice puts the focus on KK (third row), then Up brings it back to FF (second row).
        for (key in listOf(Key.DirectionDown, Key.DirectionDown, Key.DirectionUp)) {
            composeRule.onRoot().performKeyInput { pressKey(key) }
            composeRule.waitForIdle()
        }
        composeRule.onNodeWithText("FF").assertIsDisplayed()
    }
}
