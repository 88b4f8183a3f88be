/*
 * Drives the login screen's state. applyState stores a LoginDomainState in LoginModel, then posts
 * a matching LoginUseCaseEvent through DataLoader on the main dispatcher. The builder methods
 * choose the state by device type and config: on a TV box, QR login comes first when enabled, then
 * the sign-in main screen when a sign-up link exists, and otherwise the username and password
 * form. The QR path asks the repository's API for a code and keeps its identifier in LoginModel.
 * applyState and cancelQRScanningAwaiting share that identifier and awaitQrJob, so leaving the QR
 * state cancels the pending wait.
 */
package com.tordanor.android.login_core

import android.os.Build
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.InfoMessage
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.login_core.utils.IsoUtils
import com.tordanor.android.repository.login.repository.LoginRepositoryImpl
import com.tordanor.android.utils.SystemProviderImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

// Sign-in flow: applies login states and picks the credential, QR code or sign-up screen to show.
class LoginUseCase(
    val coreSystemProvider: SystemProviderImpl,
    val loginModel: LoginModel,
    val masterBrain: MasterBrain,
    val dispatcherProvider: DispatcherProvider,
    val repository: LoginRepositoryImpl
) : BaseUseCase {
    /**
     * Cancelled by cancelQRScanningAwaiting, but only while LoginModel holds a non-empty QR
     * identifier.
     */
    var awaitQrJob: Job? = null

    /**
     * Payload posted through DataLoader: the screen state to render plus an optional message.
     * applyState builds each of its events with message left at null.
     */
    class LoginUseCaseEvent(
        val targetState: LoginDomain.LoginState,
        val message: InfoMessage? = null
    )

    /**
     * Leaving LoginByQR for any other state cancels the pending QR wait. For example, LoginByQR to
     * CredentialUsPsw triggers the cancel, while LoginByQR to LoginByQR keeps the wait. The
     * credential argument is read only by the navigation branch.
     */
    suspend fun applyState(state: LoginDomainState, credential: NavigationItems.LOGIN_SELECT_CREDENTIAL?) {
        /**
         * Must be read before setLoginDomainState, which replaces the value tested here.
         */
        val isFromQR = loginModel.loginDomainState is LoginDomainState.LoginByQR
        val isNeedNavigation = false
        if (isFromQR && state !is LoginDomainState.LoginByQR) {
            cancelQRScanningAwaiting()
            // cancelQRScanningAwaiting clears the identifier only on success, so this also drops
            // it when the cancel call failed.
            loginModel.lastQrIdentifier = null
        }
        loginModel.setLoginDomainState(state)

        if (isNeedNavigation) {
            masterBrain.onAction(BrainAction.NavigateAction(null, credential, NavigationItems.LOGIN, null, false))
            return
        }

        /**
         * Any state not listed, including REQUEST and LoginByQR, posts
         * WrongStateForLoginViewModel.
         */
        withContext(dispatcherProvider.main) {
            when (state) {
                is LoginDomainState.SignInMain -> setupMainSignInState(state.signUpRedirectLink)
                is LoginDomainState.CreateAccount -> {
                    val event = LoginUseCaseEvent(LoginDomain.LoginState.MassageLoginStateWithCreateAccount)
                    DataLoader.postData(event)
                }
                is LoginDomainState.CredentialUsPsw -> {
                    val event = LoginUseCaseEvent(LoginDomain.LoginState.MassageLoginStateWithCredentialsUsernamePsw(state))
                    DataLoader.postData(event)
                }
                is LoginDomainState.CredentialsTypeSelection -> {
                    val event = LoginUseCaseEvent(LoginDomain.LoginState.MassageLoginStateWithSelectCredentialsType(state, state.infoMessage))
                    DataLoader.postData(event)
                }
                else -> {
                    val event = LoginUseCaseEvent(LoginDomain.LoginState.WrongStateForLoginViewModel)
                    DataLoader.postData(event)
                }
            }
        }
    }

    /**
     * On a TV box, QR login wins when enabled, then the sign-in main screen when the sign-up link
     * is non-empty. Every other case, including all non-TV devices, falls through to the username
     * and password setup.
     */
    suspend fun chooseStateSelectCredsOrUsrPsw() {
        val isDeviceTVBox = coreSystemProvider.isDeviceTVBox
        if (isDeviceTVBox) {
            // Fetched before the QR check because both TV branches pass it on.
            val signUpRedirectLink = getSignUpRedirectLink()
            if (AppConfigProvider.getConfig().isLoginByQREnabled) {
                setupQrCodeState(signUpRedirectLink)
                return
            }
            if (!signUpRedirectLink.isNullOrEmpty()) {
                setupMainSignInState(signUpRedirectLink)
                return
            }
        }
        setupCredentialUswPswState()
    }

    /**
     * Builds a state without applying it, using the same device and config priority as
     * chooseStateSelectCredsOrUsrPsw. The QR branch still applies a REQUEST state and calls the
     * network on its way.
     */
    suspend fun createSelectCredentialsLoginState(): LoginDomainState {
        val coreSystemProvider = coreSystemProvider
        val isTVBox = coreSystemProvider.isDeviceTVBox
        val loginRepository = repository
        if (!isTVBox) {
            val config = AppConfigProvider.getConfig()
            // The phone sub-state exists only when phone login is enabled; its prefix comes from
            // the repository's country ISO via IsoUtils.
            val phone = if (config.isLoginByPhoneEnabled) CredentialUsPswSubState.Phone(IsoUtils.getPhonePrefix(loginRepository.getCountryIso()), null) else null
            val isResetPasswordAllowed = loginRepository.getIsResetPasswordAllowed()
            val isGuestModeEnabled = if (isTVBox) !coreSystemProvider.isNoraGo() && config.isGuestMode else true

            return LoginDomainState.CredentialUsPsw(
                null,
                isResetPasswordAllowed,
                isGuestModeEnabled,
                isInAppOrSingUpRegistrationOn(),
                phone,
                coreSystemProvider.isSignUpButtonEnable()
            )
        } else {
            val signUpRedirectLink = getSignUpRedirectLink()
            val isLoginByQR = AppConfigProvider.getConfig().isLoginByQREnabled
            if (isLoginByQR) {
                return createCredentialsTypeSelectionWithQr(infoMessage = null, signUpRedirectLink = signUpRedirectLink)
            }
            if (!signUpRedirectLink.isNullOrEmpty()) {
                return LoginDomainState.SignInMain(signUpRedirectLink = signUpRedirectLink)
            } else {
                val isResetPasswordAllowed = loginRepository.getIsResetPasswordAllowed()
                // On a TV box, guest mode needs isGuestMode in the config and isNoraGo to be
                // false.
                val isGuestModeEnabled = if (isTVBox) !coreSystemProvider.isNoraGo() && AppConfigProvider.getConfig().isGuestMode else true
                return LoginDomainState.CredentialUsPsw(null, isResetPasswordAllowed, isGuestModeEnabled, isInAppOrSingUpRegistrationOn(), isEnterWebButtonEnable = coreSystemProvider.isSignUpButtonEnable())
            }
        }
    }

    /**
     * Cancels any earlier QR wait, applies a REQUEST state that wraps the previous state, then
     * asks the API for a new QR code. The resulting state is returned, not applied, so the caller
     * decides when to show it.
     */
    suspend fun createCredentialsTypeSelectionWithQr(infoMessage: InfoMessage?, signUpRedirectLink: String?): LoginDomainState {
        val coreSystemProvider = coreSystemProvider
        val loginRepository = repository
        cancelQRScanningAwaiting()
        val prevState = getPreviousLoginDomainState()
        applyState(LoginDomainState.REQUEST(prevState), null)
        val loginStoredData = loginRepository.getLoginStoredData()
        val qRCodeDataDTOResult = loginRepository.netDataSource.api.generateQrCode(
            AppConfigProvider.getConfig().platform,
            Build.MODEL,
            loginStoredData.deviceFirmware ?: "",
            AppConfigProvider.getConfig().serial,
            AppConfigProvider.getConfig().macAddress,
            0,
            0
        )
        return when (val status = qRCodeDataDTOResult.requestStatus) {
            is RequestStatus.SUCCESS -> {
                // Kept so that a later cancel, or a state change away from LoginByQR, can stop
                // this code's wait on the server. A null DTO leaves it null, which makes
                // cancelQRScanningAwaiting return early.
                loginModel.lastQrIdentifier = (qRCodeDataDTOResult.data as QRCodeDataDTO?)?.qrIdentifier
                LoginDomainState.CredentialsTypeSelection(
                    qRCodeDataDTOResult.data as QRCodeDataDTO?,
                    null,
                    !coreSystemProvider.isNoraGo() && AppConfigProvider.getConfig().isGuestMode,
                    isInAppOrSingUpRegistrationOn(),
                    infoMessage,
                    signUpRedirectLink
                )
            }
            is RequestStatus.ERROR -> {
                // Tells listeners that no QR code is available before the fallback state is
                // chosen.
                refreshEvent(LoginEvent.QrCodeRetrieved(dataDTO = null))

                // These error kinds keep QR login enabled and show the error block
                when (status.internalError.ordinal) {
                    // Matching uses ordinals, so which errors land here depends on the declaration
                    // order of the internalError enum. Reordering its entries changes this branch.
                    89, 93, 94, 95 -> {
                        LoginDomainState.CredentialsTypeSelection(
                            null,
                            LoginStateErrorBlock(
                                status.receivedServerErrorCode,
                                status.message,
                                false,
                                null,
                                status.internalError
                            ),
                            !coreSystemProvider.isNoraGo() && AppConfigProvider.getConfig().isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            infoMessage,
                            signUpRedirectLink
                        )
                    }
                    else -> {
                        // Saves QR login as disabled in shared preferences. The state returned
                        // carries neither the error block nor the info message.
                        loginRepository.loginSharedPrefDataSource.sharedPreferencesGet.saveIsLoginByQREnabled(false)
                        LoginDomainState.CredentialsTypeSelection(
                            null,
                            null,
                            !coreSystemProvider.isNoraGo() && AppConfigProvider.getConfig().isGuestMode,
                            isInAppOrSingUpRegistrationOn(),
                            null,
                            signUpRedirectLink
                        )
                    }
                }
            }
        }
    }

    /**
     * With no stored identifier this returns at once, so awaitQrJob is not cancelled either.
     */
    suspend fun cancelQRScanningAwaiting() {
        if (loginModel.lastQrIdentifier.isNullOrEmpty()) {
            return
        }
        try {
            awaitQrJob?.cancel()
            // awaitQrJob is cancelled before the server call, so the local wait stops even when
            // this call throws.
            repository.netDataSource.api.cancelQRrScanningAwaiting(
                AppConfigProvider.getConfig().platform,
                loginModel.lastQrIdentifier!!
            )
            loginModel.lastQrIdentifier = null
        } catch (ex: Exception) {
            // Coroutine cancellation is rethrown so the calling coroutine still stops; every other
            // exception is swallowed.
            if (ex is CancellationException) throw ex
            // Cancelling is best effort; a failure keeps the identifier
        }
    }
}
