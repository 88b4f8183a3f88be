/*
 * Runs the forgot-password code check on mobile: VerifyAccountScreen keeps the typed code, a
 * non-digit flag, an input lock, the current error block and the toast's visibility as remembered
 * state. The domain state feeds its error block into MobileErrorToast. A click on the toast locks
 * input, and typing or the toast's hide callback unlocks it. Submitting sends
 * ConfirmVerifyCodeAction only while submitEnable holds. Below the button,
 * MobileLoginCodeTimerTextComponent builds an AppCountDownTimer and hands it back through onTimer,
 * and the screen sets it up and starts it. When the timer finishes, waitLeft becomes 0 and the
 * resend link replaces the countdown.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import java.util.concurrent.TimeUnit

/**
 * The forgot-password code step: the code mailed to email is confirmed, and a new one may be asked
 * for once the wait (remainsSeconds, in ms, from spamTimeStart) is over.
 */
@Composable
fun VerifyAccountScreen(
    domainState: LoginDomainState.ForgotPassword?,
    clickAction: (LoginAction) -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    result: InternalErrorResult?,
    registerData: RegisterData?,
    email: String?,
    spamTimeStart: Long,
    remainsSeconds: Long?,
) {
    // Back is routed to the login flow as BackAction instead of the default back behaviour.
    BackHandler { clickAction(LoginAction.BackAction) }
    val code = remember { mutableStateOf(TextFieldValue("")) }
    // True when any character is not a digit, e.g. "12a4"; it shows the symbols_error support text
    // and disables submit.
    val isSymbolError = remember { mutableStateOf(false) }
    // Set by a click on the toast and cleared by hideError; while set, submit is disabled and the
    // field is not focused.
    val isInputLocked = remember { mutableStateOf(false) }
    val errorBlock = remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    val isToastVisible = remember { mutableStateOf(false) }
    // Remembered once, so the same lambda reaches the field, the toast and the spam callback.
    // Because every text change calls it, typing dismisses the toast.
    val hideError: () -> Unit = remember {
        {
            isInputLocked.value = false
            isToastVisible.value = false
        }
    }
    // Each new step state brings its error block (a wrong code, an expired session) into the toast.
    LaunchedEffect(domainState) {
        // A null domainState gives a null block, which hides the toast.
        errorBlock.value = domainState?.loginStateErrorBlock
        isToastVisible.value = errorBlock.value != null
    }
    // No more attempts: the code can no longer be confirmed, only a new one asked for.
    val isAttemptsLimit = result == InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED
    val submitEnable = remember { mutableStateOf(false) }
    // Recomputed on every recomposition from the states it reads, e.g. "1234" with no lock and no
    // attempt limit gives true, while "" gives false.
    submitEnable.value = code.value.text.isNotEmpty() && !isSymbolError.value && !isInputLocked.value && !isAttemptsLimit
    // The guard repeats the enable check, so pressing Done on the keyboard sends nothing while
    // submit is disabled.
    val submit = {
        if (submitEnable.value) {
            clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(code.value.text)))
        }
    }
    // Keyed on the wait's start, so a new code's wait starts a new countdown.
    val waitLeft = remember(spamTimeStart, remainsSeconds) {
        // Milliseconds left until resend, e.g. start 10_000 + wait 60_000 − now 25_000 = 45_000. A
        // null wait counts as 0, so the value is usually zero or negative and the resend link
        // shows at once.
        mutableLongStateOf(spamTimeStart + (remainsSeconds ?: 0L) - System.currentTimeMillis())
    }
    // Null until the countdown component reports its timer. That change re-keys the effect that
    // starts it.
    val timer = remember { mutableStateOf<AppCountDownTimer?>(null) }
    val localizator = LocalAppLocalizator.current

    Box(modifier = Modifier.fillMaxSize()) {
        Column {
            TextTitle1B28Bold(
                text = localizator.engine.translateById(R.string.account_verify),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = getAppDimens().value8dp, bottom = getAppDimens().value8dp),
                color = getAppColors().textAndIcons.primary,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
            TextTitle1B14Regular(
                text = localizator.translateStringRes(R.string.email_code_message, email.orEmpty()),
                modifier = Modifier.fillMaxWidth(),
                color = getAppColors().textAndIcons.secondary,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value24dp))
            MobileLoginTextInputComponent(
                keyboardType = KeyboardType.Number,
                textValue = code.value,
                onTextChanged = { newValue: TextFieldValue ->
                    code.value = newValue
                    isSymbolError.value = newValue.text.any { !it.isDigit() }
                    hideError()
                },
                labelRes = R.string.verification_code,
                iconClick = { code.value = TextFieldValue("") },
                keyboardActions = KeyboardActions(onDone = { submit() }),
                imeAction = ImeAction.Done,
                isError = isSymbolError.value,
                supportText = localizator.engine.translateById(R.string.symbols_error),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("reset_verification_code_input"),
                isFocused = !isInputLocked.value,
                singleLine = true,
                placeholder = null,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value56dp))
            // The button reads the same submitEnable state object, so its enabled look follows the
            // checks above.
            BaseMobileButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value48dp)
                    .testTag("submit_button"),
                text = localizator.engine.translateById(R.string.verify_continue),
                buttonClick = submit,
                state = submitEnable,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value20dp))
            if (waitLeft.longValue > 0L) {
                // The countdown text starts from waitLeft, and the component passes back its own
                // timer.
                MobileLoginCodeTimerTextComponent(waitLeft.longValue) { timer.value = it }
                // Runs once the timer is known and again if waitLeft is replaced by new remember
                // keys. The finish callback zeroes waitLeft, which swaps in the resend link and
                // disposes the countdown component.
                LaunchedEffect(timer.value, waitLeft) {
                    timer.value?.setupTimer(waitLeft.longValue, 500L) { waitLeft.longValue = 0L }
                    timer.value?.startTimer()
                }
            } else {
                // A click asks for a new code. A countdown appears again only when spamTimeStart
                // or remainsSeconds change and produce a positive waitLeft.
                TextTitle1B14Regular(
                    text = localizator.engine.translateById(R.string.resend_code),
                    modifier = Modifier
                        .testTag("resend_code_button")
                        .clickable { clickAction(LoginAction.ForgotPasswordAction(ForgotPassword.RetrieveVerifyCodeAction)) },
                    color = getAppColors().textAndIcons.primary,
                )
            }
        }

        // When the toast's spam wait ends, the error is hidden before the caller is told.
        MobileErrorToast(
            visible = isToastVisible.value,
            loginErrorBlock = errorBlock.value,
            spamTimeFinishedEvent = {
                hideError()
                spamTimeFinishedEvent()
            },
            onClick = { isInputLocked.value = true },
            hideErrorToast = hideError,
        )
    }
}

