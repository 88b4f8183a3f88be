/*
 * Models each login screen as one case of a sealed hierarchy, each wrapping the domain state that
 * drives it, so a when over the cases can be exhaustive. Two cases also carry a nullable error
 * block and one a nullable QR payload.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO

/**
 * Because state is open and every case but Loading overrides it, reading state gives the case's
 * own value even where the base constructor is called without one.
 */
sealed class LoginScreenUiState(
    open val state: LoginDomainState = LoginDomainState.Default,
) {
    /**
     * Loading keeps the default, so its state reads LoginDomainState.Default.
     */
    data object Loading : LoginScreenUiState()

    data class Provider(
        override val state: LoginDomainState.PROVIDER,
    ) : LoginScreenUiState(state)

    data class SelectAvatar(
        override val state: LoginDomainState.SelectAvatarState,
    ) : LoginScreenUiState()

    data class SelectKidsProfileType(
        override val state: LoginDomainState.SelectKidsProfileType,
    ) : LoginScreenUiState()

    data class CreateProfile(
        override val state: LoginDomainState.CreateProfile,
        val errorBlock: LoginStateErrorBlock?,
    ) : LoginScreenUiState(state)

    data class SignInMain(
        override val state: LoginDomainState.SignInMain,
    ) : LoginScreenUiState(state)

    /**
     * Unlike the other cases, this one accepts any domain state rather than one specific subtype.
     */
    data class LoginByCredentials(
        override val state: LoginDomainState,
        val errorBlock: LoginStateErrorBlock?,
    ) : LoginScreenUiState(state)

    data class ForgotPassword(
        override val state: LoginDomainState.ForgotPassword,
    ) : LoginScreenUiState(state)

    data class InAppRegistration(
        override val state: LoginDomainState.InAppRegistrationState,
    ) : LoginScreenUiState(state)

    data class LoginByQr(
        override val state: LoginDomainState.CredentialsTypeSelection,
        val qrData: QRCodeDataDTO?,
    ) : LoginScreenUiState(state)

    data class LoginByPinCode(
        override val state: LoginDomainState.CredentialLink,
    ) : LoginScreenUiState(state)

    data class ChooseProfile(
        override val state: LoginDomainState.ChooseProfile,
    ) : LoginScreenUiState(state)

    data class TOA(
        override val state: LoginDomainState.TOA,
    ) : LoginScreenUiState(state)
}
