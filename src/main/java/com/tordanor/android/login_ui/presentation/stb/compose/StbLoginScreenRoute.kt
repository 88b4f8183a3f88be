package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbToaScreen
import com.tordanor.android.base_ui.compose.common.kids_profile.StbSelectAvatarScreen
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.profiles.StbProfilesScreenRemake
import com.tordanor.android.base_ui.compose.stb.profiles.StbSelectKidsProfileTypeScreen
import com.tordanor.android.base_ui.utils.ServerOverloadMarker
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.my_list_ui.StbLoginSignInScreen

@Composable
fun StbLoginScreen(loginViewModel: StbLoginViewModel, onBack: () -> Unit) {
    val navVbarController = LocalNavBarController.current
    val colors = getAppColors()

    // Called on every recomposition, not inside an effect, so the nav bar is hidden again each
    // time this screen recomposes.
    navVbarController.updateBarDefaultVisibility(false)

    val uiState = loginViewModel.uiState.value
    val backgroundColorRoot = colors.accent.tertiary.startColor
    val loginFocusRequester = remember { FocusRequester() }
    // remember has no key, so the flag is read once when the screen enters composition; later
    // config changes are ignored until it leaves.
    val enableQrCodeAuth = remember { AppConfigProvider.config.onyQrCodeLoginEnabled }
    val keyboardController: StbKeyboardController = remember { StbKeyboardController() }
    val languageController: StbLanguageController = remember { StbLanguageController() }
    val addOnButtonFocusRequester = remember { FocusRequester() }

    // Emitted before the provided content, so in a stacking parent the login content draws over
    // this background.
    ImageCoilComponentWithCustomCrossFadeNew(
        logoUrl = LogoUrlDto(R.drawable.stb_login_background),
        modifier = Modifier.fillMaxSize(),
        isCrossFade = false
    )

    // The keyboard and language controllers are visible only to the login content, not to the
    // background image.
    CompositionLocalProvider(
        LocalStbKeyboardController provides keyboardController,
        LocalStbLanguageController provides languageController
    ) {

        StbLoginScreenContent(
            uiState,
            loginViewModel,
            backgroundColorRoot,
            onBack,
            enableQrCodeAuth,
            loginFocusRequester,
            addOnButtonFocusRequester
        )
    }
}

/**
 * Draws the login step of uiState.
 */
