package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.ui.test.onAllNodesWithTag
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.login_ui.presentation.showStep
import com.tordanor.android.login_ui.presentation.stbLoginViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV login's credential-type step with QR login on: the route shows the QR sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbLoginQrStepTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    @Test
    fun theCredentialTypeStepShowsTheQrSignIn() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The loading step, shown while the first action runs, asks whether the server is overloaded.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        val viewModel = stbLoginViewModel(
            "getStbFlavourColor" to GrayPaletteForTests,
            "getIsLoginByQREnabled" to true,
            "getAppLangsList" to listOf(Locale.ENGLISH),
            "getSelectedLanguageLocale" to Locale.ENGLISH,
            "getAppNameForQRCode" to "",
        )
        viewModel.showStep(LoginDomainState.CredentialsTypeSelection(QRCodeDataDTO(), showBackButton = false, infoMessage = null))
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.uiState.value !is LoginScreenUiState.LoginByQr && System.currentTimeMillis() < end) Thread.sleep(20)

        composeRule.showScreen { StbLoginScreen(viewModel) {} }

        // The code's image (the placeholder until a code comes) and the way to the login and password form.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("qr_code_image").fetchSemanticsNodes().isNotEmpty() }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("qr_login_password_button").fetchSemanticsNodes().isNotEmpty() }
    }
}
