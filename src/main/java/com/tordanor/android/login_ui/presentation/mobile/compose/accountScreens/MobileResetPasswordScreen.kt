/*
 * Renders a password-reset form that takes an email address and sends it upward as a
 * forgot-password action. Phones get a left-aligned column, and other devices get a centred column
 * of fixed width. Local Compose state holds the typed email, whether it fails a loose address
 * pattern, and whether requests are blocked; the continue button, the keyboard Done key and input
 * focus all read these flags. Errors come in through the domain state, are copied into local state
 * by an effect and are shown in an error toast whose callbacks lift the block and recompute
 * whether continue is allowed.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import java.util.regex.Pattern

/**
 * Emits LoginAction values through clickAction and makes no request itself. A null domainState
 * means there is no error block and the default spam time applies. spamTimeFinishedEvent is called
 * only from the toast's first callback.
 */
@Composable
fun ResetPasswordScreen(
    domainState: LoginDomainState.ForgotPassword?,
    clickAction: (LoginAction) -> Unit,
    passwordResetSuccessState: InternalErrorResult?,
    spamTimeFinishedEvent: () -> Unit,
) {
    // A back press goes to the caller as BackAction instead of being handled here.
    BackHandler { clickAction(LoginAction.BackAction) }

    // Controls whether the toast is visible. It is set by the effect below and by spamDetected.
    var showError by remember { mutableStateOf(false) }
    // While true, the email input is passed isFocused = false. It is set by the request-limit
    // check and by spamDetected, and only the toast callbacks clear it.
    var requestBlocked by remember { mutableStateOf(false) }
    // This sets both flags in one step, which disables the input and shows the toast. It is
    // handed to the toast as its own trigger.
    val spamDetected = { requestBlocked = true; showError = true }
    // Mirrors the domain's error block so the toast gets it. It stays null when there is no domain
    // state.
    var errorState by remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    // Keyed on errorState and the domain's error block, this copies the domain's error block into
    // local state and shows the toast whenever one is present. It runs again when either differs
    // from its previous key.
    LaunchedEffect(errorState, domainState?.loginStateErrorBlock) {
        // Assigning errorState changes one of the effect's keys, so the effect runs once more and
        // then settles once both keys hold the same block.
        errorState = domainState?.loginStateErrorBlock
        // When the domain's block becomes null, the toast is hidden as well as cleared.
        showError = domainState?.loginStateErrorBlock != null
    }
    // Chooses between the phone layout and the centred layout below.
    val isPhoneDevices = DeviceProperties.isPhone(LocalContext.current)
    // The text starts empty, so continue starts disabled.
    var emailState by remember { mutableStateOf(TextFieldValue("")) }
    // True when the current text fails the pattern. It drives the input's error styling.
    var emailValidator by remember { mutableStateOf(false) }
    val emailPattern = Pattern.compile(".+@.+\\..+$")
    // An edit that makes the text longer than 80 characters is dropped, and the previous value is
    // kept.
    val maxEmailLength = 80
    var noMoreRequests by remember { mutableStateOf(false) }
    val emailFocusRequest = FocusRequester()

    // Uses the domain's block time in milliseconds, or 60000 ms when there is none.
    val spamTime = domainState?.loginStateErrorBlock?.spamBlockTime ?: (60 * 1000L)
    // Runs on every composition, so while the caller keeps passing one of these two results, both
    // flags are set back to true. Only the toast callbacks clear them.
    if (passwordResetSuccessState == InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_API_ARE_ALLOWED || passwordResetSuccessState == InternalErrorResult.PASSWORD_RESET_NO_MORE_REQUEST_FROM_THIS_EMAIL_ARE_ALLOWED) {
        noMoreRequests = true
        requestBlocked = true
    }
    // Passed to the buttons as their state. Both the buttons and the Done key read it before
    // sending.
    val continueEnabled = remember { mutableStateOf(false) }
    // The request limit overrides any earlier validation result.
    if (noMoreRequests) continueEnabled.value = false

    val isPortraitState = isPortrait()
    // Gives every element of the centred layout the same fixed width.
    val modifier = Modifier.width(appDimens.value364dp)

    // The toast is drawn after the column, so it sits on top of the form.
    Box {
        if (isPhoneDevices) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                TextTitle1B28Bold(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.reset_password),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp),
                    color = appColors.textAndIcons.primary,
                )
                Spacer(modifier = Modifier.height(appDimens.value8dp))
                TextTitle1B14Regular(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.email_to_reset),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = appDimens.value4dp),
                    color = appColors.textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(appDimens.value24dp))
                MobileLoginTextInputComponent(
                    textValue = emailState,
                    onTextChanged = { filteredValue ->
                        emailState = if (maxEmailLength >= filteredValue.annotatedString.text.length)
                            filteredValue else emailState
                        emailValidator = !emailPattern.matcher(emailState.annotatedString.text).matches()
                        continueEnabled.value = !emailValidator && emailState.annotatedString.text.isNotEmpty() && !noMoreRequests
                    },
                    labelRes = R.string.email,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done,
                    keyboardActions = KeyboardActions(onDone = {
                        if (continueEnabled.value) clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.SendAccountDataAction(Subscriber(email = emailState.text, password = "", username = ""))))
                    }),
                    iconClick = {},
                    singleLine = true,
                    placeholder = null,
                    isError = emailValidator,
                    supportText = LocalAppLocalizator.current.engine.translateById(R.string.email_invalid_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("reset_email_input"),
                    isFocused = !requestBlocked,
                    requester = emailFocusRequest
                )

                // This tall gap places the button well below the field on phones.
                Spacer(
                    modifier = Modifier.height(appDimens.value160dp)
                )

                // The click checks continueEnabled again, so a click while disabled sends nothing.
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(appDimens.value48dp)
                        .testTag("verify_continue_button"),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.verify_continue),
                    buttonClick = {
                        if (continueEnabled.value) clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.SendAccountDataAction(Subscriber(email = emailState.text, password = "", username = ""))))
                    },
                    state = continueEnabled
                )
            }
        } else {
            // Fills the screen and centres its children. Their width comes from the shared
            // fixed-width modifier.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The top gap is 336dp in portrait and 75dp in landscape.
                Spacer(modifier = Modifier.height(if (isPortraitState.value) appDimens.value336dp else appDimens.value75dp))
                TextTitle1B32Bold(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.reset_password),
                    modifier = Modifier
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp)
                        .then(modifier),
                    color = appColors.textAndIcons.primary,
                )
                Spacer(modifier = Modifier.height(appDimens.value8dp))
                TextTitle1B16Regular(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.email_to_reset),
                    modifier = Modifier
                        .padding(bottom = appDimens.value4dp)
                        .then(modifier),
                    color = appColors.textAndIcons.secondary,
                )

                Spacer(modifier = Modifier.size(appDimens.value24dp))
                // Has the same editing, validation and Done behaviour as the phone input. Only the
                // width comes from the shared modifier.
                MobileLoginTextInputComponent(
                    textValue = emailState,
                    onTextChanged = { filteredValue ->
                        emailState = if (maxEmailLength >= filteredValue.annotatedString.text.length)
                            filteredValue else emailState
                        emailValidator = !emailPattern.matcher(emailState.annotatedString.text).matches()
                        continueEnabled.value = !emailValidator && emailState.annotatedString.text.isNotEmpty() && !noMoreRequests
                    },
                    labelRes = R.string.email,
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Done,
                    keyboardActions = KeyboardActions(onDone = {
                        if (continueEnabled.value) clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.SendAccountDataAction(Subscriber(email = emailState.text, password = "", username = ""))))
                    }),
                    iconClick = {},
                    singleLine = true,
                    placeholder = null,
                    isError = emailValidator,
                    supportText = LocalAppLocalizator.current.engine.translateById(R.string.email_invalid_error),
                    modifier = modifier.testTag("reset_email_input"),
                    isFocused = !requestBlocked,
                    requester = emailFocusRequest
                )

                // The gap above the button is smaller here than in the phone layout.
                Spacer(
                    modifier = Modifier.height(appDimens.value40dp)
                )

                // Sends the same forgot-password action as the phone button, under the same
                // continueEnabled check.
                BaseMobileButton(
                    modifier = modifier
                        .height(appDimens.value48dp)
                        .testTag("verify_continue_button"),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.verify_continue),
                    buttonClick = {
                        if (continueEnabled.value) clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.SendAccountDataAction(Subscriber(email = emailState.text, password = "", username = ""))))
                    },
                    state = continueEnabled
                )
            }
        }

        // The arguments are, in order: visibility, error block, a callback that also notifies the
        // caller, a callback that only unblocks, the spam trigger and a time. The time is spamTime
        // only when it is above 60000 ms and null otherwise. For example, 120000 is passed, but
        // the 60000 default gives null.
        MobileErrorToast(
            showError,
            errorState,
            {
                // Tells the caller that the spam wait has ended before lifting the local block.
                spamTimeFinishedEvent()
                noMoreRequests = false
                requestBlocked = false
                // The noMoreRequests term is left out because noMoreRequests was just cleared.
                // Continue then depends only on the current email.
                continueEnabled.value = !emailValidator && emailState.annotatedString.text.isNotEmpty()
            },
            {
                // Lifts the block and recomputes continue the same way, without notifying the
                // caller.
                noMoreRequests = false
                requestBlocked = false
                continueEnabled.value = !emailValidator && emailState.annotatedString.text.isNotEmpty()
            },
            spamDetected,
            if (spamTime > 60 * 1000L) spamTime else null
        )
    }
}
