/*
 * Builds the mobile Compose sign-in UI: a screen with a phone tab and an e-mail tab, and the
 * user-name and password form shown on the e-mail tab. The tabbed screen reads the sub state and
 * error block from LoginDomainState.CredentialUsPsw, picks which form to compose, and owns the
 * error toast's visibility. It passes hideError down so that typing in a form closes the toast.
 * User choices leave only as LoginAction values through action or onSubStateChanged, or as
 * credentials through submitClick. Neither composable changes the domain state itself, so a tab
 * switches only once the caller supplies a new sub state.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow

import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

import kotlin.reflect.KFunction1

/**
 * Keeps the typed user name and password in local state and recomputes from them, on every
 * recomposition, whether submitting is allowed. Submitting hands the raw text to submitClick, and
 * the other links dispatch forgot-password or sign-up actions.
 */
@Composable
fun MobileLoginByEmailOrUserNameScreen(submitClick: (context: Context, userName: String, password: String) -> Unit,
                                       signUpWithRedirectLink: () -> Unit,
                                       isSpamDisabledInputs: Boolean, domainState: LoginDomainState.CredentialUsPsw,
                                       hideErrorToastLambda: () -> Unit, action: KFunction1<LoginAction, Unit>) {

    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // Decides field width: phones stretch the form to full width, while other devices use a fixed
    // width.
    val isPhone = DeviceProperties.isPhone(context)

    // Remembered state survives recomposition but not leaving composition, so switching to the
    // phone tab and back starts with empty fields.
    val usrNameValue = remember { mutableStateOf(TextFieldValue("")) }
    val passwordValue = remember { mutableStateOf(TextFieldValue("")) }

    // The submit rule blocks while this holds a block with a non-null spamBlockTime; at null, that
    // check passes.
    val errorState = remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    val isSubmitEnabled = remember { mutableStateOf(false) }

    val emailErrorState = remember { mutableStateOf(false) }
    val passwordErrorState = remember { mutableStateOf(false) }

    // Both flags mean "field is empty" and are rewritten on every recomposition from the current
    // text.
    passwordErrorState.value = passwordValue.value.annotatedString.text.isEmpty()
    emailErrorState.value = usrNameValue.value.annotatedString.text.isEmpty()

    LaunchedEffect(Unit){
        // Runs only once, on first composition; the recomputation below is what keeps the flag
        // current as the user types.
        isSubmitEnabled.value = passwordValue.value.annotatedString.text.isNotEmpty() && usrNameValue.value.annotatedString.text.isNotEmpty()
            && !passwordErrorState.value && !emailErrorState.value
            && errorState.value?.spamBlockTime == null && !isSpamDisabledInputs
    }

    // Enabled only when both fields have text and inputs are not spam-disabled. For example, user
    // "a" with an empty password sets passwordErrorState, so submit stays off.
    isSubmitEnabled.value = passwordValue.value.annotatedString.text.isNotEmpty() && usrNameValue.value.annotatedString.text.isNotEmpty()
        && !passwordErrorState.value && !emailErrorState.value
        && errorState.value?.spamBlockTime == null && !isSpamDisabledInputs

    val usrNameFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }

    // Evaluated once per composition lifetime, so later domainState values do not change it. It
    // stays hidden whenever the app config forces sign-up off.
    val isSignUpVisible = remember {
        !AppConfigProvider.config.isForceHideSignUp && (domainState.isInAppEnable || domainState.isSignUpButtonEnable)
    }

    val fieldsModifier = if (isPhone) Modifier.fillMaxWidth(1f) else Modifier.width(appDimens.value364dp)

    // On entry, drops focus from the user-name field and hides the soft keyboard, so the form
    // opens without the keyboard raised.
    LaunchedEffect(Unit) {
        usrNameFocusRequester.freeFocus()
        keyboardController?.hide()
    }

    Column(
        modifier = Modifier.fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // Every edit also hides the error toast. The keyboard's Next action moves focus to the
        // password field, and the trailing icon clears the text.
        MobileLoginTextInputComponent(
            keyboardType = KeyboardType.Text,
            modifier = fieldsModifier
                .semantics { this.contentDescription = "usrNnField" },
            textValue = usrNameValue.value,
            onTextChanged = { inputText ->
                usrNameValue.value = inputText
                hideErrorToastLambda()
            },
            labelRes = R.string.username_email,
            keyboardActions = KeyboardActions(onNext = {
                passwordFocusRequester.requestFocus()
            }),
            requester = usrNameFocusRequester,
            singleLine = true,
            placeholder = null,
            supportText = LocalAppLocalizator.current.engine.translateById(R.string.symbols_error),
            iconClick = { usrNameValue.value = TextFieldValue("") },
            isFocused = !isSpamDisabledInputs
        )
        Spacer(modifier = Modifier.height(appDimens.value16dp))

        // Done on the keyboard submits only when the submit rule currently allows it.
        MobileLoginTextInputComponent(
            keyboardType = KeyboardType.Password,
            modifier = fieldsModifier
                .semantics { this.contentDescription = "returnField" },
            textValue = passwordValue.value,
            onTextChanged = { inputText ->
                passwordValue.value = inputText
                hideErrorToastLambda()
            },
            labelRes = R.string.password,
            keyboardActions = KeyboardActions(onDone = {
                if (isSubmitEnabled.value) {
                    submitClick(context, usrNameValue.value.annotatedString.text,
                        passwordValue.value.annotatedString.text)
                }
            }),
            requester = passwordFocusRequester,
            singleLine = true,
            placeholder = null,
            iconClick = { passwordValue.value = TextFieldValue("") },
            isFocused = !isSpamDisabledInputs
        )
        Spacer(modifier = Modifier.size(appDimens.value16dp))

        // Wraps the link in a column of the fields' width so that it lines up with the left edge
        // of the inputs.
        Column(modifier = fieldsModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {


            TextLabel1S14(
                modifier = Modifier
                    .wrapContentSize()
                    .testTag("FORGOT_PASSWORD")
                    .clickable(onClick = {
                        action(LoginAction.ForgotPasswordAction(ForgotPassword.SelectBeginStateAction))
                    }),
                text = LocalAppLocalizator.current.engine.translateById(id = R.string.forgot_password),
                color = appColors.textAndIcons.primary)
        }
        Spacer(modifier = Modifier.height(appDimens.value16dp))

        // The MutableState itself is passed, so the button reads the latest value of the submit
        // rule. Its click forwards the current text to submitClick without rechecking it.
        BaseMobileButton(
            modifier = fieldsModifier
                .height(appDimens.value48dp)
                .semantics { this.contentDescription = "sign_in_button" },
            text = LocalAppLocalizator.current.engine.translateById(R.string.submit),
            buttonClick = {
                submitClick(context, usrNameValue.value.annotatedString.text, passwordValue.value.annotatedString.text)
            },
            state = isSubmitEnabled,
        )
        Spacer(modifier = Modifier.height(appDimens.value20dp))

        // Example: with isInAppEnable true and isSignUpButtonEnable false, the link shows and
        // starts in-app registration. With isSignUpButtonEnable true, it opens the redirect link
        // instead.
        if (isSignUpVisible) {
            Row(modifier = Modifier
                .fillMaxWidth(1f)
                .padding(bottom = appDimens.value20dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top) {

                TextLabel1B14Regular(text = LocalAppLocalizator.current.engine.translateById(R.string.do_not_have_account),
                    color = appColors.textAndIcons.primary, maxLines = 1, overflow = TextOverflow.Ellipsis)

                TextLabel1S14(text = LocalAppLocalizator.current.engine.translateById(R.string.sign_up),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier
                        .padding(start = appDimens.value4dp)
                        .testTag("sign_up_button")
                        .clickable(onClick = {
                            if (domainState.isSignUpButtonEnable) signUpWithRedirectLink()
                            else action(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
                        }),
                    fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The sign-in step with a phone and an e-mail tab. The tab follows the use case's sub state, and
 * picking the other tab asks the use case for that sub state. The phone tab sends the number for an
 * SMS code; the e-mail tab sends the user name and password through submitClick.
 */
@Composable
fun MobileLoginPhoneEmailScreen(
    domainState: LoginDomainState.CredentialUsPsw,
    action: KFunction1<LoginAction, Unit>,
    submitClick: (String, String, Context) -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    onSubStateChanged: KFunction1<LoginAction, Unit>,
    signUpWithRedirectLink: () -> Unit,
) {
    val subState = domainState.credentialUsPswSubState
    val errorBlock = domainState.loginStateErrorBlock
    // Toast visibility is local to this screen, and the error block itself comes from the domain
    // state.
    val showError = remember { mutableStateOf(false) }
    // Passed to the e-mail form to disable its inputs. Here it is only reset to false, when the
    // toast reports that the spam time is over.
    val isSpamDisabledInputs = remember { mutableStateOf(false) }
    // Remembered so the same lambda instance is handed to both forms and the toast across
    // recompositions.
    val hideError: () -> Unit = remember { { showError.value = false } }
    // Each new error block from the use case shows the toast again.
    LaunchedEffect(errorBlock) { showError.value = errorBlock != null }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Index 0 is the phone tab. Any other sub state selects index 1, the e-mail tab.
            TabRow(
                modifier = Modifier.fillMaxWidth(),
                tabIndex = if (subState is CredentialUsPswSubState.Phone) 0 else 1,
            ) {
                for ((label, tab) in listOf(R.string.phone_number to "PHONE_TAB", R.string.email to "EMAIL_TAB")) {
                    Box(
                        modifier = Modifier
                            .testTag(tab)
                            .clickable {
                                val phone = tab == "PHONE_TAB"
                                // Because "is" binds tighter than "!=", this compares the tapped
                                // tab with the current one and dispatches only on a real change.
                                // Tapping EMAIL_TAB while on Phone gives false != true, so Email
                                // is requested. Tapping PHONE_TAB while on Phone does nothing.
                                if (phone != subState is CredentialUsPswSubState.Phone) {
                                    // A newly selected phone sub state starts with both of its
                                    // values null.
                                    onSubStateChanged(LoginAction.SelectUswPasStateAction(if (phone) CredentialUsPswSubState.Phone(null, null) else CredentialUsPswSubState.Email))
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        TextLabel1S14(text = LocalAppLocalizator.current.engine.translateById(label), color = appColors.textAndIcons.primary)
                    }
                }
            }
            Spacer(modifier = Modifier.height(appDimens.value24dp))
            if (subState is CredentialUsPswSubState.Phone) {
                // The spam block start falls back to 0 when there is no error block.
                MobileLoginByPhoneScreen(
                    errorBlock?.internalError,
                    errorBlock,
                    signUpWithRedirectLink,
                    action,
                    subState.phonePrefix,
                    errorBlock?.spamBlockTimeStart ?: 0L,
                    subState.remainsSeconds,
                    domainState,
                    hideError,
                )
            } else {
                // Adapts the argument order from (context, user, password) to the (user, password,
                // context) order that submitClick takes.
                MobileLoginByEmailOrUserNameScreen(
                    { context, userName, password -> submitClick(userName, password, context) },
                    signUpWithRedirectLink,
                    isSpamDisabledInputs.value,
                    domainState,
                    hideError,
                    action,
                )
            }
        }
        // Drawn last in the Box, so it sits above the tabs and forms. When the spam time ends, it
        // re-enables the inputs before forwarding the event.
        MobileErrorToast(
            visible = showError.value,
            loginErrorBlock = errorBlock,
            spamTimeFinishedEvent = {
                isSpamDisabledInputs.value = false
                spamTimeFinishedEvent()
            },
            onClick = hideError,
            hideErrorToast = hideError,
        )
    }
}
