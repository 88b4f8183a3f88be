/*
 * Renders the set-top-box login flow as a single full-screen layer that picks one sub-screen from
 * the current LoginScreenUiState and draws shared overlays on top of it. StbLoginScreenContent
 * receives all of its inputs from its caller: the state, the error and keyboard controllers, the
 * view model, the focus requesters and the sign-up dialog state. Sub-screen callbacks mostly route
 * user actions back into StbLoginViewModel, which presumably produces the next state. Each branch
 * also adjusts the shared language-button and keyboard controllers while it is composed, so which
 * controller calls a branch makes matters when screens change.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbCommonErrorComponent
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbToaScreen
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel

/**
 * Takes the caller's MutableState for the sign-up URL rather than creating its own, so the
 * dialog's open or closed value lives with the caller and outlasts any single instance of this
 * class.
 */
class StbLoginScreenContent(
    private val state: LoginScreenUiState,
    private val controller: CommonErrorController,
    private val keyboardController: StbKeyboardController,
    private val model: StbLoginViewModel,
    private val onBack: () -> Unit,
    private val showQr: Boolean,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val progressColor: Color,
    private val signUpDialogState: MutableState<String?>
) {

    /**
     * Box children draw in declaration order, so the overlays placed after the when block sit
     * above whichever sub-screen is shown.
     */
    @Composable
    fun Content() {
        val languageController = LocalStbLanguageController.current
        // focusGroup treats the whole login layer as one focus group for D-pad traversal, and the
        // two gradients are painted one over the other to darken both the left-to-right and the
        // top-to-bottom direction.
        Box(
            Modifier
                .fillMaxSize()
                .focusGroup()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.Black,
                            Color.Black.copy(alpha = 0.7f),
                            Color.Black.copy(alpha = 0.5f),
                        )
                    )
                )
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.5f),
                            Color.Black.copy(alpha = 0.7f),
                            Color.Black,
                        )
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // Keyed on state, so onDispose runs whenever the state object changes as well as when
            // this content leaves composition. This stops an error or keyboard left over from the
            // previous sub-screen from carrying into the next one.
            DisposableEffect(state) {
                onDispose {
                    controller.clearError()
                    keyboardController.updateKeyboardVisibility()
                }
            }

            when (state) {
                is LoginScreenUiState.ForgotPassword -> {
                    val function = model::onAction
                    StbLoginForgotPasswordScreen(function, state.state)
                }

                is LoginScreenUiState.ChooseProfile -> {
                    // These controller calls run during composition, so they repeat on every
                    // recomposition of this branch. The ProfileName keyboard field is reset to an
                    // empty string, so the profile-name field starts empty.
                    languageController.updateLanguageButtonVisibility(false)
                    // Reads the keyboard controller from the composition local here, whereas other
                    // branches use the injected keyboardController.
                    LocalStbKeyboardController.current.updateFieldData("", KeyboardFieldType.ProfileName)
                    keyboardController.updateKeyboardVisibility()
                    // The dialog manager is captured from the composition so the edit and delete
                    // handlers, which run later outside composition, can still open dialogs.
                    val dialogManager = LocalDialogManager.current
                    StbProfilesScreenRemake(
                        profilesUiData = state.state.profilesUiData,
                        onProfileEdit = { profile -> model.onProfileEdit(state.state, profile, dialogManager) },
                        onProfileDelete = { profile -> model.onProfileDelete(state.state, profile, dialogManager) },
                        onProfileSelected = model::onAction,
                    )
                }

                is LoginScreenUiState.CreateProfile -> {
                    languageController.updateLanguageButtonVisibility(false)
                    StbProfileNameLoginScreen(
                        model::onAction,
                        state.state.profile,
                        loginStateErrorBlock = state.state.loginStateErrorBlock
                    )
                }

                is LoginScreenUiState.SelectKidsProfileType -> {
                    languageController.updateLanguageButtonVisibility(false)
                    keyboardController.updateKeyboardVisibility()
                    // The profile is captured once, so both callbacks report the same profile that
                    // was shown on screen.
                    val profile = state.state.profile
                    StbSelectKidsProfileTypeScreen(
                        profile,
                        state.state.kidsProfileTypes,
                        { kidsProfileType -> model.onKidsProfileTypeSelected(profile, kidsProfileType) },
                        { model.onKidsProfileTypeBack() }
                    )
                }

                is LoginScreenUiState.SelectAvatar -> {
                    languageController.updateLanguageButtonVisibility(false)
                    LocalStbKeyboardController.current.updateKeyboardVisibility()
                    val profile = state.state.profile
                    StbSelectAvatarScreen(
                        state.state.profile,
                        { model.onSelectAvatarBack() },
                        { avatar -> model.onAvatarSelected(profile, avatar) }
                    )
                }

                is LoginScreenUiState.InAppRegistration -> {
                    languageController.updateLanguageButtonVisibility(false)
                    // Nothing is drawn for this state. The empty Box only keeps the layer filled
                    // while the BackHandler sends system back presses to the view model.
                    BackHandler(onBack = { model.onInAppRegistrationBack() })
                    Box(Modifier.fillMaxSize())
                }

                is LoginScreenUiState.Loading -> {
                    languageController.updateLanguageButtonVisibility(false)
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(bottom = appDimens.value16dp),
                            color = progressColor
                        )
                        // The server-overload marker is placed under the spinner inside the same
                        // centered column.
                        ServerOverloadMarker()
                    }
                }

                is LoginScreenUiState.LoginByCredentials -> {
                    // When the inner state is not CredentialUsPsw, the safe cast yields null and
                    // the value falls back to true. For example, a CredentialUsPsw state with
                    // showBackButton = false makes back call the caller's onBack, while any other
                    // inner state sends back to model.onCredentialsBack.
                    val isShowBackButton = (state.state as? LoginDomainState.CredentialUsPsw)?.showBackButton ?: true
                    StbLoginSignInScreen(
                        { username, password, isRemember -> model.onCredentialsSignIn(username, password, isRemember) },
                        { if (isShowBackButton) model.onCredentialsBack() else onBack() },
                        state.errorBlock,
                        model::onAction
                    )
                }

                is LoginScreenUiState.SignInMain -> {
                    // SignInMain is the only branch that makes the language button visible.
                    // Several branches set it to false, and the credentials, PIN, QR and provider
                    // branches leave it as the previous screen set it.
                    languageController.updateLanguageButtonVisibility(true)
                    keyboardController.updateKeyboardVisibility()
                    StbSignInMainStateScreen(
                        model::onAction,
                        { signUpDialogState.value = state.state.signUpUrl }
                    )
                }

                is LoginScreenUiState.LoginByPinCode -> {
                    StbLoginPinCodeScreen(
                        { pinCode, isRemember -> model.onPinCodeSignIn(pinCode, isRemember) },
                        { model.onLoginStateBack(state.state, onBack) },
                        loginStateErrorBlock = state.state.loginStateErrorBlock
                    )
                }

                is LoginScreenUiState.LoginByQr -> {
                    // The QR screen can open the same sign-up dialog with a URL it supplies
                    // itself, through the last callback.
                    StbLoginLoginByQrJwtWrapperCrutch(
                        state.state,
                        model::onAction,
                        model::requestQrCode,
                        showQr,
                        { model.onLoginStateBack(state.state, onBack) },
                        { signUpDialogState.value = it }
                    )
                }

                is LoginScreenUiState.Provider -> {
                    StbLoginPIDScreen(
                        model::onAction,
                        { providerId, isRemember -> model.onProviderSignIn(providerId, isRemember) },
                        { model.onLoginStateBack(state.state, onBack) },
                        state.state.loginStateErrorBlock
                    )
                }

                is LoginScreenUiState.TOA -> {
                    languageController.updateLanguageButtonVisibility(false)
                    StbToaScreen(
                        sign = true,
                        state.state.toaAnnouncement,
                        model::onAction
                    )
                }
            }

            // The logo and the extra-buttons panel are pinned to opposite top corners and receive
            // the whole UI state, not just the inner domain state.
            StbLoginLogoComponent(state, Modifier.align(Alignment.TopStart))

            // The two focus requesters come from the caller, so focus order between these buttons
            // and the rest of the screen is controlled outside this class. The settings button
            // calls the same onBack callback that the back handlers use.
            StbLoginExtraButtonsPanel(
                modifier = Modifier.align(Alignment.TopEnd),
                firstFocusRequester = firstFocusRequester,
                secondFocusRequester = secondFocusRequester,
                state = state,
                onSignUpClick = model::onAction,
                onSettingsClick = onBack
            )
            // These overlays are composed for every state, unlike the per-branch sub-screens, so
            // the keyboard, the shared error component and the unavailable-content popup can
            // appear over any login step.
            StbLanguagePanel(state = state.state, model::onAction)
            StbLoginKeyboardComponent()
            StbCommonErrorComponent()
            StbUnAvailableContentPopupDialog { result -> model.onUnAvailableContentDialogResult(result) }
            // The dialog stays composed for as long as the shared state holds a URL, and
            // dismissing it writes null back, which removes it on the next recomposition.
            signUpDialogState.value?.let { url ->
                StbLoginSignUpDialog(url, { signUpDialogState.value = null })
            }
        }
    }
}
