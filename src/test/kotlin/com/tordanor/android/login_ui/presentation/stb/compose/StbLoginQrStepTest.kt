package com.tordanor.android.login_ui.presentation.stb.compose

import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.login_ui.presentation.recordingApi
import com.tordanor.android.login_ui.presentation.showStep
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.login_ui.presentation.stbLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.settings_ui.presentation.stb.compose.screenDispatchers
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The TV login's credential-type step with QR login on: the route shows the QR sign-in, whose button opens the login
 * and password form, where the on-screen keyboard types into the fields and an empty username shows its error; a
 * sign-up link adds the button that opens the sign-up dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbLoginQrStepTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    private lateinit var view: View

    /** The route on the QR step, whose sign-up button the given link adds, over the given API. */
    private fun showQrStep(signUpLink: String? = null, api: ApiGet = fake(), system: SystemProvider = fake()): StbLoginViewModel {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The loading step, shown while the first action runs, asks whether the server is overloaded.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        val viewModel = stbLoginViewModel(
            "getStbFlavourColor" to GrayPaletteForTests,
            "getIsLoginByQREnabled" to true,
            "getAppLangsList" to listOf(Locale.ENGLISH, Locale.GERMAN),
            "getSelectedLanguageLocale" to Locale.ENGLISH,
            "getAppNameForQRCode" to "",
            "getAppName" to "",
            "getSelectedAppTheme" to AppTheme.ATB_DARK_THEME,
            api = api,
            system = system,
        )
        viewModel.showStep(LoginDomainState.CredentialsTypeSelection(QRCodeDataDTO(), showBackButton = false, infoMessage = null, signUpRedirectLink = signUpLink))
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.uiState.value !is LoginScreenUiState.LoginByQr && System.currentTimeMillis() < end) Thread.sleep(20)

        composeRule.showScreen { view = LocalView.current; StbLoginScreen(viewModel) {} }
        return viewModel
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
    fun theCredentialTypeStepShowsTheQrSignInAndItsButtonOpensTheLoginForm() {
        val viewModel = showQrStep()

        // The code's image (the placeholder until a code comes) and the way to the login and password form.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("qr_code_image").fetchSemanticsNodes().isNotEmpty() }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("qr_login_password_button").fetchSemanticsNodes().isNotEmpty() }

        // The button has the focus; center on the remote presses it.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasTestTag("qr_login_password_button") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        // The username and password fields.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        assertTrue(viewModel.loginPresenter.useCase.loginModel.loginDomainState is LoginDomainState.CredentialUsPsw)

        // Center on the focused username opens the on-screen keyboard, center types its highlighted key (n), and
        // once the keyboard closes the username field holds it and the password field has the focus.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(isFocused() and hasAnyDescendant(hasSetTextAction())).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("STB_KEYBOARD_COMPONENT_ROOT").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.onRoot().performKeyInput { pressKey(Key.Back) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasSetTextAction() and hasText("n")).fetchSemanticsNodes().size == 1 }
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(isFocused() and hasAnyDescendant(hasSetTextAction() and hasText("Password"))).fetchSemanticsNodes().size == 1 }

        // The keyboard covers the step: Up past its top row keeps the focus on its keys, off the language button.
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("STB_KEYBOARD_COMPONENT_ROOT").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { repeat(6) { pressKey(Key.DirectionUp) } }
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(isFocused() and hasAnyAncestor(hasTestTag("STB_KEYBOARD_COMPONENT_ROOT"))).fetchSemanticsNodes().size == 1 }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theLanguageButtonOpensThePanelWhoseChoiceTheMainFrameStoresAsSettingsDo() {
        val saved = mutableListOf<Any?>()
        val repository = Proxy.newProxyInstance(MainFrameRepository::class.java.classLoader, arrayOf(MainFrameRepository::class.java)) { _, method, args ->
            if (method.name == "saveAppLanguage") saved += args!![0]
            null
        } as MainFrameRepository
        // The step comes back after the choice with a new code, whose request stays open.
        val viewModel = showQrStep(api = recordingApi(mutableMapOf(), "generateQrCode" to null))
        val brain = viewModel.loginPresenter.useCase.masterBrain
        val mainFrame = MainFrameUseCase(repository, fake(), fake(), brain, fake(), screenDispatchers)
        brain.useCaseCreator = { if (it == NavigationItems.CORE) mainFrame else null }
        brain.validateFeatures(listOf(NavigationItems.CORE))

        // The button shows the current language and opens the panel; Back closes it and the button has the focus.
        press("English")
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(hasText("Deutsch") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.Back) }
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(hasText("English") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodesWithText("Deutsch").assertCountEquals(0)

        // Deutsch goes to the main frame, which stores it, as the settings' language page's choice does.
        press("English")
        press("Deutsch")
        composeRule.idleUntil(5_000) { saved == listOf("de") }
    }

    /** Presses the button that shows the text, as the remote's center on it does. */
    private fun press(text: String) {
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText(text) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun signingInWithAnEmptyUsernameShowsItsError() {
        showQrStep()
        press("Log in with username and password")
        press("Sign in")
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(hasText("The username is not valid")).fetchSemanticsNodes().isNotEmpty() }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
    fun theSignInFieldsSayWhatTheyTakeAndDownShowsThePasswordFocused() {
        showQrStep()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasTestTag("qr_login_password_button") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        // Each field shows its name while empty; the focused field is drawn larger, so its text starts further left.
        val password = hasTestTag("login_input") and hasAnyDescendant(hasText("Password"))
        fun left(text: String) = composeRule.onNode(hasSetTextAction() and hasText(text)).fetchSemanticsNode().boundsInRoot.left
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(isFocused() and hasAnyDescendant(hasText("Username"))).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(password and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(left("Password") < left("Username"))
    }

    @Test
    fun backOnTheLoginFormReturnsToTheSignInChoice() {
        val tvBox = fake<SystemProvider>("isDeviceTVBox" to true)
        val viewModel = showQrStep(api = recordingApi(mutableMapOf(), "generateQrCode" to DataResult.success(QRCodeDataDTO())), system = tvBox)
        press("Log in with username and password")
        val login = viewModel.loginPresenter.useCase.loginModel
        composeRule.idleUntil(5_000) { login.loginDomainState is LoginDomainState.CredentialUsPsw && composeRule.onAllNodes(isFocused() and hasAnyDescendant(hasSetTextAction())).fetchSemanticsNodes().isNotEmpty() }
        // The remote's Back on the focused username field, as the system hands it on: to the window, then the activity.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { view.rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        composeRule.idleUntil(5_000) { login.loginDomainState is LoginDomainState.CredentialsTypeSelection }
    }

    @Test
    fun oneBackOnTheSignInErrorReturnsToTheForm() {
        showQrStep()
        press("Log in with username and password")
        press("Sign in")
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(hasText("Try again") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { view.rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(isFocused() and hasAnyDescendant(hasSetTextAction())).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theSignUpButtonOpensTheSignUpDialogAndItsButtonClosesIt() {
        showQrStep("https://example.com/sign-up")
        press("Sign up")
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(hasText("Scan the QR code to open the website")).fetchSemanticsNodes().isNotEmpty() }
        press("Back")
        composeRule.idleUntil(5_000) { composeRule.onAllNodes(hasText("Scan the QR code to open the website")).fetchSemanticsNodes().isEmpty() }
    }
}
