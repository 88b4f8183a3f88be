package com.tordanor.android.mainscreen_ui.presentation.atb.compose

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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.tordanor.android.base_ui.compose.common.kids_profile.MobileKidsProfileTypeScreen
import coil3.decode.DecodeUtils
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileCommonErrorComponent
import com.tordanor.android.base_ui.compose.mobile.components.profiles.MobileCommonCreateProfileScreen
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginScreenTopBar
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileExternalLogin
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginChooseProfileScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginCredentialUSPSW
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginDialog
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginLanguageScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginPhoneEmailScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginPinCodeScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginProviderScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginSecurityCodeScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginToaScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileSignUpScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileVerifyPhoneScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.ForgotPasswordScreen
import kotlin.reflect.KFunction

/**
 * Holds one of two composable bodies, chosen by classId. Each field is shared by both
 * constructors, so its meaning depends on which constructor filled it, and the casts in invoke
 * assume the matching pairing.
 */
class StbMainScreenLambda3 : Function2<Composer, Int, Unit> {
    val classId: Int
    val voiceControlFocusOrLoginState: Any?
    val subscribeClickedOrViewModel: Any?
    val colorValue: Long
    val voiceControlVisibleOrScrollable: Boolean
    val passwordChangeClickedOrDialogManager: Any?
    val focusOnWatchOrActivationCodeClick: Function<*>
    val topBarRequesterOrEmptyAreaClick: Any?
    val profileChangedOrNavigateBack: Function<*>
    val screenOrToaErrorState: Any?
    val applicationTypeOrSnackBarState: Any?
    val accountViewIdOrCreateAccount: Any?

    constructor(
        watcherVoiceControlFocus: KFunction<*>,
        watchOnSubscribeClicked: KFunction<*>,
        watchOnPasswordChangeClicked: KFunction<*>,
        focusOnWatch: KFunction<*>,
        topBarFirsItemRequester: FocusRequester,
        isVoiceControlVisible: Boolean,
        argbGradientStart: Long,
        onProfileChanged: Function1<*, *>,
        screen: DataProvider,
        applicationType: SourceDataType,
        accountViewId: Int?,
        marker: Int,
    ) {
        // classId 0 makes invoke read the fields as the watch-screen arguments passed to
        // StbMainScreenParent.
        this.classId = 0
        this.voiceControlFocusOrLoginState = watcherVoiceControlFocus
        this.subscribeClickedOrViewModel = watchOnSubscribeClicked
        this.passwordChangeClickedOrDialogManager = watchOnPasswordChangeClicked
        this.focusOnWatchOrActivationCodeClick = focusOnWatch
        this.topBarRequesterOrEmptyAreaClick = topBarFirsItemRequester
        this.voiceControlVisibleOrScrollable = isVoiceControlVisible
        this.colorValue = argbGradientStart
        this.profileChangedOrNavigateBack = onProfileChanged
        this.screenOrToaErrorState = screen
        this.applicationTypeOrSnackBarState = applicationType
        this.accountViewIdOrCreateAccount = accountViewId
    }

    /**
     * This constructor sets classId 1. Any classId other than 0 takes the login branch in invoke.
     */
    constructor(
        loginDomainState: LoginDomainState,
        model: MobileLoginViewModel,
        color: Long,
        isScrollable: Boolean,
        dialogManager: DialogManager,
        onActivationCodeClickedStb: () -> Unit,
        onClickEmptyArea: () -> Unit,
        onNavigateBack: () -> Unit,
        showToaInfoError: MutableState<*>,
        isSnackBarVisible: MutableState<*>,
        onCreateAccount: () -> Unit,
    ) {
        this.classId = 1
        this.voiceControlFocusOrLoginState = loginDomainState
        this.subscribeClickedOrViewModel = model
        this.colorValue = color
        this.voiceControlVisibleOrScrollable = isScrollable
        this.passwordChangeClickedOrDialogManager = dialogManager
        this.focusOnWatchOrActivationCodeClick = onActivationCodeClickedStb
        this.topBarRequesterOrEmptyAreaClick = onClickEmptyArea
        this.profileChangedOrNavigateBack = onNavigateBack
        this.screenOrToaErrorState = showToaInfoError
        this.applicationTypeOrSnackBarState = isSnackBarVisible
        this.accountViewIdOrCreateAccount = onCreateAccount
    }