@Composable
fun StbLoginScreenContent(
    uiState: LoginScreenUiState,
    loginViewModel: StbLoginViewModel,
    backgroundColorRoot: Color,
    onBack: () -> Unit,
    enableQrCodeAuth: Boolean,
    loginFocusRequester: FocusRequester,
    addOnButtonFocusRequester: FocusRequester,
) {
    val languageController = LocalStbLanguageController.current
    // A sign-up link, once its button is pressed, shows the sign-up dialog; closing the dialog clears it.
    val signUpDialogState = remember { mutableStateOf<String?>(null) }
    // The states the language button asks for (the panel open) become the controller's state.
    LaunchedEffect(languageController) {
        languageController.languageControllerMutableState.collect { languageController.languageControllerState.value = it }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when (uiState) {
            is LoginScreenUiState.Loading -> {
                languageController.updateLanguageButtonVisibility(false)
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.padding(bottom = appDimens.value16dp),
                        color = backgroundColorRoot,
                    )
                    ServerOverloadMarker()
                }
            }

            is LoginScreenUiState.SignInMain -> {
                languageController.updateLanguageButtonVisibility(true)
                StbSignInMainStateScreen(loginViewModel::onAction) { signUpDialogState.value = uiState.state.redirectUrl }
            }

            is LoginScreenUiState.LoginByCredentials -> {
                val context = LocalContext.current
                StbLoginSignInScreen(
                    { username, password, organizationId ->
                        loginViewModel.loginProcess(context, organizationId, username = username, password = password)
                    },
                    {
                        // As on the other steps: the step's own back button goes back a step, else the caller's onBack.
                        if ((uiState.state as? LoginDomainState.CredentialUsPsw)?.showBackButton == true) {
                            loginViewModel.onAction(LoginAction.BackAction)
                        } else {
                            onBack()
                        }
                    },
                    uiState.errorBlock,
                    loginViewModel::onAction,
                )
            }

            is LoginScreenUiState.LoginByPinCode -> StbLoginPinCodeScreen(
                { pinCode, context -> loginViewModel.loginProcess(context, AppConfigProvider.config.organizationID, linkCode = pinCode) },
                { if (uiState.state.isBackButtonEnable) loginViewModel.onAction(LoginAction.BackAction) else onBack() },
                uiState.state.loginStateErrorBlock,
            )
            is LoginScreenUiState.LoginByQr -> StbLoginLoginByQrJwtWrapperCrutch(
                uiState.state,
                loginViewModel::onAction,
                { loginViewModel.qrEventFlow },
                enableQrCodeAuth,
                {
                    // With QR-only login, or outside NoraGo, the QR screen is the first step, so back leaves the login.
                    if (AppConfigProvider.config.onyQrCodeLoginEnabled || !AppConfigProvider.config.isNoraGo) onBack()
                    else loginViewModel.onAction(LoginAction.BackAction)
                },
                { signUpDialogState.value = it },
            )
            is LoginScreenUiState.Provider -> StbLoginPIDScreen(
                loginViewModel::onAction,
                { pid, context -> loginViewModel.loginProcess(context, AppConfigProvider.config.organizationID, pid = pid) },
                // As on the credentials step: the step's own back button goes back a step, else the caller's onBack.
                { if (uiState.state.showBackButton) loginViewModel.onAction(LoginAction.BackAction) else onBack() },
                uiState.state.loginStateErrorBlock,
            )
            is LoginScreenUiState.ForgotPassword -> StbLoginForgotPasswordScreen(loginViewModel::onAction, uiState.state)
            is LoginScreenUiState.CreateProfile -> {
                languageController.updateLanguageButtonVisibility(false)
                StbProfileNameLoginScreen(loginViewModel::onAction, uiState.state.profile, uiState.state.loginStateErrorBlock)
            }
            is LoginScreenUiState.ChooseProfile -> LocalDialogManager.current.let { dialogs -> // a profile is chosen (a locked one through its dialog), or a regular (false) or kids (true) one created
                LocalStbKeyboardController.current.updateKeyboardVisibility() // hides the keyboard the profile-name step left open
                StbProfilesScreenRemake(uiState.state.profilesUiData, null, false, { StbChooseProfileClick(uiState, dialogs, loginViewModel, 1)(it) }, { StbChooseProfileClick(uiState, dialogs, loginViewModel, 0)(it) })
            }
            is LoginScreenUiState.SelectKidsProfileType -> StbSelectKidsProfileTypeScreen(uiState.state.profile, uiState.state.kidsProfileTypes, { type -> // as on the phone: a saved profile is updated, a new one goes on with its type
                val typed = uiState.state.profile.copy(kidsProfileTypeId = type.id)
                loginViewModel.onAction(if (typed.id != null) LoginAction.UpdateProfileTypeAction(uiState.state.profile, typed) else LoginAction.SelectKidsProfileTypeAction(typed))
            }) { loginViewModel.onAction(LoginAction.BackAction) }
            is LoginScreenUiState.SelectAvatar -> {
                languageController.updateLanguageButtonVisibility(false)
                // A kids profile's avatar comes before its name: the choice goes on to creating the profile.
                StbSelectAvatarScreen(uiState.state.profile, { loginViewModel.onAction(LoginAction.BackAction) }) { avatar ->
                    loginViewModel.onAction(LoginAction.ChangeStateAction(LoginDomainState.CreateProfile(uiState.state.profile.copy(avatarName = avatar.name))))
                }
            }
            is LoginScreenUiState.InAppRegistration -> {
                languageController.updateLanguageButtonVisibility(false)
                // The empty box only fills the space while the registration flow runs; back goes back a step.
                BackHandler(onBack = { loginViewModel.onAction(LoginAction.BackAction) })
                Box(Modifier.fillMaxSize())
            }
            is LoginScreenUiState.TOA -> {
                languageController.updateLanguageButtonVisibility(false)
                // The terms must be answered: accepting sends AcceptToaAction, declining signs out.
                StbToaScreen(isBlocking = true, announcement = uiState.state.toaAnnouncement, onAccept = { accepted ->
                    loginViewModel.onAction(if (accepted) LoginAction.AcceptToaAction else LoginAction.LogOutAction)
                })
            }
        }
        // Over the step: the operator's logo at the top start, the extra buttons (the language button) at the top
        // end, and the language panel, which the language button opens.
        StbLoginLogoComponent(uiState, Modifier.align(Alignment.TopStart))
        StbLoginExtraButtonsPanel(
            Modifier.align(Alignment.TopEnd),
            loginFocusRequester,
            addOnButtonFocusRequester,
            uiState,
            loginViewModel::onAction,
            onBack,
        )
        StbLanguagePanel(loginViewModel::onAction, uiState.state)
        // Drawn after the step, so the keyboard the step's fields open lies on top of it.
        StbLoginKeyboardComponent()
        // The popups the steps hand to the dialog manager, such as a locked profile's PIN screen.
        StbUnAvailableContentPopupDialog()
        signUpDialogState.value?.let { url ->
            StbLoginSignUpDialog(url) { signUpDialogState.value = null }
        }
    }
}
