/*
 * Renders a username and password login form, choosing a centered, fixed-width layout on devices
 * that DeviceProperties does not report as phones and a full-width layout on phones. The text of
 * the two fields is kept in remembered state. On every recomposition that text is turned into
 * empty-field flags, which mark the fields as errors and, together with any spam block time and an
 * input-lock flag, decide whether submit is enabled. Each new domainState copies its error block
 * into local state, shows MobileErrorToast and clears the lock. The toast's callbacks set or clear
 * the lock, and clearing it also reports spamTimeFinishedEvent. Submit hands both raw texts and
 * the Context to submitClick, while the forgot-password and sign-up links go to action or
 * signUpWithRedirectLink.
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.provideCustomizedTitle
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlin.reflect.KFunction

/**
 * The caller owns every outcome through these callbacks. submitClick gets the username text, the
 * password text and the local Context. action must take no arguments, because both links invoke it
 * as () -> Unit. domainState also keys the effect that refreshes the error block.
 */
@Composable
fun MobileLoginCredentialUSPSW(
    domainState: LoginDomainState.CredentialUsPsw,
    spamTimeFinishedEvent: () -> Unit,
    signUpWithRedirectLink: () -> Unit,
    submitClick: (String, String, Context) -> Unit,
    action: KFunction<*>,
    exitDialog: () -> Unit,
) {
    // Parameters
    val passwordLabel = R.string.password
    // Both labels are resource ids passed as labelRes, and the tablet and phone branches use the
    // same pair.
    val usernameLabel = R.string.username_email
    BackHandler {
        // Back presses are handed to exitDialog rather than handled by this screen.
        exitDialog()
    }
    // Read once per composition and forwarded to submitClick from both the button and the keyboard
    // Done action.
    val context = LocalContext.current
    // isTablet picks between the two layout branches below. It does not change with orientation;
    // orientation only moves the tablet top margin.
    val isTablet = DeviceProperties.isPhone(context).not()

    // Fields
    val username = remember { mutableStateOf(TextFieldValue("")) }
    // Field values live in remembered state, so typed text survives recomposition. Wherever a
    // plain string is needed, the code reads annotatedString.text.
    val password = remember { mutableStateOf(TextFieldValue("")) }
    // Set to true by the toast's lock callback. While it is set, submit stays disabled, hideError
    // does nothing, and both inputs get isFocused = false. A new domainState or the toast's finish
    // callback clears it.
    val isSpamDisabledInputs = remember { mutableStateOf(false) }
    // Decides whether MobileErrorToast is shown. It becomes true when a new domainState carries an
    // error block and is cleared by hideError.
    val showError = remember { mutableStateOf(false) }
    // Hides the error toast unless the inputs are blocked by the spam timer
    val hideError: () -> Unit = remember {
        {
            // While the spam lock holds, edits and the clear icon cannot hide the toast.
            if (!isSpamDisabledInputs.value) {
                showError.value = false
            }
        }
    }
    // Copied from domainState.loginStateErrorBlock by the effect keyed on domainState. A non-null
    // spamBlockTime here keeps submit disabled even after the lock clears, until a new domainState
    // replaces it.
    val errorState = remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    // Written on every recomposition. It is a state object, so the keyboard Done lambdas read the
    // current value at the moment they fire.
    val isSubmitEnabled = remember { mutableStateOf(false) }
    // Both empty flags are recomputed from the field text on every recomposition and passed as
    // isError to the matching input.
    val isUsernameEmpty = remember { mutableStateOf(false) }
    val isPasswordEmpty = remember { mutableStateOf(false) }
    // Infer inputs empty state
    isUsernameEmpty.value = username.value.annotatedString.text.isEmpty()
    // Example: username "a" with an empty password gives isUsernameEmpty false and isPasswordEmpty
    // true. Only the password field is marked as an error, and inputsValid becomes false.
    isPasswordEmpty.value = password.value.annotatedString.text.isEmpty()
    // True only when both fields hold at least one character.
    val inputsValid =
        username.value.annotatedString.text.isNotEmpty() && password.value.annotatedString.text.isNotEmpty() && !isUsernameEmpty.value && !isPasswordEmpty.value
    // Submit needs valid inputs, no spamBlockTime on the current error block and no active input
    // lock. Example: with both fields filled but spamBlockTime set, this is false, so the button
    // and the Done action both stay disabled.
    val isShouldEnableButton = inputsValid && errorState.value?.spamBlockTime == null && !isSpamDisabledInputs.value
    isSubmitEnabled.value = isShouldEnableButton

    // The username requester is handed to its own input. The password requester receives focus
    // from the username field's Next action.
    val focusRequesterUsernameTextField = remember { FocusRequester() }
    val focusRequesterPasswordTextField = remember { FocusRequester() }
    // Signups
    val showSignup = remember {
        // remember has no keys here, so this is computed once when the composable enters
        // composition, and later domainState values do not change it. Sign-up shows only when the
        // config does not force-hide it and domainState enables either in-app or redirect sign-up.
        !AppConfigProvider.config.isForceHideSignUp
                && (domainState.isInAppEnable || domainState.isSignUpButtonEnable)
    }

    // Effects
    LaunchedEffect(key1 = domainState, block = {
        errorState.value = domainState.loginStateErrorBlock
        showError.value = errorState.value != null
        isSpamDisabledInputs.value = false
    })

    // Orientation state
    val topMargin = remember { mutableStateOf(0.dp) }
    // Layout
    val topMarginPort = appDimens.value172dp
    // topMargin starts at 0.dp and is only written by the tablet branch's effect: portrait uses
    // the 172dp dimension, landscape the 30dp one.
    val topMarginLand = appDimens.value30dp
    // Caps the width of the tablet form's title, inputs and button. The phone branch uses
    // fillMaxWidth instead.
    val maxWidth = appDimens.value364dp
    val maxWidthModifier = Modifier.width(maxWidth)
    // isPortrait gives a state read through .value, and it keys the tablet margin effect.
    val isPortrait = isPortrait()
    // imePadding keeps the content clear of the soft keyboard. The toast is placed last in this
    // Box, so it draws over whichever layout branch is active.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .semantics { }
    ) {
        if (isTablet) {
            // Re-runs on each orientation change, moving the spacer above the title between the
            // portrait and landscape margins. Until the first run, the spacer is 0.dp.
            LaunchedEffect(key1 = isPortrait.value, block = {
                topMargin.value = if (isPortrait.value) topMarginPort else topMarginLand
            })
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(topMargin.value))
                TextTitle1B32Bold(
                    modifier = maxWidthModifier.padding(top = appDimens.value8dp, bottom = appDimens.value8dp),
                    color = appColors.textAndIcons.primary,
                    text = provideCustomizedTitle(LocalAppLocalizator.current, LocalConfiguration.current.locale)
                )
                Spacer(modifier = Modifier.size(appDimens.value24dp))
                // Username input: Next moves focus to the password field, the trailing icon clears
                // the text, and every edit calls hideError. supportText is passed here only, not
                // to the password field.
                MobileLoginTextInputComponent(
                    modifier = maxWidthModifier.semantics { },
                    textValue = username.value,
                    onTextChanged = {
                        username.value = it
                        hideError()
                    },
                    labelRes = usernameLabel,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                    keyboardActions = KeyboardActions(
                        onNext = {
                            focusRequesterPasswordTextField.requestFocus()
                        }
                        ),
                    requester = focusRequesterUsernameTextField,
                    isError = isUsernameEmpty.value,
                    supportText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    isFocused = isSpamDisabledInputs.value.not(),
                    iconClick = { username.value = TextFieldValue(""); hideError() },
                    singleLine = true,
                    placeholder = null,
                )
                Spacer(modifier = Modifier.size(appDimens.value16dp))
                // Password input. Done submits only when isSubmitEnabled is true, matching the
                // button's enabled state, and its icon callback does nothing.
                MobileLoginTextInputComponent(
                    modifier = maxWidthModifier.semantics { },
                    textValue = password.value,
                    onTextChanged = {
                        password.value = it
                        hideError()
                    },
                    labelRes = passwordLabel,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (isSubmitEnabled.value) {
                                submitClick(username.value.annotatedString.text, password.value.annotatedString.text, context)
                            }
                        }
                    ),
                    requester = focusRequesterPasswordTextField,
                    isError = isPasswordEmpty.value,
                    isFocused = isSpamDisabledInputs.value.not(),
                    iconClick = {},
                    singleLine = true,
                    placeholder = null,
                )
                // With forgot-password enabled, a 16dp spacer, the link and a 31dp spacer sit
                // above the button. Without it, a single 68dp spacer takes their place.
                if (AppConfigProvider.config.isForgotEnable) {
                    Spacer(modifier = Modifier.size(appDimens.value16dp))
                    Column(
                        modifier = maxWidthModifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TextLabel1S14(
                            modifier = Modifier
                                .wrapContentSize()
                                .testTag("FORGOT_PASSWORD")
                                .noRippleClickable {
                                    // action is called as a plain no-argument function (KFunction.call
                                    // would need kotlin-reflect), so it must need no arguments.
                                    (action as () -> Unit)()
                                },
                            text = LocalAppLocalizator.current.translateStringRes(R.string.forgot_password),
                            color = appColors.textAndIcons.primary
                        )
                    }
                    Spacer(modifier = Modifier.size(appDimens.value31dp))
                } else {
                    Spacer(modifier = Modifier.size(appDimens.value68dp))
                }
                // Clicks submit the current texts. Taps are gated by enabled = isSubmitEnabled,
                // not by a check inside buttonClick.
                BaseMobileButton(
                    modifier = Modifier
                        .height(appDimens.value48dp)
                        .then(maxWidthModifier)
                        .semantics { },
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    buttonClick = {
                        submitClick(username.value.annotatedString.text, password.value.annotatedString.text, context)
                    },
                    enabled = isSubmitEnabled.value
                )
                Spacer(modifier = Modifier.height(appDimens.value20dp))
                // showSignup was fixed when the composable first entered composition.
                if (showSignup) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = appDimens.value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextLabel1B14Regular(
                            color = appColors.textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.do_not_have_account),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        TextLabel1S14(
                            modifier = Modifier
                                .padding(start = appDimens.value4dp)
                                .testTag("sign_up_button")
                                .clickable {
                                    // Redirect sign-up takes priority, and otherwise the link
                                    // calls action, the same function as forgot password. Example:
                                    // isInAppEnable true with isSignUpButtonEnable false shows the
                                    // link and calls action.
                                    if (domainState.isSignUpButtonEnable) {
                                        signUpWithRedirectLink()
                                    } else {
                                        (action as () -> Unit)()
                                    }
                                },
                            text = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                            color = appColors.textAndIcons.primary,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        } else {
            // Phone layout. It has the same fields, callbacks, enable rules and spacing as the
            // tablet branch, but is start-aligned and full-width, uses a different title component
            // and has no orientation-dependent top spacer.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TextTitle1B28Bold(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = appDimens.value8dp, bottom = appDimens.value8dp)
                        .semantics { },
                    color = appColors.textAndIcons.primary,
                    text = provideCustomizedTitle(LocalAppLocalizator.current, LocalConfiguration.current.locale)
                )
                Spacer(modifier = Modifier.size(appDimens.value24dp))
                MobileLoginTextInputComponent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { },
                    textValue = username.value,
                    onTextChanged = {
                        username.value = it
                        hideError()
                    },
                    labelRes = usernameLabel,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                    keyboardActions = KeyboardActions(
                        onNext = {
                            focusRequesterPasswordTextField.requestFocus()
                        }
                    ),
                    requester = focusRequesterUsernameTextField,
                    isError = isUsernameEmpty.value,
                    supportText = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error),
                    isFocused = isSpamDisabledInputs.value.not(),
                    iconClick = { username.value = TextFieldValue(""); hideError() },
                    singleLine = true,
                    placeholder = null,
                )
                Spacer(modifier = Modifier.size(appDimens.value16dp))
                MobileLoginTextInputComponent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics { },
                    textValue = password.value,
                    onTextChanged = {
                        password.value = it
                        hideError()
                    },
                    labelRes = passwordLabel,
                    // The field masks its text for a password keyboard.
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (isSubmitEnabled.value) {
                                submitClick(username.value.annotatedString.text, password.value.annotatedString.text, context)
                            }
                        }
                    ),
                    requester = focusRequesterPasswordTextField,
                    isError = isPasswordEmpty.value,
                    isFocused = isSpamDisabledInputs.value.not(),
                    iconClick = {},
                    singleLine = true,
                    placeholder = null,
                )
                // Same spacing rule as the tablet branch, except that here the link sits directly
                // in the outer Column.
                if (AppConfigProvider.config.isForgotEnable) {
                    Spacer(modifier = Modifier.size(appDimens.value16dp))
                    TextLabel1S14(
                        modifier = Modifier
                            .testTag("FORGOT_PASSWORD")
                            .wrapContentSize()
                            .noRippleClickable {
                                (action as () -> Unit)()
                            },
                        text = LocalAppLocalizator.current.translateStringRes(R.string.forgot_password),
                        color = appColors.textAndIcons.primary
                    )
                    Spacer(modifier = Modifier.size(appDimens.value31dp))
                } else {
                    Spacer(modifier = Modifier.size(appDimens.value68dp))
                }
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(appDimens.value48dp)
                        .semantics { },
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    buttonClick = {
                        submitClick(username.value.annotatedString.text, password.value.annotatedString.text, context)
                    },
                    enabled = isSubmitEnabled.value
                )
                Spacer(modifier = Modifier.height(appDimens.value20dp))
                if (showSignup) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = appDimens.value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextLabel1B14Regular(
                            color = appColors.textAndIcons.primary,
                            text = LocalAppLocalizator.current.translateStringRes(R.string.do_not_have_account),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        TextLabel1S14(
                            modifier = Modifier
                                .padding(start = appDimens.value4dp)
                                .testTag("sign_up_button")
                                .clickable {
                                    // Same choice as the tablet sign-up link: redirect when
                                    // isSignUpButtonEnable is true, otherwise action.
                                    if (domainState.isSignUpButtonEnable) {
                                        signUpWithRedirectLink()
                                    } else {
                                        (action as () -> Unit)()
                                    }
                                },
                            text = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                            color = appColors.textAndIcons.primary,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
        // Arguments are positional. The toast gets the visibility flag and the error block, then a
        // callback that clears the lock and reports spamTimeFinishedEvent, then one that sets the
        // lock, and last hideError, which does nothing while the lock is set.
        MobileErrorToast(
            showError.value,
            errorState.value,
            {
                // Clearing the lock alone does not re-enable submit while errorState still has a
                // spamBlockTime. A new domainState is needed for that.
                isSpamDisabledInputs.value = false
                spamTimeFinishedEvent()
            },
            { isSpamDisabledInputs.value = true },
            hideError
        )
    }
}