    /**
     * The casts in each branch only hold for fields written by the matching constructor. A
     * mismatch throws ClassCastException when this is invoked.
     */
    override fun invoke(composer: Composer, changed: Int) = when (this.classId) {
        0 -> {

            // A fixed mask goes through updateChangedFlags instead of the incoming changed value,
            // so the caller's change bits are not forwarded.
            StbMainScreenParent(
                voiceControlFocusOrLoginState as KFunction<*>,
                subscribeClickedOrViewModel as KFunction<*>,
                passwordChangeClickedOrDialogManager as KFunction<*>,
                focusOnWatchOrActivationCodeClick as KFunction<*>,
                topBarRequesterOrEmptyAreaClick as FocusRequester,
                voiceControlVisibleOrScrollable,
                colorValue,
                profileChangedOrNavigateBack as Function1<*, *>,
                screenOrToaErrorState as DataProvider,
                applicationTypeOrSnackBarState as SourceDataType,
                accountViewIdOrCreateAccount as Int?,
                composer,
                updateChangedFlags(24577),
            )

            Unit
        }

        else -> {
            // The generic casts below, such as MutableState<Boolean> and () -> Unit, are
            // unchecked. A wrong element type would only fail when the value is read or the lambda
            // is called.
            val loginState = voiceControlFocusOrLoginState as LoginDomainState
            val viewModel = subscribeClickedOrViewModel as MobileLoginViewModel
            val dialogManager = passwordChangeClickedOrDialogManager as DialogManager
            val onActivationCodeClickedStb = focusOnWatchOrActivationCodeClick as () -> Unit
            val onClickEmptyArea = topBarRequesterOrEmptyAreaClick as () -> Unit
            val onNavigateBack = profileChangedOrNavigateBack as () -> Unit
            val showToaInfoError = screenOrToaErrorState as MutableState<Boolean>
            val isSnackBarVisible = applicationTypeOrSnackBarState as MutableState<Boolean>
            val onCreateAccount = accountViewIdOrCreateAccount as () -> Unit
            val isScrollable = voiceControlVisibleOrScrollable

            // The body runs unless the low two bits of changed report no change and the composer
            // allows skipping. When skipped, the else branch must call skipToGroupEnd to keep the
            // group balanced.
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // These five states only add a centred progress indicator in this Box. The
                    // form Column below is still composed for every state, including these.
                    if (
                        loginState is LoginDomainState.REQUEST ||
                        loginState is LoginDomainState.REDIRECTING ||
                        loginState is LoginDomainState.BEGIN ||
                        loginState is LoginDomainState.ThemeSelect ||
                        loginState is LoginDomainState.Default
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier.fillMaxSize(),
                        ) {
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
                        DecodeUtils.ServerOverloadMarker()
                    }
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .then(
                            if (isScrollable) {
                                Modifier
                                    .verticalScroll(
                                        state = rememberScrollState(),
                                    )
                            } else {
                                Modifier
                            },
                        )
                        .then(
                            if (loginState == LoginDomainState.ChangeLanguage(null)) {
                                Modifier
                                    .fillMaxSize()
                            } else {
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
                            // Exposes the test tags of descendants as resource ids, so UI
                            // Automator can find them.
                            testTagsAsResourceId = true
                        },
                ) {
                    // Logs on every composition of this column, not only when the state changes.
                    SPlog.d("MOB_LOGIN_UI_STATE", loginState.toString())

                    // The top bar is drawn for every state. Back always goes through
                    // forceMoveBackWithState.
                    LoginScreenTopBar(
                        currentFlowState = loginState,
                        onClickBack = viewModel::forceMoveBackWithState,
                    )

                    Spacer(
                        modifier = Modifier
                            .size(appDimens.value24dp),
                    )

                    // ERROR and any state not listed render nothing below the top bar and spacer.
                    when (loginState) {
                        is LoginDomainState.CreateProfile -> {
                            MobileCommonCreateProfileScreen(
                                modifier = Modifier
                                    .padding(
                                        bottom = appDimens.value16dp,
                                    ),
                                data = loginState.profile,
                                onModifyProfile = viewModel::modifyProfile,
                                onNavigateBack = viewModel::forceMoveBackWithState,
                                modifyProfileStateError = loginState.loginStateErrorBlock?.internalError,
                            )
                        }

                        is LoginDomainState.ChooseProfile -> {
                            MobileLoginChooseProfileScreen(
                                profilesUiData = loginState.profilesUiData,
                                onEditProfile = { profile ->
                                    viewModel.onEditProfile(
                                        profile = profile,
                                        profileState = loginState,
                                        dialogManager = dialogManager,
                                    )
                                },
                                onProfileClicked = { profile ->
                                    viewModel.onProfileClicked(
                                        profile = profile,
                                        profileState = loginState,
                                        dialogManager = dialogManager,
                                    )
                                },
                            )
                        }

                        is LoginDomainState.SelectKidsProfileType -> {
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
                            // Falls back to an empty string when no pid is stored.
                            MobileLoginProviderScreen(
                                loginState,
                                viewModel.useCase.repository.loginSharedPrefDataSource.sharedPreferencesGet.getPid() ?: "",
                                viewModel::searchByUrl,
                                onActivationCodeClickedStb,
                                { first, second -> viewModel.onProviderSelected(first, second) },
                                onClickEmptyArea,
                            )
                        }

                        is LoginDomainState.ERROR -> {
                        }

                        is LoginDomainState.ChangeLanguage -> {
                            MobileLoginLanguageScreen(
                                flow = loginState,
                                onLanguageChanged = viewModel::onLanguageChanged,
                            )
                        }

                        is LoginDomainState.CredentialLink -> {
                            // CredentialLink reuses the pin-code screen. Missing error fields pass
                            // as null, and the serial number passes as an empty string. The second
                            // submit argument is ignored.
                            MobileLoginPinCodeScreen(
                                loginState.loginStateErrorBlock,
                                loginState.loginStateErrorBlock?.serialNumber ?: "",
                                { viewModel.clearError() },
                                loginState.loginStateErrorBlock?.internalError,
                                loginState.loginStateErrorBlock?.errorMessage,
                                loginState.loginStateErrorBlock?.errorCode,
                                { password, _ ->
                                    viewModel.onPinCodeSubmitted(password = password)
                                },
                            )
                        }

                        is LoginDomainState.ExternalLogin -> {
                            MobileExternalLogin(
                                onSubscribeClicked = viewModel::onChangeStateToMsisdnNumber,
                            )
                        }

                        is LoginDomainState.CredentialUsPsw -> {
                            // A non-null sub state picks the phone/email screen. Otherwise the
                            // plain login/password screen is shown.
                            if (loginState.credentialUsPswSubState != null) {
                                // The back lambda is remembered without keys, so it keeps the
                                // onNavigateBack captured at first composition even if a different
                                // one is passed later.
                                MobileLoginPhoneEmailScreen(
                                    loginState,
                                    viewModel::onNextCredentialUsPswStateClick,
                                    { login, password, subState ->
                                        viewModel.onSignUpCredentialsProvided(login, password, subState)
                                    },
                                    { viewModel.clearError() },
                                    viewModel::onCredentialUsPswStateChanged,
                                    remember { { onNavigateBack() } },
                                )
                            } else {
                                MobileLoginCredentialUSPSW(
                                    loginState,
                                    onActivationCodeClickedStb,
                                    remember { { onNavigateBack() } },
                                    { login, password, subState ->
                                        viewModel.onSignUpCredentialsProvided(login, password, subState)
                                    },
                                    viewModel::onCredentialUsPswStateChanged,
                                    onClickEmptyArea,
                                )
                            }
                        }

                        is LoginDomainState.TOA -> {
                            // Declining does not navigate here. It only raises showToaInfoError,
                            // which opens the dialog further down.
                            MobileLoginToaScreen(
                                toaAnnouncement = loginState.toaAnnouncement,
                                onStartSubscription = viewModel::onSubscribe,
                                onToaDecline = remember {
                                    {
                                        showToaInfoError.value = true
                                    }
                                },
                            )
                        }

                        is LoginDomainState.SecurityCode -> {
                            MobileLoginSecurityCodeScreen(
                                loginState.loginStateErrorBlock,
                                loginState.loginStateErrorBlock?.serialNumber ?: "",
                                { viewModel.clearError() },
                                loginState.loginStateErrorBlock?.internalError,
                                loginState.loginStateErrorBlock?.errorMessage,
                                loginState.loginStateErrorBlock?.errorCode,
                                { password, _ ->
                                    viewModel.onProceedSecurityCode(
                                        password = password,
                                        currentFlowState = loginState,
                                    )
                                },
                            )
                        }

                        is LoginDomainState.InAppRegistrationState -> {
                            MobileSignUpScreen(
                                loginState.inAppState,
                                viewModel::onProceedSignUpBasicInfo,
                                loginState.loginStateErrorBlock,
                                loginState.loginStateErrorBlock?.internalError,
                                loginState.subscriber,
                                loginState.infoMessage,
                                onActivationCodeClickedStb,
                            )
                        }

                        is LoginDomainState.ForgotPassword -> {
                            ForgotPasswordScreen(
                                loginState,
                                viewModel::onForgotPasswordSubmitted,
                                loginState.loginStateErrorBlock?.serialNumber ?: "",
                                loginState.loginStateErrorBlock?.errorCode,
                                loginState.loginStateErrorBlock?.internalError,
                                loginState.passwordState,
                                loginState.infoMessage,
                                onActivationCodeClickedStb,
                            )
                        }

                        is LoginDomainState.VerifySmsCode -> {
                            // Without a start time the countdown starts now. Without a retrieve
                            // period it uses 60_000 ms, which is one minute.
                            val timeout = loginState.spamTimeStart?.toLong() ?: System.currentTimeMillis()
                            val spamTimeRetrieve = loginState.codeTimeRetrieve?.toLong() ?: 60_000L

                            MobileVerifyPhoneScreen(
                                loginState.phoneNumber,
                                viewModel::onVerifySmsSubmitted,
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

                // Emitted after the form column, so it follows the form in the enclosing layout's
                // order.
                MobileCommonErrorComponent()

                // The dialog stays up while the flag is true. Both buttons clear the flag first,
                // so the dialog closes even if onCreateAccount navigates away.
                if (isSnackBarVisible.value) {
                    MobileLoginDialog(
                        onDismissRequest = remember { { isSnackBarVisible.value = false } },
                        onConfirmDecline = remember {
                            {
                                // Cleared before onCreateAccount so the dialog does not reappear
                                // on return to this state.
                                isSnackBarVisible.value = false
                                onCreateAccount()
                            }
                        },
                        declineButtonLabel = LocalAppLocalizator.current.engine.translateById(R.string.continue_to_create_account),
                        selectButtonLabel = LocalAppLocalizator.current.engine.translateById(R.string.create_account_qr_label),
                        headerText = LocalAppLocalizator.current.engine.translateById(R.string.continue_),
                    )
                }

                // Raised by the TOA decline callback above. Confirming here clears the flag and
                // then moves the flow back one state.
                if (showToaInfoError.value) {
                    // The confirm lambda is keyed on viewModel, so a new view model rebuilds it.
                    // The dismiss lambda has no keys and keeps the first captured state.
                    MobileLoginDialog(
                        onDismissRequest = remember { { showToaInfoError.value = false } },
                        onConfirmDecline = remember(viewModel) {
                            {
                                showToaInfoError.value = false
                                viewModel.forceMoveBackWithState()
                            }
                        },
                        declineButtonLabel = LocalAppLocalizator.current.engine.translateById(R.string.toa_error),
                        headerText = LocalAppLocalizator.current.engine.translateById(R.string.button_decline),
                    )
                }
            } else {
                // Reached only when recomposition is skipped. This keeps the previous output in
                // place.
                composer.skipToGroupEnd()
            }

            Unit
        }
    }
}
