package com.tordanor.android.login_ui.presentation.stb

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV login's field checks, as the view model reports them on the step that was shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbLoginViewModelTest {

    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun newViewModel(): StbLoginViewModel {
        val system = fake<SystemProvider>()
        AppConfigProvider.initialize(fake<AppConfig>("getSystemProvider" to system))
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        val dispatchers = object : DispatcherProvider {
            override val main = Dispatchers.Unconfined
            override val io = Dispatchers.Default
            override val default = Dispatchers.Default
            override val unconfined = Dispatchers.Unconfined
        }
        val repository = LoginRepositoryImpl().apply {
            netDataSource = LiveEventNetSource().apply { api = fake<ApiGet>() }
            loginSharedPrefDataSource = LoginSharedPrefDataSource().apply {
                sharedPreferencesGet = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
            }
        }
        val useCase = LoginUseCase(repository, system, fake(), fake(), MasterBrain(), fake(), dispatchers)
        return StbLoginViewModel(LoginPresenterImpl().apply { this.useCase = useCase })
    }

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

    /** The step is set before the screen starts, so the screen's first action shows it again. */
    private fun showStep(viewModel: StbLoginViewModel, state: LoginDomainState) {
        viewModel.onAction(LoginAction.ChangeStateAction(state))
        val model = viewModel.loginPresenter.useCase.loginModel
        val end = System.currentTimeMillis() + 5_000
        while (model.loginDomainState != state && System.currentTimeMillis() < end) Thread.sleep(20)
        viewModel.onCreateLogic()
        while (viewModel.currentUiModel.state != state && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun anEmptyPidIsReportedOnTheProviderStep() {
        val viewModel = newViewModel()
        showStep(viewModel, LoginDomainState.PROVIDER(null, false))

        viewModel.loginProcess(app, organizationId = null, pid = " ")

        assertEquals(app.getString(R.string.login_not_valid_pid_message), errorShownOn(viewModel))
    }

    @Test
    fun aMissingPasswordIsReportedOnTheCredentialsStep() {
        val viewModel = newViewModel()
        showStep(viewModel, LoginDomainState.CredentialUsPsw(null, isResetPasswordAvailable = false, showBackButton = false))

        viewModel.loginProcess(app, organizationId = null, username = "viewer", password = "")

        assertEquals(app.getString(R.string.login_not_valid_password_message), errorShownOn(viewModel))
    }
}
