/*
 * Renders the phone-number login step: a phone field, a submit button and, for CredentialUsPsw
 * states, a sign-up link. Remembered MutableState flags hold the field text, the error highlight,
 * the focus block and whether submit is enabled. They are seeded on first composition and then
 * changed by the error type passed in, by the attempt countdown and by each edit. The keyboard
 * Send action and the button both build the same InitLoginViaPhoneNumberAction from the normalized
 * text and pass it to onSubmitButtonClick. The sign-up link either calls the redirect lambda or
 * submits an in-app registration action.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

import kotlin.reflect.KFunction

/**
 * Derived values are recomputed from the current arguments on every recomposition. The remembered
 * states keep their first-composition values for phoneNumber and the initial error, so new values
 * of those parameters do not reset the typed text or the error highlight.
 */
@Composable
fun MobileLoginByPhoneScreen(
    inputErrorResultType: InternalErrorResult?,
    phoneLoginStateResultErrorState: LoginStateErrorBlock?,
    signUpWithRedirectLink: () -> Unit,
    onSubmitButtonClick: (LoginAction) -> Unit,
    phoneNumber: String?,
    timeWhenToNextAttemptMls: Long,
    timeLeftMlsResend: Long?,
    loginDomainState: LoginDomainState,
    hideErrorToastLambda: () -> Unit,
) {
    val isTabletMode = isTablet()

    // The field and the button share this modifier, so both get the same width: 364dp on tablets
    // and the full width otherwise.
    val screenModifier =
        if (isTabletMode) Modifier.width(getAppDimens().value364dp) else Modifier.fillMaxWidth()
    // Stacks the field, the spacer, the button and the sign-up row from the top, centered
    // horizontally.
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxSize()) {

        // Seeded once with phoneNumber, or with "+" when it is null. Because remember has no key,
        // a later phoneNumber does not replace what the user has typed.
        val phoneInput = remember { mutableStateOf(TextFieldValue(text = phoneNumber ?: "+")) }
        // Milliseconds until another attempt is allowed: timeWhenToNextAttemptMls plus
        // timeLeftMlsResend (0 when null), minus now. For example, 10000 + 5000 at now 12000 gives
        // 3000, so submit stays off. The value is only recomputed when this composable recomposes.
        val timeToNext = (timeWhenToNextAttemptMls + (timeLeftMlsResend ?: 0L)) - System.currentTimeMillis()

        val isInputVisible = remember {
            mutableStateOf(true)
        }
        val isInputBlocked = remember {
            mutableStateOf(false)
        }
        val isSubmitVisible = remember {
            mutableStateOf(false)
        }
        val isResendVisible = remember {
            mutableStateOf(false)
        }

        // Runs on every recomposition. Validation failure and the net-number and risk-based errors
        // block the field, which makes isFocused false. Every other value, null included, unblocks
        // it.
        when (inputErrorResultType) {
            InternalErrorResult.PHONE_NUMBER_VALIDATION_FAILED -> {
                isInputVisible.value = false
                isInputBlocked.value = true
            }

            InternalErrorResult.TOO_MANY_OAUTH_REQUEST -> {
                isInputVisible.value = true
                isInputBlocked.value = false
            }

            InternalErrorResult.WRONG_PHONE_NET_NUMBER,
            InternalErrorResult.WRONG_PHONE_NET_NUMBER_SWITCHING,
            InternalErrorResult.RISK_BASED_AUTH,
            -> {
                isResendVisible.value = true
                isInputVisible.value = false
                isInputBlocked.value = true
            }

            else -> {
                isInputVisible.value = true
                isInputBlocked.value = false
            }
        }

        // Reassigned on every recomposition. Submit is on only when three things hold: the
        // countdown has reached zero, the raw text of the last edit was longer than 4 characters,
        // and the normalized text is longer than 4 characters. isSubmitVisible starts false, so a
        // prefilled number stays disabled until the first edit. A raw edit "++123" (5 characters)
        // sets isSubmitVisible, but it normalizes to "+123" (4 characters), so submit stays off.
        isInputVisible.value =
            timeToNext <= 0
                && isSubmitVisible.value
                && phoneInput.value.annotatedString.text.length > 4

        // True only when an error block was present at first composition. It has no key, so later
        // errors do not set it again. The first edit clears it, and it drives the field's error
        // look.
        val isErrorStub = remember { mutableStateOf(phoneLoginStateResultErrorState != null) }
        val isErrorToastVisibleBefore = remember { mutableStateOf(false) }

        val softwareController: SoftwareKeyboardController? =
            LocalSoftwareKeyboardController.current

        // Keyed on Unit, so it runs once when the screen enters composition. With no initial error
        // it hides the keyboard, when a controller exists, and calls hideErrorToastLambda. With an
        // initial error it does neither.
        LaunchedEffect(key1 = Unit) {
            isErrorToastVisibleBefore.value = isErrorStub.value
            if (!isErrorToastVisibleBefore.value) {
                softwareController?.hide()
                hideErrorToastLambda()
            }
        }

        // Every edit keeps exactly one leading "+": "12+3" becomes "+123". The cursor position
        // comes from the raw edit. The clear icon starts the number over at "+".
        MobileLoginTextInputComponent(
            modifier = screenModifier.semantics {
                testTag = "PHONE_NUMBER"
            },
            isFocused = !isInputBlocked.value,
            textValue = phoneInput.value,
            onTextChanged = {
                hideErrorToastLambda()
                isErrorStub.value = false
                isInputBlocked.value = false
                isSubmitVisible.value = it.text.length > 4
                phoneInput.value = it.copy(text = "+" + it.annotatedString.text.replace("+", ""))
            },
            iconClick = {
                phoneInput.value = TextFieldValue(text = "+")
            },
            labelRes = R.string.phone_number,
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Send,
            keyboardActions = KeyboardActions(
                onSend = {
                    if (isInputVisible.value) {
                        // Keyboard Send submits only while isInputVisible is true. The text sent
                        // is the normalized one, with a single leading plus.
                        onSubmitButtonClick(LoginAction.InitLoginViaPhoneNumberAction(
                            phoneInput.value.annotatedString.toString(),
                            loginDomainState,
                        ))
                    }
                },
            ),
            isError = isErrorStub.value, singleLine = true, placeholder = null,
        )

        Spacer(modifier = Modifier.height(getAppDimens().value80dp))

        // Builds the same action as keyboard Send. buttonClick does not check isInputVisible
        // itself; that MutableState is handed to the button as its state.
        BaseMobileButton(
            modifier = screenModifier.semantics {
                testTag = "SUBMIT_PHONE_NUMBER"
            },
            text = LocalAppLocalizator.current.engine.translateById(R.string.submit),
            buttonClick = {
                onSubmitButtonClick(LoginAction.InitLoginViaPhoneNumberAction(
                    phoneInput.value.annotatedString.toString(),
                    loginDomainState,
                ))
            },
            state = isInputVisible,
        )

        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            // The smart cast to CredentialUsPsw exposes the sign-up flags. Any other state renders
            // no sign-up row.
            if (loginDomainState is LoginDomainState.CredentialUsPsw) {
                // Computed once on first composition. The row is hidden whenever the app config
                // forces sign-up off, and is otherwise shown only if in-app registration or the
                // sign-up button flag is on. For example, isForceHideSignUp false, isInAppEnable
                // false and isSignUpButtonEnable true shows the row. Later changes to these flags
                // are not picked up.
                val showSignUpButton = remember() {
                    !AppConfigProvider.getConfig().isForceHideSignUp && (loginDomainState.isInAppEnable || loginDomainState.isSignUpButtonEnable)
                }

                if (showSignUpButton) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = getAppDimens().value20dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {

                        TextLabel1B14Regular(
                            color = getAppColors().textAndIcons.primary,
                            text = LocalAppLocalizator.current.engine.translateById(R.string.do_not_have_account),
                            maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )

                        // This link is reachable only when showSignUpButton is true. The in-app
                        // branch therefore runs only when isInAppEnable let the row show while
                        // isSignUpButtonEnable is off.
                        TextLabel1S14(
                            modifier = Modifier
                                .padding(start = getAppDimens().value4dp)
                                .testTag("sign_up_button")
                                .clickable {
                                    // The redirect link when it is on, else the in-app sign-up.
                                    if (loginDomainState.isSignUpButtonEnable) signUpWithRedirectLink()
                                    else onSubmitButtonClick(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
                                },
                            text = LocalAppLocalizator.current.engine.translateById(R.string.sign_up),
                            color = getAppColors().textAndIcons.primary,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}
