/*
 * Shows the mobile login flow. LoginScreen reads the view model's login state and remembers two
 * popup flags, then passes them with its callbacks to MobileLoginScreenContent. That composable
 * emits four things at its own level, in order: a spinner box for the waiting states, a column
 * with the top bar and one step screen picked by the state's type, the common error component, and
 * two confirm popups. Step screens send input back through onAction, loginProcess or
 * forceMoveBackWithState. The two MutableState flags are shared: the screens set them to true, and
 * the popups set them back to false.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.kids_profile.MobileKidsProfileTypeScreen
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_ui.compose.mobile.components.MobileCommonErrorComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.profiles.MobileCommonCreateProfileScreen
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.ServerOverloadMarker
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.ForgotPasswordScreen

/**
 * The login route on phones and tablets: one step of the login flow at a time, as the view model's
 * login state gives it. onNavigate is the main frame's exit dialog, which back on the first steps
 * opens.
 */
@Composable
fun LoginScreen(viewModel: MobileLoginViewModel, onNavigate: () -> Unit) {
    // The step shown and the isScrollable choice are both taken from this one value, so every
    // branch below works on the same state.
    val loginState = viewModel.loginState.value
    // Set to true by the terms screen's decline button, and it opens the decline popup. The
    // remember call keeps it across recompositions, and it goes back to false when LoginScreen
    // leaves composition.
    val showToaInfoError = remember { mutableStateOf(false) }
    // Despite the name, this flag opens the create-account confirm popup, not a snackbar; it is
    // set through onNavigateBack.
    val isSnackBarVisible = remember { mutableStateOf(false) }
    // colorValue carries the Color's packed ULong bits as a Long. The spinner's toULong call
    // restores the same 64 bits, so the color comes back unchanged.
    MobileLoginScreenContent(
        loginState = loginState,
        viewModel = viewModel,
        colorValue = getAppColors().accent.tertiary.startColor.value.toLong(),
        // The language list, the terms and the create-profile form scroll by themselves, so the form column does not.
        isScrollable = loginState !is LoginDomainState.ChangeLanguage && loginState !is LoginDomainState.TOA &&
            loginState !is LoginDomainState.CreateProfile,
        dialogManager = LocalDialogManager.current,
        // Each step's spam countdown ends here, and the use case lifts the block.
        onActivationCodeClickedStb = { viewModel.onAction(LoginAction.OnSpamBlockFinished) },
        onClickEmptyArea = onNavigate,
        // The sign-up link asks first whether to go on to create an account.
        onNavigateBack = { isSnackBarVisible.value = true },
        showToaInfoError = showToaInfoError,
        isSnackBarVisible = isSnackBarVisible,
        onCreateAccount = {
            viewModel.onAction(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
        },
    )
    // The chooser's locked-profile popup.
    MobileUnAvailableContentPopupDialog()
}

/**
 * Takes all state and callbacks as parameters and reads no state of its own. onClickEmptyArea only
 * reaches the provider screen and the username/password screen.
 */
@Composable
fun MobileLoginScreenContent(
    loginState: LoginDomainState,
    viewModel: MobileLoginViewModel,
    colorValue: Long,
    isScrollable: Boolean,
    dialogManager: DialogManager,
    onActivationCodeClickedStb: () -> Unit,
    onClickEmptyArea: () -> Unit,
    onNavigateBack: () -> Unit,
    showToaInfoError: MutableState<Boolean>,
    isSnackBarVisible: MutableState<Boolean>,
    onCreateAccount: () -> Unit,
) {
    // Only the CredentialLink branch uses this context, because that screen's callback gives none.
    // The other loginProcess calls get a context from their screen.
    val context = LocalContext.current
    // imePadding shrinks the box by the keyboard's height, so the spinner stays centred in the
    // space above the keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // These five states have no form of their own. The when below has no branch for them, so
        // under the top bar the column shows nothing while the spinner is up.
        if (
            loginState is LoginDomainState.REQUEST ||
            loginState is LoginDomainState.REDIRECTING ||
            loginState is LoginDomainState.BEGIN ||
            loginState is LoginDomainState.ThemeSelect ||
            loginState is LoginDomainState.Default
        ) {
            // Fills the box and centres the spinner both ways.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxSize(),
            ) {
                // The bottom padding counts as part of the centred item, which moves the spinner
                // up by half of value16dp. The test tag lets UI tests find it.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(
                            bottom = appDimens.value16dp,
                        )
                        .testTag("progress_indicator"),
                    color = Color(colorValue.toULong()),
                )
            }
            // Shown only together with the spinner, in the waiting states.
            ServerOverloadMarker()
        }
    }

    // In the scrolling case verticalScroll comes before padding and fillMaxSize. The padding then
    // sits inside the scrolled content, and under the unbounded height fillMaxSize fills the width
    // only.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .then(
                if (isScrollable) {
                    // This scroll state is remembered inside the branch. If isScrollable turns
                    // false and later true again, a new state is created at offset zero.
                    Modifier
                        .verticalScroll(
                            state = rememberScrollState(),
                        )
                } else {
                    // The steps left out of isScrollable get no scroll modifier here.
                    Modifier
                },
            )
            .then(
                if (loginState == LoginDomainState.ChangeLanguage(null)) {
                    // This is an equality check, not a type check. Only a state equal to
                    // ChangeLanguage(null) gets the full screen with no side padding; a
                    // ChangeLanguage built with another argument goes to the padded branch.
                    Modifier
                        .fillMaxSize()
                } else {
                    // The padding is applied before fillMaxSize, so the content fills what is left
                    // inside it. There is no bottom padding, so step content reaches the bottom
                    // edge.
                    Modifier
                        .padding(
                            PaddingValues(
                                start = appDimens.value16dp,
                                top = appDimens.value24dp,
                                end = appDimens.value16dp,
                            ),
                        )
                        .fillMaxSize()
                },
            )
            .semantics {
                // Makes testTag values in this column's subtree visible as resource ids to UI
                // automation tests.
                testTagsAsResourceId = true
            },
    ) {
        // Logs on every composition of this column, so the same state can be logged more than
        // once.
        SPlog.d("MOB_LOGIN_UI_STATE", loginState.toString())

        // Shown for every state, including the waiting states and ERROR. Its back arrow hands
        // loginState to forceMoveBackWithState, the same function that several step screens and
        // the decline popup call.
        LoginScreenTopBar(
            currentFlowState = loginState,
            onClickBack = viewModel::forceMoveBackWithState,
        )

        // Fixed gap between the bar and the step screen.
        Spacer(
            modifier = Modifier
                .size(appDimens.value24dp),
        )

        // Picks one step screen by the state's type. ERROR and any type not listed here draw
        // nothing under the bar.
        when (loginState) {
            is LoginDomainState.CreateProfile -> {
                // The form gets the state's internal error, if there is one, and sends the
                // filled-in profile as OnCreateProfileAction.
                MobileCommonCreateProfileScreen(
                    modifier = Modifier
                        .padding(
                            bottom = appDimens.value16dp,
                        ),
                    profile = loginState.profile,
                    createProfileClick = { profile -> viewModel.onAction(LoginAction.OnCreateProfileAction(profile)) },
                    onBack = viewModel::forceMoveBackWithState,
                    profileError = loginState.loginStateErrorBlock?.internalError,
                )
            }

            is LoginDomainState.ChooseProfile -> {
                // Both callbacks pass the current state and the dialog manager to the view model,
                // together with the kids flag or the tapped profile.
                MobileLoginChooseProfileScreen(
                    profilesData = loginState.profilesUiData,
                    createProfileClick = { isKids ->
                        viewModel.onEditProfile(
                            isKids = isKids,
                            profileState = loginState,
                            dialogManager = dialogManager,
                        )
                    },
                    selectProfileClick = { profile ->
                        viewModel.onProfileClicked(
                            profile = profile,
                            profileState = loginState,
                            dialogManager = dialogManager,
                        )
                    },
                )
            }

            is LoginDomainState.SelectKidsProfileType -> {
                // The chosen type is sent together with the profile held by this state.
                MobileKidsProfileTypeScreen(
                    loginState.profile,
                    Modifier
                        .padding(
                            bottom = appDimens.value16dp,
                        ),
                    loginState.kidsProfileTypes,
                    { kidsProfileType ->
                        viewModel.onSelectKidsProfileType(
                            profile = loginState.profile,
                            kidsProfileType = kidsProfileType,
                        )
                    },
                    viewModel::forceMoveBackWithState,
                )
            }

            is LoginDomainState.PROVIDER -> {
                // Falls back to an empty string when no pid is stored. Choosing a provider stores its
                // organization id; its pid is checked and sent as the login.
                MobileLoginProviderScreen(
                    loginState,
                    viewModel.useCase.repository.loginSharedPrefDataSource.sharedPreferencesGet.getPid() ?: "",
                    AppConfigProvider.config::setOrganizationID,
                    onActivationCodeClickedStb,
                    { pid, context -> viewModel.loginProcess(context, AppConfigProvider.config.organizationID ?: "", pid = pid) },
                    onClickEmptyArea,
                )
            }

            is LoginDomainState.ERROR -> {
            }

            is LoginDomainState.ChangeLanguage -> {
                // Every action of the language list goes straight to onAction.
                MobileLoginLanguageScreen(
                    state = loginState,
                    action = viewModel::onAction,
                )
            }

            is LoginDomainState.CredentialLink -> {
                // CredentialLink reuses the pin-code screen. Missing error fields pass
                // as null, and the serial number passes as an empty string. The PIN is
                // checked and sent as the link code, with the organization id beside it.
                MobileLoginPinCodeScreen(
                    loginState.loginStateErrorBlock,
                    loginState.loginStateErrorBlock?.serialNumber ?: "",
                    onActivationCodeClickedStb,
                    loginState.loginStateErrorBlock?.internalError,
                    loginState.loginStateErrorBlock?.errorMessage,
                    loginState.loginStateErrorBlock?.errorCode,
                    { password, organizationId ->
                        viewModel.loginProcess(context, organizationId, linkCode = password)
                    },
                )
            }

            is LoginDomainState.ExternalLogin -> {
                // All of its actions go straight to onAction.
                MobileExternalLogin(
                    action = viewModel::onAction,
                )
            }

            is LoginDomainState.CredentialUsPsw -> {
                // A non-null sub-state selects the phone/email form, and null selects the
                // username/password form. Both log in through loginProcess, using the configured
                // organization id or an empty string when none is set.
                if (loginState.credentialUsPswSubState != null) {
                    // viewModel::onAction fills two of the parameter slots.
                    MobileLoginPhoneEmailScreen(
                        loginState,
                        viewModel::onAction,
                        { login, password, context ->
                            viewModel.loginProcess(context, AppConfigProvider.config.organizationID ?: "", username = login, password = password)
                        },
                        onActivationCodeClickedStb,
                        viewModel::onAction,
                        remember { { onNavigateBack() } },
                    )
                } else {
                    // Forgot-password taps go to onForgotPassword, and onClickEmptyArea is the
                    // exit dialog.
                    MobileLoginCredentialUSPSW(
                        loginState,
                        onActivationCodeClickedStb,
                        remember { { onNavigateBack() } },
                        { login, password, context ->
                            viewModel.loginProcess(context, AppConfigProvider.config.organizationID ?: "", username = login, password = password)
                        },
                        viewModel::onForgotPassword,
                        onClickEmptyArea,
                    )
                }
            }

            is LoginDomainState.TOA -> {
                // The terms are accepted with AcceptToaAction. A decline does not leave the step
                // here; it only opens the decline popup below.
                MobileLoginToaScreen(
                    announcement = loginState.toaAnnouncement,
                    toaSubmitClick = { viewModel.onAction(LoginAction.AcceptToaAction) },
                    showDeclineDialog = remember {
                        {
                            // The remember call with no key keeps the first lambda, which writes
                            // the MutableState that was passed in at that time.
                            showToaInfoError.value = true
                        }
                    },
                )
            }

            is LoginDomainState.SecurityCode -> {
                // On submit, the login action is sent again with the pid, user name, password and
                // link code stored in this state, plus the entered code. The screen's second
                // callback argument is ignored.
                MobileLoginSecurityCodeScreen(
                    loginState.loginStateErrorBlock,
                    loginState.loginStateErrorBlock?.serialNumber ?: "",
                    onActivationCodeClickedStb,
                    loginState.loginStateErrorBlock?.internalError,
                    loginState.loginStateErrorBlock?.errorMessage,
                    loginState.loginStateErrorBlock?.errorCode,
                    { securityCode, _ ->
                        viewModel.onAction(
                            LoginAction.OnLoginAction(loginState.pid, loginState.userName, loginState.psw, loginState.lincCode, securityCode, null, null, false),
                        )
                    },
                )
            }

            is LoginDomainState.InAppRegistrationState -> {
                // Both the registration sub-state and the subscriber come from this state; the
                // screen's actions go to onAction.
                MobileSignUpScreen(
                    loginState.inAppState,
                    viewModel::onAction,
                    loginState.loginStateErrorBlock,
                    loginState.loginStateErrorBlock?.internalError,
                    loginState.subscriber,
                    loginState.infoMessage,
                    onActivationCodeClickedStb,
                )
            }

            is LoginDomainState.ForgotPassword -> {
                // The serial number falls back to an empty string, and the error fields may be
                // null.
                ForgotPasswordScreen(
                    loginState,
                    viewModel::onAction,
                    loginState.loginStateErrorBlock?.serialNumber ?: "",
                    loginState.loginStateErrorBlock?.errorCode,
                    loginState.loginStateErrorBlock?.internalError,
                    loginState.passwordState,
                    loginState.infoMessage,
                    onActivationCodeClickedStb,
                )
            }

            is LoginDomainState.VerifySmsCode -> {
                // The countdown gets a start time and a length in ms. With neither stored, it
                // starts at the current time and runs 60_000 ms, one minute.
                val timeout = loginState.spamTimeStart?.toLong() ?: System.currentTimeMillis()
                val spamTimeRetrieve = loginState.codeTimeRetrieve?.toLong() ?: 60_000L

                // phoneNumber is passed twice, and the state itself is passed as the last
                // argument.
                MobileVerifyPhoneScreen(
                    loginState.phoneNumber,
                    viewModel::onAction,
                    loginState.loginStateErrorBlock,
                    onActivationCodeClickedStb,
                    loginState.loginStateErrorBlock?.internalError,
                    loginState.id,
                    loginState.phoneNumber,
                    timeout,
                    spamTimeRetrieve,
                    loginState,
                )
            }

            else -> {
                // Nothing
            }
        }
    }

    // Drawn after the column for every login state.
    MobileCommonErrorComponent()

    // Opened through onNavigateBack by the credential screens.
    if (isSnackBarVisible.value) {
        // Dismissing only hides the popup; confirming also starts the sign-up flow.
        MobileBasePopup(
            onDismiss = remember { { isSnackBarVisible.value = false } },
            onConfirm = remember {
                {
                    // The flag is cleared first, so the popup is gone before the registration
                    // action runs.
                    isSnackBarVisible.value = false
                    // Sends SelectBeginStateAction through onAction.
                    onCreateAccount()
                }
            },
            textButton = R.string.continue_to_create_account,
            text = LocalAppLocalizator.current.engine.translateById(R.string.create_account_qr_label),
            title = LocalAppLocalizator.current.engine.translateById(R.string.continue_),
        )
    }

    // Opened by the terms screen's decline button.
    if (showToaInfoError.value) {
        // The confirm lambda is rebuilt when the view model changes, while the dismiss lambda is
        // remembered once.
        MobileBasePopup(
            onDismiss = remember { { showToaInfoError.value = false } },
            onConfirm = remember(viewModel) {
                {
                    showToaInfoError.value = false
                    // Calls the same back function as the top bar, here with no argument.
                    viewModel.forceMoveBackWithState()
                }
            },
            textButton = R.string.button_decline,
            text = LocalAppLocalizator.current.engine.translateById(R.string.toa_error),
            title = LocalAppLocalizator.current.engine.translateById(R.string.button_decline),
        )
    }
}
