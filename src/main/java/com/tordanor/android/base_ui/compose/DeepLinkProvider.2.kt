/*
 * Renders a sign-up form in Jetpack Compose with email, username, password and
 * password-confirmation fields, and reports every outcome through one three-string callback. The
 * typed text lives in remembered state. Each recomposition recomputes a per-field error flag and
 * one combined flag, and that combined flag gates both the submit button and the keyboard Done
 * action. The caller passes the server-side result in as a LoginStateErrorBlock. A LaunchedEffect
 * copies it into local state, shows an error toast and, when the result carries a spam block time,
 * disables the inputs until the toast reports that the block has ended. Phones get a full-width
 * layout, and other devices get a fixed-width centred column whose top offset depends on
 * orientation.
 */
package com.tordanor.android.base_ui.compose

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.localAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.utils.device.getPassMatcher

import java.util.regex.Pattern
import kotlin.reflect.KFunction3

/**
 * Holds no instance members; the composable lives in the companion object, so callers never need
 * an instance.
 */
abstract class DeepLinkProvider {
    companion object {

        @JvmStatic
        @Composable
        fun MobileCreateSubscriberScreen(
            action: KFunction3<String, String, String, Unit>,
            isSubmittingInProgress: LoginStateErrorBlock?,
            spamTimeFinishedEvent: () -> Unit,
        ) {
            // The context is read on every recomposition and is used both for the phone check and
            // for the resources behind the first password message.
            val context = LocalContext.current
            val isPhone = DeviceProperties.isPhone(context)

            // Back sends the same ("quit", "", "") triple as the sign-in link. The caller
            // therefore has to treat a first argument of "quit" with two empty strings as a
            // request to leave, not as an email address.
            BackHandler {
                action.invoke("quit", "", "")
            }

            // Plain remember keeps the text and selection across recompositions, but not across
            // configuration changes, because rememberSaveable is not used.
            var login by remember { mutableStateOf(TextFieldValue(text = "")) }
            var password1 by remember { mutableStateOf(TextFieldValue(text = "")) }
            var userName by remember { mutableStateOf(TextFieldValue(text = "")) }
            var password2 by remember { mutableStateOf(TextFieldValue(text = "")) }

            val emailPattern = Pattern.compile(".+@.+\\..+\$")
            val passPattern = getPassMatcher()
            // The name pattern accepts one or more Latin letters, digits, whitespace characters or
            // the symbols + # $ _ - & * ! ? and '.'. For example, "John Doe" passes and "Jöhn"
            // fails.
            val namePattern = Pattern.compile("^[a-zA-Z-0-9+#\$_\\-&*!?.\\s]+\$")

            // While this is true, all four fields are disabled and the combined flag is forced to
            // false. The effect below sets it from spamBlockTime, the toast's onSpamBlockStarted
            // sets it to true, and only the toast's time-finished callback clears it.
            val isSpamBlocked = remember { mutableStateOf(false) }
            val showErrorToast = remember { mutableStateOf(false) }
            // The lambda is remembered so that every field and the toast's onDismiss share the
            // same instance. While a spam block is active, it leaves the toast visible.
            val hideErrorToast: () -> Unit = remember {
                {
                    if (!isSpamBlocked.value) {
                        showErrorToast.value = false
                    }
                }
            }
            // This is a local copy of the latest result passed in by the caller. Its spamBlockTime
            // feeds the combined flag, and the whole block is handed to the toast.
            var isSubmittingError by remember { mutableStateOf<LoginStateErrorBlock?>(null) }

            // True means the form is complete and valid. Despite its name, it is the flag that
            // enables the submit button and the Done action.
            val submitError = remember { mutableStateOf(false) }
            val submitLoginError = remember { mutableStateOf(false) }
            val submitUserNameError = remember { mutableStateOf(false) }
            val submitPasswordError = remember { mutableStateOf(false) }
            val submitPasswordConfirmError = remember { mutableStateOf(false) }

            // This initializer runs only on the first composition. The value is reassigned below
            // on every recomposition, so this first text is only a starting value.
            var symbolPass by remember {
                val text: String
                if (!passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
                    text = localizator(context.resources, R.string.symbols_error)
                } else if (passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
                    text = localizator(context.resources, R.string.password_min_length_error, "6")
                } else {
                    text = localizator(context.resources, R.string.symbols_error)
                }
                mutableStateOf(text)
            }

            // The password is flagged only when it is non-empty and either fails passPattern or
            // has five characters or fewer. For example, a five-character password is flagged even
            // if passPattern accepts it, and an empty field shows no error.
            submitPasswordError.value = (password1.text.isNotEmpty() && !passPattern.matcher(password1.text).matches())
                    || (password1.text.isNotEmpty() && password1.text.length <= 5)
            // Like the other per-field checks, an empty field is never flagged, so errors appear
            // only after the user starts typing.
            submitLoginError.value = login.text.isNotEmpty() && !emailPattern.matcher(login.text).matches()
            submitUserNameError.value = userName.text.isNotEmpty() && !namePattern.matcher(userName.text).matches()
            submitUserNameError.value = userName.text.isNotEmpty() && !namePattern.matcher(userName.text).matches()
            // The confirmation is flagged only when it is non-empty and differs from the password.
            // For example, "secret1" against "secret" raises the mismatch error, while an empty
            // confirmation does not.
            submitPasswordConfirmError.value = (password2.text.isNotEmpty() && password2.text != password1.text)

            // All four fields must be non-empty with no per-field error, the latest result must
            // carry no spamBlockTime, and no block may be active. After a block ends through the
            // toast, the flag still stays false until the caller passes a result without
            // spamBlockTime, because only the effect below replaces isSubmittingError.
            submitError.value = (password1.text.isNotEmpty() && !submitPasswordError.value) &&
                    !submitPasswordConfirmError.value &&
                    (password2.text.isNotEmpty()) &&
                    !submitLoginError.value &&
                    (login.text.isNotEmpty()) &&
                    isSubmittingError?.spamBlockTime == null && !submitUserNameError.value &&
                    (userName.text.isNotEmpty()) && !isSpamBlocked.value

            // The message is chosen fresh on each recomposition, and it is shown only when
            // submitPasswordError is true. A password of five characters or fewer that passPattern
            // accepts gets the minimum-length text with the argument "6". Any other flagged
            // password gets the symbols text.
            symbolPass = if (!passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
                localAppLocalizator.current.translateStringRes(R.string.symbols_error)
            } else if (passPattern.matcher(password1.text).matches() && password1.text.length <= 5) {
                localAppLocalizator.current.translateStringRes(R.string.password_min_length_error, "6")
            } else {
                localAppLocalizator.current.translateStringRes(R.string.symbols_error)
            }
            // The requesters are remembered so the same instance stays attached to its field
            // across recompositions. Pressing Next moves focus from email to username to password
            // to confirmation, because each Next action requests the requester attached to the
            // following field.
            val password1Requester = remember { FocusRequester() }
            val userNameRequester = remember { FocusRequester() }
            val password2Requester = remember { FocusRequester() }
            val signButtonRequester = remember { FocusRequester() }

            // The effect runs on first composition and again whenever the caller passes an unequal
            // result. A null result clears the local copy but leaves toast visibility and the
            // block as they were. A non-null result shows the toast, and it sets the block to true
            // or false depending on whether spamBlockTime is present.
            LaunchedEffect(isSubmittingInProgress) {
                isSubmittingError = isSubmittingInProgress
                if (isSubmittingInProgress != null) {
                    showErrorToast.value = true
                    isSpamBlocked.value = isSubmittingInProgress.spamBlockTime != null
                }
            }

            // This is the top offset of the non-phone layout. It starts at 0.dp and only the
            // orientation effect changes it.
            val heightSpace = remember { mutableStateOf(0.dp) }
            val verticalAlignment = Alignment.Top
            // These two dimensions feed the portrait offset formula in the non-phone layout.
            val spaceHeight = getAppDimens().value172dp
            val alphaHeight = getAppDimens().value30dp
            val textInputWidth = getAppDimens().value364dp
            // In the non-phone layout, this fixed width is shared by the title, the four fields
            // and the button, so the column lines them up at the same width.
            val textInputModifier = Modifier.width(textInputWidth)
            // The value is read through .value, both as the key of the orientation effect and
            // inside it, so a rotation relaunches that effect.
            val isPortraitMode = isPortrait()
            // The Box stacks the form and the toast. The toast is declared last, so it is drawn
            // above the form.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The phone check is evaluated on every recomposition and selects between two
                // layouts that share all state and validation. Only the sizing and the top offset
                // differ between them.
                if (isPhone) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TextTitle1B28Bold(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = getAppDimens().value8dp,
                                    bottom = getAppDimens().value8dp,
                                ),
                            textColor = getAppColors().textAndIcons.primary,
                            text = localAppLocalizator.current.translateStringRes(R.string.sign_up),
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                        // On the email field, Next moves focus to the username field. Every edit
                        // also tries to hide the error toast.
                        MobileLoginTextInputComponent(
                            modifier = Modifier.fillMaxWidth(),
                            isPassword = false,
                            value = login,
                            onValueChanged = {
                                login = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.email,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { login = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onNext = {
                                userNameRequester.requestFocus()
                            }),
                            focusRequester = password1Requester,
                            keyboardType = KeyboardType.Email,
                            hintContent = { },
                            submitError = submitLoginError.value,
                            submitErrorText = localAppLocalizator.current.translateStringRes(R.string.email_invalid_error),
                            enabled = !isSpamBlocked.value
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                        // On the username field, Next moves focus to the password field. A name
                        // rejected by namePattern shows the symbols error text.
                        MobileLoginTextInputComponent(
                            modifier = Modifier.fillMaxWidth(),
                            isPassword = false,
                            value = userName,
                            onValueChanged = {
                                userName = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.username,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { userName = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onNext = {
                                password2Requester.requestFocus()
                            }),
                            focusRequester = userNameRequester,
                            keyboardType = KeyboardType.Email,
                            hintContent = { },
                            submitError = submitUserNameError.value,
                            submitErrorText = localAppLocalizator.current.translateStringRes(R.string.symbols_error),
                            enabled = !isSpamBlocked.value
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                        // The password field's error text is symbolPass, so the message tracks
                        // whether passPattern or the length check failed.
                        MobileLoginTextInputComponent(
                            modifier = Modifier.fillMaxWidth(),
                            isPassword = true,
                            value = password1,
                            onValueChanged = {
                                password1 = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.password,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { password1 = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onNext = {
                                signButtonRequester.requestFocus()
                            }),
                            focusRequester = password2Requester,
                            keyboardType = KeyboardType.Password,
                            hintContent = { },
                            submitError = submitPasswordError.value,
                            submitErrorText = symbolPass,
                            enabled = !isSpamBlocked.value
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                        // Done on the confirmation field submits under the same condition as the
                        // button, so an incomplete or invalid form is ignored.
                        MobileLoginTextInputComponent(
                            modifier = Modifier.fillMaxWidth(),
                            isPassword = true,
                            value = password2,
                            onValueChanged = {
                                password2 = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.confirm_password,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { password2 = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onDone = {
                                if (submitError.value) {
                                    // The arguments are passed in the order email, password,
                                    // username. The confirmation text is never sent.
                                    action.invoke(login.text, password1.text, userName.text)
                                }
                            }),
                            focusRequester = signButtonRequester,
                            keyboardType = KeyboardType.Password,
                            hintContent = { },
                            submitError = submitPasswordConfirmError.value,
                            submitErrorText = localAppLocalizator.current.translateStringRes(R.string.confirm_password_match_error),
                            enabled = !isSpamBlocked.value
                        )

                        Spacer(modifier = Modifier.size(getAppDimens().value50dp))

                        // buttonEnabled receives the State object itself rather than its current
                        // value.
                        BaseMobileButton(
                            modifier = Modifier.fillMaxWidth().height(getAppDimens().value48dp),
                            btnText = localAppLocalizator.current.translateStringRes(R.string.submit),
                            buttonEnabled = submitError,
                            onClick = {
                                if (submitError.value) {
                                    // This submits only when the combined flag is true, in the
                                    // same argument order as the Done action.
                                    action.invoke(login.text, password1.text, userName.text)
                                }
                            })

                        Spacer(modifier = Modifier.height(getAppDimens().value20dp))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = getAppDimens().value20dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = verticalAlignment
                        ) {
                            TextLabel1B14Regular(
                                textColor = getAppColors().textAndIcons.primary,
                                text = localAppLocalizator.current.translateStringRes(R.string.account_do_you_have)
                            )
                            // The sign-in link leaves the screen through the same "quit" triple
                            // used by back handling.
                            TextLabel1S14(
                                modifier = Modifier
                                    .padding(
                                        start = getAppDimens().value4dp,
                                    )
                                    .clickable { action.invoke("quit", "", "") },
                                textColor = getAppColors().textAndIcons.primary,
                                text = localAppLocalizator.current.translateStringRes(R.string.sign_in),
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                } else {
                    // Top offset depends on the screen orientation
                    LaunchedEffect(key1 = isPortraitMode.value) {
                        // This effect lives inside the non-phone branch, so it runs only while
                        // that branch is composed, and it runs again when the orientation flips.
                        if (isPortraitMode.value) {
                            // For example, if value172dp is 172.dp and value30dp is 30.dp, the
                            // offset is 172 × 0.72 − 30 = 93.84dp.
                            heightSpace.value = spaceHeight * 0.72f - alphaHeight
                        } else {
                            // In landscape the column starts at the very top.
                            heightSpace.value = 0.dp
                        }
                    }
                    // This column centres its children horizontally, unlike the phone column,
                    // which aligns them to the start.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The spacer reads heightSpace, which the effect sets after composition,
                        // so the offset takes effect once the effect has run.
                        Spacer(modifier = Modifier.size(heightSpace.value))

                        // The title uses the larger 32 style and the shared fixed width, plus the
                        // same vertical padding as the phone title.
                        TextTitle1B32Bold(
                            modifier = textInputModifier.padding(
                                top = getAppDimens().value8dp,
                                bottom = getAppDimens().value8dp,
                            ),
                            textColor = getAppColors().textAndIcons.primary,
                            text = localAppLocalizator.current.translateStringRes(R.string.sign_up),
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                        // This email field is the fixed-width counterpart of the phone email
                        // field, with the same focus chain, validation and toast hiding.
                        MobileLoginTextInputComponent(
                            modifier = textInputModifier,
                            isPassword = false,
                            value = login,
                            onValueChanged = {
                                login = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.email,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { login = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onNext = {
                                userNameRequester.requestFocus()
                            }),
                            focusRequester = password1Requester,
                            keyboardType = KeyboardType.Email,
                            hintContent = { },
                            submitError = submitLoginError.value,
                            submitErrorText = localAppLocalizator.current.translateStringRes(R.string.email_invalid_error),
                            enabled = !isSpamBlocked.value
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))
                        // This username field is the fixed-width counterpart of the phone username
                        // field, and Next moves focus to the password field.
                        MobileLoginTextInputComponent(
                            modifier = textInputModifier,
                            isPassword = false,
                            value = userName,
                            onValueChanged = {
                                userName = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.username,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { userName = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onNext = {
                                password2Requester.requestFocus()
                            }),
                            focusRequester = userNameRequester,
                            keyboardType = KeyboardType.Email,
                            hintContent = { },
                            submitError = submitUserNameError.value,
                            submitErrorText = localAppLocalizator.current.translateStringRes(R.string.symbols_error),
                            enabled = !isSpamBlocked.value
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                        // This password field is the fixed-width counterpart of the phone password
                        // field, and it shows the same symbolPass message.
                        MobileLoginTextInputComponent(
                            modifier = textInputModifier,
                            isPassword = true,
                            value = password1,
                            onValueChanged = {
                                password1 = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.password,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { password1 = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onNext = {
                                signButtonRequester.requestFocus()
                            }),
                            focusRequester = password2Requester,
                            keyboardType = KeyboardType.Password,
                            hintContent = { },
                            submitError = submitPasswordError.value,
                            submitErrorText = symbolPass,
                            enabled = !isSpamBlocked.value
                        )
                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                        // This confirmation field is the fixed-width counterpart, and its Done
                        // action submits only when the combined flag is true.
                        MobileLoginTextInputComponent(
                            modifier = textInputModifier,
                            isPassword = true,
                            value = password2,
                            onValueChanged = {
                                password2 = it
                                hideErrorToast.invoke()
                            },
                            fieldLabel = R.string.confirm_password,
                            fieldLeadingIcon = null,
                            fieldTrailingIcon = null,
                            onClearClick = { password2 = TextFieldValue(text = "") },
                            keyboardActions = KeyboardActions(onDone = {
                                if (submitError.value) {
                                    // As in the phone layout, the callback receives email,
                                    // password and username, and the confirmation is left out.
                                    action.invoke(login.text, password1.text, userName.text)
                                }
                            }),
                            focusRequester = signButtonRequester,
                            keyboardType = KeyboardType.Password,
                            hintContent = { },
                            submitError = submitPasswordConfirmError.value,
                            submitErrorText = localAppLocalizator.current.translateStringRes(R.string.confirm_password_match_error),
                            enabled = !isSpamBlocked.value
                        )

                        Spacer(modifier = Modifier.size(getAppDimens().value50dp))

                        // The height modifier is applied before the shared fixed-width modifier,
                        // so the button is as wide as the fields.
                        BaseMobileButton(
                            modifier = Modifier.height(getAppDimens().value48dp).then(textInputModifier),
                            btnText = localAppLocalizator.current.translateStringRes(R.string.submit),
                            buttonEnabled = submitError,
                            onClick = {
                                if (submitError.value) {
                                    // This submits only when the combined flag is true, exactly as
                                    // in the phone layout.
                                    action.invoke(login.text, password1.text, userName.text)
                                }
                            })

                        Spacer(modifier = Modifier.height(getAppDimens().value20dp))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = getAppDimens().value20dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = verticalAlignment
                        ) {
                            TextLabel1B14Regular(
                                textColor = getAppColors().textAndIcons.primary,
                                text = localAppLocalizator.current.translateStringRes(R.string.account_do_you_have)
                            )
                            // This is the same "quit" link as in the phone layout.
                            TextLabel1S14(
                                modifier = Modifier
                                    .padding(
                                        start = getAppDimens().value4dp,
                                    )
                                    .clickable { action.invoke("quit", "", "") },
                                textColor = getAppColors().textAndIcons.primary,
                                text = localAppLocalizator.current.translateStringRes(R.string.sign_in),
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
                // The toast's visibility comes from showErrorToast, and it receives the latest
                // result. When the block time finishes, it clears the local block and then tells
                // the caller. onSpamBlockStarted sets the block. Dismissing the toast goes through
                // hideErrorToast, so it has no effect while a block is active.
                MobileErrorToast(
                    visible = showErrorToast.value,
                    loginStateErrorBlock = isSubmittingError,
                    spamProtectionTimeFinishedEvent = {
                        isSpamBlocked.value = false
                        spamTimeFinishedEvent.invoke()
                    },
                    onSpamBlockStarted = { isSpamBlocked.value = true },
                    onDismiss = hideErrorToast,
                )
            }
        }
    }
}