/**
 * The resend countdown: "request a new code in N" seconds, from timeLeft ms. Its timer is handed
 * back through onTimer; the caller sets it up and starts it, and each tick updates the text.
 */
@Composable
fun MobileLoginCodeTimerTextComponent(timeLeft: Long, onTimer: (AppCountDownTimer) -> Unit) {
    // Seeded from timeLeft only on first composition. After that, only timer ticks and the finish
    // callback change it.
    val millisLeft = remember { mutableLongStateOf(timeLeft) }
    // One timer per composition of this component. Its listener writes each tick into millisLeft,
    // which redraws the text.
    val timer = remember {
        AppCountDownTimer().apply {
            eventListener = object : AppCountDownTimer.TimerEvent {
                override fun onTick(millisUntilFinished: Long) {
                    millisLeft.longValue = millisUntilFinished
                }

                override fun onFinished() {
                    millisLeft.longValue = 0L
                }
            }
        }
    }
    // Hands the timer to the caller once, after the first composition. Setting it up and starting
    // it is left to the caller.
    LaunchedEffect(timer) { onTimer(timer) }
    // Stops the timer when the countdown leaves the screen, so ticks do not keep arriving after
    // the resend link replaces it.
    DisposableEffect(timer) { onDispose { timer.stopTimer() } }
    // toSeconds truncates, e.g. 45_900 ms shows as 45.
    TextTitle1B14Regular(
        text = LocalAppLocalizator.current.translateStringRes(
            R.string.code_request_new_timer,
            TimeUnit.MILLISECONDS.toSeconds(millisLeft.longValue).toString(),
        ),
        modifier = Modifier.testTag("resend_code_timer"),
        color = getAppColors().textAndIcons.secondary,
    )
}
