/*
 * Bridges the login use case to a Compose screen. It collects the use case's domain-state flow,
 * turns each state into a screen model and then into a LoginScreenUiState held in Compose state,
 * and passes QR-code events on through its own shared flow. onCreateLogic must run first, because
 * it starts both collectors and sends the initial action. User input arrives through loginProcess,
 * which checks fields against the current domain state and always sends the login action, carrying
 * any error. currentUiModel is written by the state collector, and a mutex serializes the writes
 * to the UI state.
 */
package com.tordanor.android.login_ui.presentation.stb

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreenUiModel
import com.tordanor.android.login_ui.presentation.stb.compose.generateLoginScreenUiModel
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbLoginViewModel(
    val loginPresenter: LoginPresenterImpl,
) : StbBaseViewModel() {

    /**
     * The default MutableSharedFlow has no replay and no buffer. emit therefore suspends until
     * every current subscriber receives the event, and an event emitted while nobody collects is
     * dropped.
     */
    private val _qrEventFlow = MutableSharedFlow<Event>()
    val qrEventFlow: SharedFlow<Event> = _qrEventFlow

    /**
     * Starts from LoginDomainState.Default, which generateUiState maps to Loading, so the screen
     * shows Loading until the first real state arrives.
     */
    var currentUiModel = generateLoginScreenUiModel(LoginDomainState.Default)

    private val _uiState = mutableStateOf(generateUiState(currentUiModel))
    val uiState: State<LoginScreenUiState> = _uiState
    /**
     * Makes the read-compare-write on _uiState atomic across the separate coroutines launched for
     * each incoming state.
     */
    val singleMutex = Mutex()

    /**
     * Forwards the action to the use case unchanged; any resulting state change comes back through
     * the collector started in onCreateLogic.
     */
    fun onAction(action: Action) {
        loginPresenter.useCase.onAction(action)
    }

    override fun onCreateLogic() {
        // The flag makes the method idempotent, so calling onCreateLogic again does not start a
        // second pair of collectors or send a second InitialAction.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                // InitialAction is sent once the collector has subscribed: the state flow replays
                // nothing to a late subscriber, so a state applied before that would be lost.
                loginPresenter.useCase.loginDomainState.onSubscription { onAction(LoginAction.InitialAction(null, false)) }.collectLatest { state ->
                    state?.let {
                        // Null states are skipped. The inner launch is not cancelled when
                        // collectLatest moves on, and it reads currentUiModel only once it holds
                        // the lock. It may therefore apply a newer model than the one that
                        // triggered it.
                        currentUiModel = generateLoginScreenUiModel(state)
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newState = generateUiState(currentUiModel)
                                // ForgotPassword is set again even when it equals the current state
                                if (_uiState.value != newState || _uiState.value is LoginScreenUiState.ForgotPassword) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    }
                }
            }
            viewModelScope.launch(Dispatchers.IO) {
                // Only QrCodeRetrieved events are re-emitted; every other event from the use case
                // is ignored here.
                loginPresenter.useCase.eventFlow.collectLatest { event ->
                    if (event is LoginEvent.QrCodeRetrieved) {
                        _qrEventFlow.emit(event)
                    }
                }
            }
        }
    }

    fun loginProcess(
        context: Context,
        organizationId: String?,
        pid: String? = null,
        username: String? = null,
        password: String? = null,
        linkCode: String? = null,
    ) {
        // Stays null when the inputs pass the checks for the current state.
        var error: String? = null
        // The organization ID goes into the global config before validation, so it is stored even
        // when the attempt carries an error.
        AppConfigProvider.config.setOrganizationID(organizationId)
        // Reads the use case's current model snapshot rather than the flow, so the checks use
        // whatever state the use case holds right now.
        val stateDomain = loginPresenter.useCase.let { it.loginModel.loginDomainState }

        // In PROVIDER a blank pid wins over the blacklist check. A blacklisted pid yields the
        // formatted message with the pid inserted, e.g. pid "123" appears inside
        // pid_in_black_list_error.
        if (stateDomain is LoginDomainState.PROVIDER) {
            if (pid.isNullOrBlank())
                error = context.resources.getString(R.string.login_not_valid_pid_message)
            else if (MagicDevicesUtilsProvider.utils.isPidInBlackList(pid))
                error = String.format(context.resources.getString(R.string.pid_in_black_list_error), pid)
        } else if (username.isNullOrBlank() && stateDomain is LoginDomainState.CredentialUsPsw)
            error = context.resources.getString(R.string.login_not_valid_username_message)
        else if (password.isNullOrBlank() && stateDomain is LoginDomainState.CredentialUsPsw)
            error = context.resources.getString(R.string.login_not_valid_password_message)
        else if (linkCode.isNullOrBlank() && stateDomain is LoginDomainState.CredentialLink)
            error = context.resources.getString(R.string.login_not_valid_linkcode_message)

        // Sent even when error is set; validationErrorMessage carries the problem to the use case,
        // and guest mode is always off from this path.
        onAction(
            LoginAction.OnLoginAction(
                pid,
                username,
                password,
                linkCode,
                validationErrorMessage = error,
                isGuestMode = false,
            ),
        )
    }

    companion object {

        /**
         * Maps the domain state to a screen state. The only outside input is the QR flag in
         * AppConfigProvider, which is read each time the method runs.
         */
        fun generateUiState(loginScreenUiModel: StbLoginScreenUiModel): LoginScreenUiState {
            with(loginScreenUiModel) {
                return when (val domainState = state) {
                    is LoginDomainState.ForgotPassword -> {
                        LoginScreenUiState.ForgotPassword(state = domainState)
                    }

                    is LoginDomainState.ChooseProfile -> {
                        LoginScreenUiState.ChooseProfile(state = domainState)
                    }

                    is LoginDomainState.PROVIDER -> {
                        LoginScreenUiState.Provider(state = domainState)
                    }

                    is LoginDomainState.CredentialsTypeSelection -> {
                        // CredentialsTypeSelection becomes the QR screen when the flag is on and
                        // falls back to the credentials form otherwise.
                        if (AppConfigProvider.config.getIsLoginByQREnabled())
                            LoginScreenUiState.LoginByQr(state = domainState, qrData = loginScreenUiModel.qrCodeDataDTO)
                        else
                            LoginScreenUiState.LoginByCredentials(state = domainState, errorBlock = domainState.loginStateErrorBlock)
                    }

                    is LoginDomainState.CredentialUsPsw -> {
                        LoginScreenUiState.LoginByCredentials(state = domainState, errorBlock = domainState.loginStateErrorBlock)
                    }

                    is LoginDomainState.SignInMain -> {
                        LoginScreenUiState.SignInMain(state = domainState)
                    }

                    is LoginDomainState.CredentialLink -> {
                        LoginScreenUiState.LoginByPinCode(state = domainState)
                    }

                    is LoginDomainState.TOA -> {
                        LoginScreenUiState.TOA(state = domainState)
                    }

                    is LoginDomainState.CreateProfile -> {
                        LoginScreenUiState.CreateProfile(state = domainState, errorBlock = domainState.loginStateErrorBlock)
                    }

                    is LoginDomainState.InAppRegistrationState -> {
                        LoginScreenUiState.InAppRegistration(state = domainState)
                    }

                    is LoginDomainState.REQUEST,
                    is LoginDomainState.REDIRECTING,
                    is LoginDomainState.BEGIN,
                    is LoginDomainState.ThemeSelect,
                    is LoginDomainState.Default,
                    -> {
                        // These transitional states show the loading screen, as does any state not
                        // matched above.
                        LoginScreenUiState.Loading
                    }

                    is LoginDomainState.SelectKidsProfileType -> {
                        LoginScreenUiState.SelectKidsProfileType(state = domainState)
                    }

                    is LoginDomainState.SelectAvatarState -> {
                        LoginScreenUiState.SelectAvatar(state = domainState)
                    }

                    else -> {
                        LoginScreenUiState.Loading
                    }
                }
            }
        }
    }
}
