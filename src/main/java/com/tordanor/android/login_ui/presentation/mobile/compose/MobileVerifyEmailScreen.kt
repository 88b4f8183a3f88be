/*
 * Renders the email verification-code step of in-app registration and turns the user's input into
 * LoginAction calls on the supplied action callback. All local state lives in this one composable:
 * the typed code, the error and lock flags, and whether a code may be resent. That state is
 * re-derived on each recomposition from the result, error and spam-timing parameters. Non-phone
 * devices get a fixed-width centered column with a top gap that depends on orientation, and phones
 * get a full-width column. Both layouts submit through ConfirmVerifyCodeAction and request a new
 * code through RetrieveVerifyCodeAction, while an error toast drawn over them clears every lock
 * when its spam timer finishes.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.res.Configuration
import androidx.compose.animation.Crossfade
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlin.reflect.KFunction1
import kotlinx.coroutines.delay

/**
 * spamWaitTimeMillis must be non-null, because the remaining-time calculation dereferences it with
 * a non-null assertion and throws NullPointerException otherwise. registerData may be null, and
 * then every request is built with an empty id.
 */
@Composable
fun MobileVerifyEmailScreen(
    action: KFunction1<LoginAction, Unit>,
    spamTimeFinishedEvent: () -> Unit,
    result: InternalErrorResult?,
    error: LoginStateErrorBlock?,
    emailHint: String,
    spamStartTime: Long,
    spamWaitTimeMillis: Long?,
    registerData: RegisterData?,
) {
    // A system back press is not handled here; it is forwarded as BackAction to the action
    // callback.
    BackHandler {
        action(LoginAction.BackAction)
    }
    // Remembered so the same timer instance survives recomposition; only the phone layout's resend
    // click uses it, and only to stop it.
    val spamTimer = remember { mutableStateOf(AppCountDownTimer()) }
    // Holds the typed code together with its selection; it starts empty and the input's icon click
    // clears it.
    val code = remember { mutableStateOf(TextFieldValue("")) }

    // True while the code contains any non-digit, for example "12a4"; it shows the input's support
    // text and disables submission.
    val isSymbolError = remember { mutableStateOf(false) }
    // Set for the resend-limit and blocked results; besides disabling submission it removes the
    // whole resend row.
    val isAttemptsLimit = remember { mutableStateOf(false) }
    // Marks a rejected code; typing clears it, and so does the toast's spam-timer finish.
    val codeError = remember { mutableStateOf(false) }
    val loginFocusRequester = FocusRequester()
    // Blocks resending whatever the timer says, and also keeps the disabled resend link from
    // starting its wait.
    var isResendBlocked by remember { mutableStateOf(false) }

    // time left until a new code may be requested
    var remainingSpamTime = spamWaitTimeMillis!! + spamStartTime - System.currentTimeMillis()
    // The remaining time is recomputed from the wall clock on every recomposition, but this flag
    // keeps only the value from the first composition. With a 60000 ms wait started at 1000 and a
    // clock reading of 31000, the remaining time is 30000 and resend starts unavailable; a window
    // that has already passed gives zero or less, so resend starts available.
    val isResendAvailable = remember { mutableStateOf(remainingSpamTime <= 0L) }
    // Copy of the error parameter that the toast reads; the LaunchedEffect keyed on error fills
    // it.
    val errorBlock = remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    // Drives the toast's visibility: a non-null error turns it on and hideError turns it off.
    val isToastVisible = remember { mutableStateOf(false) }
    // While true, the code input is not focused and submission is disabled; a toast click sets it,
    // and a keystroke or hideError clears it.
    var isInputLocked by remember { mutableStateOf(false) }
    // Remembered so the toast gets the same lambda instance across recompositions; it unlocks
    // input and hides the toast but leaves errorBlock unchanged.
    val hideError: () -> Unit = remember {
        {
            isInputLocked = false
            isToastVisible.value = false
        }
    }
    // Localized unit word that is passed, together with the literal "1", into the expiration
    // message.
    val hourOne = LocalContext.current.getString(R.string.hour_one)

    // Runs on every recomposition, so these flags follow result. While result stays one of the
    // error values, the flags are set again even after a handler cleared them. Any other value,
    // including null, resets all four.
    when (result) {
        // Wrong code with the attempt limit reached: input locks, and resend is blocked as well.
        InternalErrorResult.EMAIL_CODE_INVALID_LIMIT -> {
            codeError.value = true
            isInputLocked = true
            isResendBlocked = true
        }

        // Wrong code with retries left: input locks and submission is disabled, while resend stays
        // under the timer's control.
        InternalErrorResult.EMAIL_CODE_INVALID -> {
            codeError.value = true
            isInputLocked = true
        }

        // Both results lock input, block resend and, through isAttemptsLimit, remove the resend
        // row.
        InternalErrorResult.EMAIL_RESEND_LIMIT, InternalErrorResult.EMAIL_VERIFICATION_BLOCKED -> {
            isAttemptsLimit.value = true
            isResendBlocked = true
            isInputLocked = true
        }

        else -> {
            codeError.value = false
            isInputLocked = false
            isResendBlocked = false
            isAttemptsLimit.value = false
        }
    }

    val btnEnable = remember { mutableStateOf(false) }
    // Reassigned on each recomposition; the button reads this state, and both submit paths check
    // it. The code "4821" with no flags set enables it, while an empty field, "48a1" or any locked
    // or limited state disables it.
    btnEnable.value = (!isSymbolError.value
            && code.value.text.isNotEmpty()
            && !isAttemptsLimit.value
            && !codeError.value
            && !isInputLocked)

    // Chooses the layout: true takes the full-width phone column, false takes the fixed-width
    // centered column.
    val isPhone = DeviceProperties.isPhone(LocalContext.current)
    // Keyed on error, so the copy and the toast visibility change only when a different error
    // arrives, not on every recomposition; a null error hides the toast.
    LaunchedEffect(key1 = error) {
        errorBlock.value = error
        isToastVisible.value = error != null
    }

    // Height of the top spacer in the non-phone layout, picked from the orientation below.
    val textSize = remember {
        mutableStateOf(Dp(0f))
    }

    // Fixed content width for the non-phone layout; the phone layout fills the available width
    // instead.
    val width = getAppDimens().value364dp

    Box(modifier = Modifier.fillMaxSize()) {
        if (!isPhone) {
            val orientation = LocalConfiguration.current.orientation
            // Maps the orientation onto the platform's constant values: landscape becomes 2, equal
            // to ORIENTATION_LANDSCAPE, and every other value becomes 1, equal to
            // ORIENTATION_PORTRAIT, so the when below always takes a branch.
            val updatedOrientation = when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    2
                }

                else -> {
                    1
                }
            }
            // Landscape gets the value36dp gap and portrait gets the value268dp gap above the
            // title.
            when (updatedOrientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    textSize.value = getAppDimens().value36dp
                }

                Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_SQUARE -> {
                    textSize.value = getAppDimens().value268dp
                }
            }

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val localizator = LocalAppLocalizator.current

                Spacer(modifier = Modifier.size(textSize.value))
                TextTitle1B32Bold(
                    text = localizator.engine.translateById(R.string.account_verify),
                    modifier = Modifier
                        .padding(top = getAppDimens().value8dp, bottom = getAppDimens().value8dp)
                        .widthIn(min = width),
                    color = getAppColors().textAndIcons.primary,
                )

                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_message, emailHint),
                    modifier = Modifier
                        .padding(bottom = getAppDimens().value4dp)
                        .width(width)
                        .wrapContentHeight(),
                    color = getAppColors().textAndIcons.secondary,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                // Pressing Done on the keyboard submits the same way as the button, and only while
                // btnEnable is true.
                val keyboardActions = KeyboardActions(
                    onDone = {
                        if (btnEnable.value) {
                            action(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(code.value.text, registerData?.id ?: "")))
                        }
                    }
                )
                // Each keystroke re-checks the digits-only rule and clears the code and attempt
                // errors, the input lock and the toast. The when over result sets those flags
                // again on the next recomposition if result has not changed.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    textValue = code.value,
                    onTextChanged = { newValue: TextFieldValue ->
                        code.value = newValue
                        isSymbolError.value = newValue.text.any { !it.isDigit() }
                        isAttemptsLimit.value = false
                        codeError.value = false
                        hideError()
                    },
                    labelRes = R.string.verification_code,
                    iconClick = {
                        code.value = TextFieldValue("")
                    },
                    keyboardActions = keyboardActions,
                    requester = loginFocusRequester,
                    imeAction = ImeAction.Done,
                    isError = isSymbolError.value,
                    supportText = localizator.engine.translateById(R.string.symbols_error),
                    modifier = Modifier
                        .width(width)
                        .testTag("email_verification_code_input"),
                    isFocused = !isInputLocked,
                    singleLine = true,
                    placeholder = null,
                )

                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                // The count "1" and the unit word are fixed arguments of the message and do not
                // come from the spam-timing parameters.
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_expiration_time, "1", hourOne),
                    modifier = Modifier
                        .widthIn(min = width)
                        .padding(bottom = getAppDimens().value4dp),
                    color = getAppColors().textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value56dp))
                // The button follows the btnEnable state object it receives, and its click checks
                // that state again before sending ConfirmVerifyCodeAction with the code text and
                // the registration id.
                BaseMobileButton(
                    modifier = Modifier
                        .width(width)
                        .height(getAppDimens().value48dp)
                        .testTag("submit_button"),
                    text = localizator.engine.translateById(R.string.submit),
                    buttonClick = {
                        if (btnEnable.value) {
                            action(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(code.value.text, registerData?.id ?: "")))
                        }
                    },
                    state = btnEnable,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))

                // remember only seeds the first value; the next line re-derives it on each
                // recomposition, so resend is enabled only when the wait is over and no result has
                // blocked it.
                val isResendEnabled = remember { mutableStateOf(isResendAvailable.value && !isResendBlocked) }
                isResendEnabled.value = isResendAvailable.value && !isResendBlocked
                val resendColor = if (isResendEnabled.value) {
                    getAppColors().textAndIcons.primary
                } else {
                    getAppColors().textAndIcons.secondary
                }
                // The resend row is left out of the layout entirely while the attempts limit is
                // set.
                if (!isAttemptsLimit.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        // Crossfade switches between the enabled and the disabled link. The
                        // disabled content starts the wait, and because its LaunchedEffect is
                        // keyed on Unit it runs once each time that content enters composition,
                        // for example right after a resend click turns the link off.
                        Crossfade(targetState = isResendEnabled.value, label = "") { isEnabled ->
                            if (!isEnabled && !isResendBlocked) {
                                LaunchedEffect(Unit) {
                                    // Waits for the time left as computed in the current
                                    // composition; a zero or negative value returns at once, so an
                                    // expired window re-enables resend immediately.
                                    delay(remainingSpamTime)
                                    // Only the captured local is zeroed; the next recomposition
                                    // computes it again from the parameters.
                                    remainingSpamTime = 0L
                                    isResendAvailable.value = true
                                }
                            }
                            TextTitle1B14Regular(
                                text = LocalAppLocalizator.current.engine.translateById(R.string.resend_code),
                                modifier = Modifier.clickable(enabled = isEnabled) {
                                    // Checks the live state again, because the crossfade may still
                                    // be showing the old content. Turning availability off
                                    // disables the link, which starts a new wait through the
                                    // disabled content.
                                    if (isResendEnabled.value) {
                                        isResendAvailable.value = false
                                        action(LoginAction.InAppRegistrationAction(InAppRegistration.RetrieveVerifyCodeAction(registerData?.id ?: "")))
                                    }
                                },
                                color = resendColor,
                            )
                        }
                    }
                }
            }
        } else {
            // Phone layout with the same controls and logic as above, but full width, with a
            // smaller title and no orientation gap; its resend click also stops spamTimer.
            Column {
                val localizator = LocalAppLocalizator.current
                TextTitle1B28Bold(
                    text = localizator.engine.translateById(R.string.account_verify),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = getAppDimens().value8dp, bottom = getAppDimens().value8dp),
                    color = getAppColors().textAndIcons.primary,
                )

                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_message, emailHint),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = getAppDimens().value4dp),
                    color = getAppColors().textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                val keyboardActions = KeyboardActions(
                    onDone = {
                        if (btnEnable.value) {
                            action(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(code.value.text, registerData?.id ?: "")))
                        }
                    }
                )
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Number,
                    textValue = code.value,
                    onTextChanged = { newValue: TextFieldValue ->
                        code.value = newValue
                        isSymbolError.value = newValue.text.any { !it.isDigit() }
                        isAttemptsLimit.value = false
                        codeError.value = false
                        hideError()
                    },
                    labelRes = R.string.verification_code,
                    iconClick = {
                        code.value = TextFieldValue("")
                    },
                    keyboardActions = keyboardActions,
                    requester = loginFocusRequester,
                    imeAction = ImeAction.Done,
                    isError = isSymbolError.value,
                    supportText = localizator.engine.translateById(R.string.symbols_error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("email_verification_code_input"),
                    isFocused = !isInputLocked,
                    singleLine = true,
                    placeholder = null,
                )

                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                TextTitle1B14Regular(
                    text = localizator.translateStringRes(R.string.email_code_expiration_time, "1", hourOne),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = getAppDimens().value4dp),
                    color = getAppColors().textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value56dp))
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getAppDimens().value48dp)
                        .testTag("submit_button"),
                    text = localizator.engine.translateById(R.string.submit),
                    buttonClick = {
                        if (btnEnable.value) {
                            action(LoginAction.InAppRegistrationAction(InAppRegistration.ConfirmVerifyCodeAction(code.value.text, registerData?.id ?: "")))
                        }
                    },
                    state = btnEnable,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value20dp))

                val isResendEnabled = remember { mutableStateOf(isResendAvailable.value && !isResendBlocked) }
                isResendEnabled.value = isResendAvailable.value && !isResendBlocked
                val resendColor = if (isResendEnabled.value) {
                    getAppColors().textAndIcons.primary
                } else {
                    getAppColors().textAndIcons.secondary
                }
                if (!isAttemptsLimit.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Crossfade(targetState = isResendEnabled.value, label = "") { isEnabled ->
                            if (!isEnabled && !isResendBlocked) {
                                LaunchedEffect(Unit) {
                                    delay(remainingSpamTime)
                                    remainingSpamTime = 0L
                                    isResendAvailable.value = true
                                }
                            }
                            TextTitle1B14Regular(
                                text = LocalAppLocalizator.current.engine.translateById(R.string.resend_code),
                                modifier = Modifier.clickable(enabled = isEnabled) {
                                    if (isResendEnabled.value) {
                                        // Only this phone path stops the remembered timer before a
                                        // new code is requested.
                                        spamTimer.value.stopTimer()
                                        isResendAvailable.value = false
                                        action(LoginAction.InAppRegistrationAction(InAppRegistration.RetrieveVerifyCodeAction(registerData?.id ?: "")))
                                    }
                                },
                                color = resendColor,
                            )
                        }
                    }
                }
            }
        }

        // Drawn inside the Box after the column, so it sits on top of either layout. When its spam
        // timer ends, it hides itself, notifies the caller, clears the code error, the input lock
        // and the resend block, and makes resend available. timeLeft passes the wait only when it
        // exceeds one minute: 90000 is passed on, 30000 becomes null. The earlier non-null
        // assertion lets the comparison use the parameter directly.
        MobileErrorToast(
            visible = isToastVisible.value,
            loginErrorBlock = errorBlock.value,
            spamTimeFinishedEvent = {
                hideError()
                spamTimeFinishedEvent()
                codeError.value = false
                isInputLocked = false
                isResendAvailable.value = true
                isResendBlocked = false
            },
            onClick = {
                isInputLocked = true
            },
            hideErrorToast = hideError,
            timeLeft = if (spamWaitTimeMillis > 60_000L) spamWaitTimeMillis else null,
        )
    }
}
