/*
 * Checks the TV login view model's field checks: a blank pid on the provider step and an empty
 * password on the credentials step each give their own error message. Each test builds the view
 * model with stbLoginViewModel, puts up the step with showStep, calls loginProcess and then polls
 * uiState through errorShownOn.
 */
package com.tordanor.android.login_ui.presentation.stb

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.login_ui.presentation.showStep
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.login_ui.presentation.stbLoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV login's field checks, as the view model reports them on the step that was shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbLoginViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Polls every 20 ms for up to five seconds and returns the first error message found on a
     * provider or credentials UI state. Any other state counts as none, and a timeout returns
     * null, which fails the assert.
     */
    private fun errorShownOn(viewModel: StbLoginViewModel): String? {
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            val message = when (val state = viewModel.uiState.value) {
                is LoginScreenUiState.Provider -> state.state.loginStateErrorBlock?.errorMessage
                is LoginScreenUiState.LoginByCredentials -> state.errorBlock?.errorMessage
                else -> null
            }
            if (message != null) return message
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun anEmptyPidIsReportedOnTheProviderStep() {
        val viewModel = stbLoginViewModel()
        viewModel.showStep(LoginDomainState.PROVIDER(null, false))

        // A pid of a single space is enough to get the invalid-pid message.
        viewModel.loginProcess(app, organizationId = null, pid = " ")

        assertEquals(app.getString(R.string.login_not_valid_pid_message), errorShownOn(viewModel))
    }

    @Test
    fun aMissingPasswordIsReportedOnTheCredentialsStep() {
        val viewModel = stbLoginViewModel()
        viewModel.showStep(LoginDomainState.CredentialUsPsw(null, isResetPasswordAvailable = false, showBackButton = false))

        // With a username given, the empty password is the field left to report.
        viewModel.loginProcess(app, organizationId = null, username = "viewer", password = "")

        assertEquals(app.getString(R.string.login_not_valid_password_message), errorShownOn(viewModel))
    }
}
