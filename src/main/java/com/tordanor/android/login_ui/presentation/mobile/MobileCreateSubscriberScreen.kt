/*
 * Renders the in-app sign-up form and turns its four inputs into one registration request. Email
 * and username are checked against local regular expressions on every recomposition. Password and
 * confirmation checks are handed to a remembered PasswordLogic, and these checks plus the current
 * error block feed one submit-enabled flag. Submitting, from the button or the keyboard Done
 * action on the confirmation field, sends a Subscriber wrapped in
 * InAppRegistration.CreateAccountAction through the action callback, while back and the sign-in
 * link send LoginAction.BackAction. Error blocks from the caller are copied into local state that
 * drives an error toast drawn over a layout that is fixed-width and centred on non-phone devices
 * and full-width on phones.
 */
package com.tordanor.android.login_ui.presentation.mobile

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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import java.util.regex.Pattern
import kotlin.reflect.KFunction1

/**
 * The caller sees results only through action, because all form text lives in remembered state
 * here or inside PasswordLogic. loginStateErrorBlock is the latest error from the caller.
 * passwordRegex and isPasswordRegexEnabled reach PasswordLogic only at first composition, because
 * the remember call that creates it has no keys, so later changes to either argument are not
 * picked up.
 */
@Composable
fun MobileCreateSubscriberScreen(
    action: KFunction1<LoginAction, Unit>,
    loginStateErrorBlock: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    passwordRegex: String?,
    isPasswordRegexEnabled: Boolean,
) {
    // System back leaves this screen by dispatching the same BackAction as the sign-in link at the
    // bottom of the form.
    BackHandler {
        action(LoginAction.BackAction)
    }

    //region Resources
    val commonLocalResource = LocalAppLocalizator.current
    // Label resource ids go to the input component unresolved, while error, title and button texts
    // are translated here through commonLocalResource.translateStringRes.
    val confirmPasswordRes = R.string.confirm_password
    val passwordRes = R.string.password
    val usernameRes = R.string.username
    val emailRes = R.string.email

    // Selects which of the two layout branches below is composed, read from the current context on
    // each recomposition.
    val isPhone = DeviceProperties.isPhone(LocalContext.current)
    //endregion

    //region States
    val emailText = remember { mutableStateOf(TextFieldValue("")) }
    // Email and username are held as TextFieldValue so cursor and selection survive recomposition.
    // Both start empty, which counts as not in error but keeps submit disabled.
    val usernameText = remember { mutableStateOf(TextFieldValue("")) }

    // Created once for the lifetime of this composition and owns the password and confirmation
    // text, their errors and clear actions, and the submit flag read below.
    val passwordLogic = remember { PasswordLogic(passwordRegex, isPasswordRegexEnabled, false) }
    // Called on every recomposition, before any of the PasswordLogic getters used further down are
    // read.
    passwordLogic.Initialize()

    val emailPattern = Pattern.compile(".+@.+\\..+\$")
    // A username must be one or more characters from this set of ASCII letters, digits, whitespace
    // and the listed symbols. For example john_doe matches, while jöhn and a@b fail because ö and
    // @ are not in the set.
    val usernamePattern = Pattern.compile("^[a-zA-Z-0-9+#\$_\\-&*!?.\\s]+$")

    // While true, inputs report not focused, submit stays off and closeErrorInfo does nothing.
    // Both the new-error effect and the toast's spam-finished callback set it back to false.
    var isSpamDisabledInputs by remember { mutableStateOf(false) }
    val errorShowState = remember { mutableStateOf(false) }
    // Remembered without keys, yet it reads isSpamDisabledInputs and errorShowState through their
    // state holders, so each call sees current values rather than those from first composition.
    val closeErrorInfo: () -> Unit = remember {
        {
            if (!isSpamDisabledInputs) {
                errorShowState.value = false
            }
        }
    }
    // Local copy of the caller's error block. The toast displays it, and its spamBlockTime gates
    // submission.
    val errorState = remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    val emailIsError = remember { mutableStateOf(false) }
    val usernameIsError = remember { mutableStateOf(false) }

    // Kept as a state holder rather than a plain Boolean because the submit button receives the
    // holder itself.
    val isSubmitEnabled = remember { mutableStateOf(false) }

    // Both error flags are recomputed from the current text on every recomposition. A field is in
    // error only when it is non-empty and fails its pattern, so an untouched field shows no error
    // message.
    emailIsError.value = emailText.value.text.isNotEmpty() && !emailPattern.matcher(emailText.value.text).matches()
    usernameIsError.value = usernameText.value.text.isNotEmpty() && !usernamePattern.matcher(usernameText.value.text).matches()
    // Submit needs every one of these to hold: the password check passes (submitEnable when
    // PasswordLogic provides one, otherwise defState), the email is non-empty and valid, the
    // username is non-empty and valid, the current error has no spamBlockTime, and inputs are not
    // spam-disabled. For example, valid text in all four fields still yields false while the error
    // block carries a spamBlockTime.
    isSubmitEnabled.value = (passwordLogic.submitEnable ?: passwordLogic.defState).value
            && !emailIsError.value
            && emailText.value.text.isNotEmpty()
            && errorState.value?.spamBlockTime == null
            && !usernameIsError.value
            && usernameText.value.text.isNotEmpty()
            && !isSpamDisabledInputs

    // Focus chain for the keyboard Next actions runs from email to username to password to
    // confirmation, where Done submits instead.
    val emailFocusRequester = remember { FocusRequester() }
    val usernameFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    val confirmPasswordFocusRequester = remember { FocusRequester() }
    //endregion

    //region LaunchedEffects
    LaunchedEffect(loginStateErrorBlock) {
        // Runs whenever the caller passes a different error block. The toast becomes visible only
        // for a non-null block, and spam disabling is cleared so that each fresh error starts with
        // inputs enabled.
        errorState.value = loginStateErrorBlock
        errorShowState.value = errorState.value != null
        isSpamDisabledInputs = false
    }
    //endregion

    //region Styled
    val topSpacerSize = remember { mutableStateOf(0.dp) }
    // Both gap sizes are read here so the orientation effect below can choose between them.
    val topSpacerSizeFor172dp = appDimens.value172dp
    val topSpacerSizeFor30dp = appDimens.value30dp

    // Shared width for the title, fields and button, used only by the non-phone layout.
    val contentWidth = appDimens.value364dp
    val modifierContentWidth = Modifier.width(contentWidth)
    //endregion

    //region Actions
    val submit: () -> Unit = remember(action, passwordLogic) {
        {
            // Keyed on action and passwordLogic, but it reads the text and isSubmitEnabled holders
            // at call time, so the Subscriber carries the text current at the moment of
            // submission. The guard repeats the button's check because the keyboard Done action
            // reaches here even while submit is disabled.
            if (isSubmitEnabled.value) {
                action(
                    LoginAction.InAppRegistrationAction(
                        InAppRegistration.CreateAccountAction(
                            Subscriber(
                                email = emailText.value.text,
                                password = passwordLogic.getNewPasswordText().text,
                                username = usernameText.value.text,
                            )
                        )
                    )
                )
            }
        }
    }
    // Returned as state so the effect below can key on its value and rerun after a rotation.
    val isPortrait = isPortrait()
    //endregion

    Box(Modifier.fillMaxSize(1f), contentAlignment = Alignment.TopStart) {
        // Only one branch is composed, so the test tags shared by both branches appear on screen
        // just once.
        if (!isPhone) {
            // Uses the larger gap in portrait and the smaller one in landscape. Until this effect
            // first runs the gap is 0.dp, so the first frame is drawn without it.
            LaunchedEffect(isPortrait.value) {
                topSpacerSize.value = if (isPortrait.value) topSpacerSizeFor172dp else topSpacerSizeFor30dp
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Sized from the state written by the effect above, so a change of orientation
                // recomposes it with the new gap.
                Spacer(Modifier.size(topSpacerSize.value))

                val signUpText = commonLocalResource.translateStringRes(
                    R.string.sign_up
                )
                TextTitle1B32Bold(
                    text = signUpText,
                    color = appColors.textAndIcons.primary,
                    modifier = modifierContentWidth.padding(vertical = appDimens.value8dp)
                )
                Spacer(Modifier.size(appDimens.value24dp))

                // Each text change also tries to hide the error toast, while the clear icon only
                // empties the text and leaves the toast as it is.
                MobileLoginTextInputComponent(
                    textValue = emailText.value,
                    onTextChanged = {
                        emailText.value = it
                        closeErrorInfo()
                    },
                    labelRes = emailRes,
                    imeAction = ImeAction.Next,
                    icon = Icons.Filled.Clear,
                    keyboardType = KeyboardType.Email,
                    iconClick = {
                        emailText.value = TextFieldValue("")
                    },
                    keyboardActions = KeyboardActions(
                        onNext = {
                            usernameFocusRequester.requestFocus()
                        }
                    ),
                    requester = emailFocusRequester,
                    modifier = modifierContentWidth.semantics {
                        // These tags match those in the phone branch, so the same UI tests find
                        // each control on either kind of device.
                        testTag = "email_input"
                    },
                    isError = emailIsError.value,
                    supportText = commonLocalResource.translateStringRes(R.string.email_invalid_error),
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value16dp))

                MobileLoginTextInputComponent(
                    textValue = usernameText.value,
                    onTextChanged = {
                        usernameText.value = it
                        closeErrorInfo()
                    },
                    labelRes = usernameRes,
                    imeAction = ImeAction.Next,
                    icon = Icons.Filled.Clear,
                    keyboardType = KeyboardType.Text,
                    iconClick = {
                        usernameText.value = TextFieldValue("")
                    },
                    keyboardActions = KeyboardActions(
                        onNext = {
                            passwordFocusRequester.requestFocus()
                        }
                    ),
                    requester = usernameFocusRequester,
                    modifier = modifierContentWidth.semantics {
                        testTag = "username_input"
                    },
                    isError = usernameIsError.value,
                    supportText = commonLocalResource.translateStringRes(R.string.symbols_error),
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value16dp))

                // PasswordLogic owns the password text, its error state and its clearing. The
                // toast is hidden before the new text is passed on, and supportText is null when
                // PasswordLogic holds no current value.
                MobileLoginTextInputComponent(
                    textValue = passwordLogic.getNewPasswordText(),
                    onTextChanged = {
                        closeErrorInfo()
                        passwordLogic.newPasswordOnTextChanged(it)
                    },
                    labelRes = passwordRes,
                    imeAction = ImeAction.Next,
                    iconClick = passwordLogic.newPswClear,
                    keyboardActions = KeyboardActions(
                        onNext = {
                            confirmPasswordFocusRequester.requestFocus()
                        }
                    ),
                    requester = passwordFocusRequester,
                    keyboardType = KeyboardType.Password,
                    modifier = modifierContentWidth.semantics {
                        testTag = "password_input"
                    },
                    isError = passwordLogic.newPasswordIsError(),
                    supportText = passwordLogic.newPswValue?.errorMsg,
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value16dp))

                // Ends the focus chain: its Done action calls submit, which sends nothing unless
                // isSubmitEnabled is true.
                MobileLoginTextInputComponent(
                    textValue = passwordLogic.getConfirmPasswordText(),
                    onTextChanged = {
                        closeErrorInfo()
                        passwordLogic.confirmPswOnTextChanged(it)
                    },
                    labelRes = confirmPasswordRes,
                    imeAction = ImeAction.Done,
                    iconClick = passwordLogic.confirmPswClear,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            submit()
                        }
                    ),
                    requester = confirmPasswordFocusRequester,
                    keyboardType = KeyboardType.Password,
                    modifier = modifierContentWidth.semantics {
                        testTag = "confirm_password_input"
                    },
                    isError = passwordLogic.confirmPasswordIsError(),
                    supportText = passwordLogic.confirmPswValue?.errorMsg,
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value50dp))

                // Receives the isSubmitEnabled holder, so its enabled look follows the flag
                // recomputed above, and its click goes through the same guarded submit.
                BaseMobileButton(
                    modifier = Modifier
                        .height(appDimens.value48dp)
                        .then(modifierContentWidth)
                        .semantics { testTag = "submit_button" },
                    text = commonLocalResource.translateStringRes(
                        R.string.submit
                    ),
                    buttonClick = { submit() },
                    state = isSubmitEnabled,
                )

                Spacer(modifier = Modifier.height(appDimens.value20dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = appDimens.value20dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    val accountHaveText = commonLocalResource.translateStringRes(
                        R.string.account_do_you_have
                    )

                    TextLabel1B14Regular(
                        text = accountHaveText,
                        color = appColors.textAndIcons.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    val signInText = commonLocalResource.translateStringRes(
                        R.string.sign_in
                    )

                    // Tapping sign in leaves sign-up by sending BackAction, the same action as
                    // system back.
                    TextLabel1S14(
                        text = signInText,
                        color = appColors.textAndIcons.primary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(start = appDimens.value4dp)
                            .clickable { action(LoginAction.BackAction) }
                            .semantics {
                                testTag = "sign_in_button"
                            },
                    )
                }
            }
        } else {
            // Phone layout with the same fields, callbacks and state as the branch above, but full
            // width, start aligned, a smaller title and no orientation-dependent top gap. Any
            // change to field behaviour has to be made in both branches.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val signUpText = commonLocalResource.translateStringRes(
                    R.string.sign_up
                )
                TextTitle1B28Bold(
                    text = signUpText,
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = appDimens.value8dp)
                )
                Spacer(Modifier.size(appDimens.value24dp))

                // Wired the same way as the non-phone email field, with only the width modifier
                // different.
                MobileLoginTextInputComponent(
                    textValue = emailText.value,
                    onTextChanged = {
                        emailText.value = it
                        closeErrorInfo()
                    },
                    labelRes = emailRes,
                    imeAction = ImeAction.Next,
                    icon = Icons.Filled.Clear,
                    keyboardType = KeyboardType.Email,
                    iconClick = {
                        emailText.value = TextFieldValue("")
                    },
                    keyboardActions = KeyboardActions(
                        onNext = {
                            usernameFocusRequester.requestFocus()
                        }
                    ),
                    requester = emailFocusRequester,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            testTag = "email_input"
                        },
                    isError = emailIsError.value,
                    supportText = commonLocalResource.translateStringRes(R.string.email_invalid_error),
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value16dp))

                MobileLoginTextInputComponent(
                    textValue = usernameText.value,
                    onTextChanged = {
                        usernameText.value = it
                        closeErrorInfo()
                    },
                    labelRes = usernameRes,
                    imeAction = ImeAction.Next,
                    icon = Icons.Filled.Clear,
                    keyboardType = KeyboardType.Text,
                    iconClick = {
                        usernameText.value = TextFieldValue("")
                    },
                    keyboardActions = KeyboardActions(
                        onNext = {
                            passwordFocusRequester.requestFocus()
                        }
                    ),
                    requester = usernameFocusRequester,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            testTag = "username_input"
                        },
                    isError = usernameIsError.value,
                    supportText = commonLocalResource.translateStringRes(R.string.symbols_error),
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value16dp))

                MobileLoginTextInputComponent(
                    textValue = passwordLogic.getNewPasswordText(),
                    onTextChanged = {
                        closeErrorInfo()
                        passwordLogic.newPasswordOnTextChanged(it)
                    },
                    labelRes = passwordRes,
                    imeAction = ImeAction.Next,
                    iconClick = passwordLogic.newPswClear,
                    keyboardActions = KeyboardActions(
                        onNext = {
                            confirmPasswordFocusRequester.requestFocus()
                        }
                    ),
                    requester = passwordFocusRequester,
                    keyboardType = KeyboardType.Password,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            testTag = "password_input"
                        },
                    isError = passwordLogic.newPasswordIsError(),
                    supportText = passwordLogic.newPswValue?.errorMsg,
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value16dp))

                // As in the other branch, Done on the confirmation field calls the guarded submit
                // instead of moving focus.
                MobileLoginTextInputComponent(
                    textValue = passwordLogic.getConfirmPasswordText(),
                    onTextChanged = {
                        closeErrorInfo()
                        passwordLogic.confirmPswOnTextChanged(it)
                    },
                    labelRes = confirmPasswordRes,
                    imeAction = ImeAction.Done,
                    iconClick = passwordLogic.confirmPswClear,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            submit()
                        }
                    ),
                    requester = confirmPasswordFocusRequester,
                    keyboardType = KeyboardType.Password,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics {
                            testTag = "confirm_password_input"
                        },
                    isError = passwordLogic.confirmPasswordIsError(),
                    supportText = passwordLogic.confirmPswValue?.errorMsg,
                    isFocused = !isSpamDisabledInputs,
                singleLine = true,
                placeholder = null,
                )

                Spacer(Modifier.size(appDimens.value50dp))

                // Full-width version of the submit button, bound to the same isSubmitEnabled
                // holder.
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(appDimens.value48dp)
                        .semantics {
                            testTag = "submit_button"
                        },
                    text = commonLocalResource.translateStringRes(R.string.submit),
                    buttonClick = { submit() },
                    state = isSubmitEnabled,
                )

                Spacer(modifier = Modifier.height(appDimens.value20dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = appDimens.value20dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    val accountHaveText = commonLocalResource.translateStringRes(
                        R.string.account_do_you_have
                    )

                    TextLabel1B14Regular(
                        text = accountHaveText,
                        color = appColors.textAndIcons.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    val signInText = commonLocalResource.translateStringRes(
                        R.string.sign_in
                    )

                    // Phone version of the sign-in link, which also dispatches BackAction.
                    TextLabel1S14(
                        text = signInText,
                        color = appColors.textAndIcons.primary,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(start = appDimens.value4dp)
                            .clickable { action(LoginAction.BackAction) },
                    )
                }
            }
        }

        // Composed after the column inside the Box, so it is drawn over the form. When the spam
        // time ends, inputs are re-enabled locally before the caller's callback runs. Tapping the
        // toast and its own hide request both go through closeErrorInfo, so neither one hides it
        // while inputs are spam-disabled.
        MobileErrorToast(
            visible = errorShowState.value,
            loginErrorBlock = errorState.value,
            spamTimeFinishedEvent = {
                isSpamDisabledInputs = false
                spamTimeFinishedEvent()
            },
            onClick = {
                closeErrorInfo()
            },
            hideErrorToast = closeErrorInfo
        )
    }
}
