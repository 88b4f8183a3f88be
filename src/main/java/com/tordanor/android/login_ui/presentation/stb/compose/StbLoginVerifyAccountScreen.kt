/*
 * Draws the set-top-box screen where the user enters the emailed verification code, submits it or
 * asks for a new one, and swaps to an error view while a network error is shown. Remembered flags
 * hold the code, two submit lockouts and the error visibility. The request error is mapped onto
 * these flags on every composition, and the submit flag is recomputed whenever the code changes or
 * the shared on-screen keyboard closes. Codes leave through onActionFunc as confirm or resend
 * actions. A per-second countdown keeps the resend button disabled until the wait has elapsed.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbLoginErrorComponentNew
import com.tordanor.android.base_ui.compose.stb.StbLoginErrorComponentWithTimer
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import java.util.concurrent.TimeUnit
import kotlin.reflect.KFunction1
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun StbLoginVerifyAccountScreen(
    networkErrorState: LoginStateErrorBlock?,
    currentViewRequestError: InternalErrorResult?,
    state: ForgotPasswordState,
    onActionFunc: KFunction1<LoginAction, Unit>,
    cleanError: () -> Unit,
) {
    // The shared on-screen keyboard stores text per field type, so the code is read back with
    // getDataByFieldType rather than taken from a text field.
    val keyboardController = LocalStbKeyboardController.current

    // These states are remembered without keys, so they keep their values across recompositions
    // and are not reset when the parameters change.
    val codeValue = remember { mutableStateOf("") }
    val codeErrorState = remember { mutableStateOf(false) }
    // There are two separate lockouts. The first is set for errors that cannot be retried and
    // nothing here clears it. The second follows the too-many-requests error.
    val isAlwaysDisableSubmit = remember { mutableStateOf(false) }
    val isSpamDisableSubmit = remember { mutableStateOf(false) }
    val remoteErrorVisibleState = remember { mutableStateOf(false) }

    val spamTimeStart: Long = state.spamTimeStart
    val remainedServerSeconds: Long? = state.remainsSeconds
    // This is the milliseconds left before a new code may be requested, recomputed from the clock
    // on every composition, and a null remainsSeconds counts as zero. For example, a sum lying
    // 2500 ms ahead of now gives 2500, so resend starts disabled.
    var timeRemain = (spamTimeStart + (remainedServerSeconds ?: 0L)) - System.currentTimeMillis()
    // This only sets the initial value: exactly 0 counts as enabled here, while the countdown
    // below treats only negative values as finished.
    val isRequestCodeButtonEnable = remember { mutableStateOf(timeRemain <= 0L) }

    // This runs during composition, so the current request error is re-applied on each
    // recomposition. Only the spam flag is ever switched back off, by the else branch when the
    // error is null or unlisted.
    when (currentViewRequestError) {
        InternalErrorResult.TOO_MANY_REQUESTS -> {
            isSpamDisableSubmit.value = true
        }
        InternalErrorResult.SMS_CODE_EXPIRED,
        InternalErrorResult.SMS_CODE_USED,
        InternalErrorResult.SERVER_ERROR,
        InternalErrorResult.TECH_ERROR,
        InternalErrorResult.RESTRICTED_EMAIL,
        InternalErrorResult.BAD_EMAIL,
        -> {
            // These errors lock submit for as long as this composition keeps its remembered state.
            isAlwaysDisableSubmit.value = true
            remoteErrorVisibleState.value = true
        }
        InternalErrorResult.SMS_CODE_INVALID,
        InternalErrorResult.SMS_CODE_WRONG,
        -> {
            // A wrong or invalid code only marks the remote error visible and leaves submit usable
            // for another try.
            remoteErrorVisibleState.value = true
        }
        else -> {
            isSpamDisableSubmit.value = false
        }
    }

    // This is seeded once at first composition. Afterwards it changes only in the keyboard-close
    // effect, onCodeChanged and onCodeInputClick, which all repeat this four-part check, so a flag
    // set by the error mapping takes effect at the next of those events.
    val isSubmitEnable = remember {
        mutableStateOf(
            !codeErrorState.value && codeValue.value.isNotEmpty() && !isAlwaysDisableSubmit.value && !isSpamDisableSubmit.value,
        )
    }

    // This is true only if an error block exists at first composition. Later changes to
    // networkErrorState do not reopen the error view; the close and back actions set it false.
    val isError = remember { mutableStateOf(networkErrorState != null) }

    val coroutineScope = rememberCoroutineScope()

    // The first back press closes an open error view, and LoginAction.BackAction is sent only when
    // no error view is shown.
    val onBackAction: () -> Unit = remember(onActionFunc) {
        {
            if (isError.value) {
                isError.value = false
            } else {
                onActionFunc(LoginAction.BackAction)
            }
        }
    }

    val screenModifier = Modifier
        .fillMaxSize()
        .remoteInputHandler(onBackAction)

    Box(modifier = screenModifier, contentAlignment = Alignment.TopStart) {
        val codeInputRequester = remember { FocusRequester() }
        val submitButtonRequester = remember { FocusRequester() }

        val onCloseAction: () -> Unit = remember { { isError.value = false } }

        val isKeyboardVisible = remember {
            derivedStateOf { keyboardController.keyboardState.value.isVisible }
        }

        // This reads the keyboard state at call time, so the remembered callbacks below never act
        // on a stale visibility.
        val isKeyboardOpened: () -> Boolean = remember {
            { keyboardController.keyboardState.value.isVisible }
        }

        // The screen fades over 150 ms between the form (false) and the error view (true). Both
        // branches can be composed together while the fade runs.
        Crossfade(
            targetState = isError.value,
            animationSpec = tween(150),
            label = "",
        ) { dialogModeVisible ->
            // Clears the shown error shortly after the error dialog has been closed
            DisposableEffect(isError.value) {
                // This fires when the key changes or this child leaves the Crossfade. Because it
                // checks the current isError, clearing is scheduled only after the error view has
                // closed. The screen-level scope lets the 140 ms wait finish after this child is
                // gone.
                onDispose {
                    if (!isError.value) {
                        coroutineScope.launch { clearErrorAfterDelay(cleanError) }
                    }
                }
            }

            val keyboardFieldType = KeyboardFieldType.VerificationCode

            if (dialogModeVisible) {
                LocalStbLanguageController.current.updateLanguageButtonVisibility(false)

                val isTimerFinished = remember { mutableStateOf(false) }

                if (networkErrorState?.spamBlockTime != null) {
                    // The block time is scaled by 1000, so 30 becomes 30000; that value goes to
                    // both the error component and the countdown timer.
                    var errorTime = networkErrorState.spamBlockTime!! * 1000

                    val countdownTimer = remember { mutableStateOf(AppCountDownTimer()) }
                    // The component's end-of-spam hook ignores its callback argument and only
                    // stops the shared timer.
                    val spamEndAction: ((Long) -> Unit) -> Unit = remember {
                        { countdownTimer.value.stopTimer() }
                    }
                    val onErrorBackAction: () -> Unit = remember(onActionFunc) {
                        { onActionFunc(LoginAction.BackAction) }
                    }

                    StbLoginErrorComponentWithTimer(
                        isTimerFinished.value,
                        networkErrorState,
                        {
                            errorTime = 0L
                            onCloseAction()
                        },
                        errorTime,
                        spamEndAction,
                        onErrorBackAction,
                    )

                    // A positive duration arms the timer with that duration and 500L. When it
                    // finishes, isTimerFinished turns true, and the component receives this as its
                    // first argument.
                    if (errorTime > 0L) {
                        countdownTimer.value.setupTimer(errorTime, 500L) {
                            errorTime = 0L
                            isTimerFinished.value = true
                        }
                        countdownTimer.value.startTimer()
                    } else {
                        errorTime = 0L
                    }
                } else {
                    // Errors without a block time clear the code stored in the keyboard, so code
                    // entry starts again from empty.
                    keyboardController.updateFieldData("", keyboardFieldType)
                    StbLoginErrorComponentNew(
                        networkErrorState,
                        remember { { onCloseAction() } },
                    )
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = getAppDimens().value168dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    LocalStbLanguageController.current.updateLanguageButtonVisibility(true)

                    // After the keyboard closes, take the typed code and move focus to the submit button or back to the input
                    LaunchedEffect(isKeyboardVisible.value) {
                        if (!isKeyboardVisible.value) {
                            // Only the switch to hidden matters, including a first composition
                            // with the keyboard already closed. While open, the keyboard owns the
                            // text, so codeValue is refreshed from it here.
                            codeValue.value = keyboardController.getDataByFieldType(keyboardFieldType)
                            isSubmitEnable.value = !codeErrorState.value &&
                                codeValue.value.isNotEmpty() &&
                                !isAlwaysDisableSubmit.value &&
                                !isSpamDisableSubmit.value
                            if (isSubmitEnable.value) {
                                // The effect waits one frame so the focus request comes after the
                                // frame that reflects the new enabled state. A valid code gets
                                // focus on submit; otherwise focus returns to the input.
                                awaitFrame()
                                submitButtonRequester.saveRequest()
                            } else {
                                awaitFrame()
                                codeInputRequester.saveRequest()
                            }
                        }
                    }

                    Spacer(modifier = Modifier.size(getAppDimens().value223dp))

                    val title = LocalAppLocalizator.current.engine.translateById(R.string.account_verify)

                    StbTextTitle0_1Bold(
                        text = title,
                        color = getAppColors().textAndIcons.primary,
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                    StbTextBody1Bold(
                        text = LocalAppLocalizator.current.translateStringRes(
                            R.string.sms_code_verify_message,
                            state.email ?: "",
                        ),
                        color = getAppColors().textAndIcons.primary,
                        modifier = Modifier.width(getAppDimens().value500dp),
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value48dp))

                    StbTextTitle3Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.code),
                        color = getAppColors().textAndIcons.secondary,
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))

                    // The input shows the typed code, or the translated prompt while no code has
                    // been entered.
                    val placeholder = codeValue.value.ifEmpty {
                        LocalAppLocalizator.current.engine.translateById(R.string.enter_email_code)
                    }

                    // Text that arrives while the keyboard is closed is copied into the keyboard's
                    // field so both stay in sync; while open, the keyboard already holds it. The
                    // submit check is then repeated against the new text.
                    val onCodeChanged: (String) -> Unit = remember(keyboardController) {
                        { text ->
                            if (!isKeyboardOpened()) {
                                keyboardController.updateFieldData(text, keyboardFieldType)
                            }
                            codeValue.value = text
                            isSubmitEnable.value = !codeErrorState.value &&
                                codeValue.value.isNotEmpty() &&
                                !isAlwaysDisableSubmit.value &&
                                !isSpamDisableSubmit.value
                        }
                    }

                    val onCodeInputClick: () -> Unit = remember(keyboardController) {
                        {
                            // This reloads the stored code just before the keyboard opens, so
                            // codeValue and the submit flag match what the keyboard will show.
                            codeValue.value = keyboardController.getDataByFieldType(keyboardFieldType)
                            isSubmitEnable.value = !codeErrorState.value &&
                                codeValue.value.isNotEmpty() &&
                                !isAlwaysDisableSubmit.value &&
                                !isSpamDisableSubmit.value
                        }
                    }

                    LoginInputComponent(
                        isError = codeErrorState.value,
                        errorText = LocalAppLocalizator.current.engine.translateById(R.string.email_invalid_error),
                        value = placeholder,
                        // A D-pad click sends "": it opens the keyboard on the code field; typed text is the code.
                        onClick = { text -> if (text.isEmpty()) { onCodeInputClick(); keyboardController.setupAndShowKeyboard(KeyboardType.FULL, keyboardFieldType, R.string.code, R.string.enter_email_code) } else onCodeChanged(text) },
                        onLongClick = null,
                        focusRequester = codeInputRequester,
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value56dp))

                    val onButtonClicked: () -> Unit = remember(onActionFunc) {
                        {
                            // The enable flag is checked again at click time. Reading the state
                            // objects means the remembered lambda sends the current code, not the
                            // one captured at first composition.
                            if (isSubmitEnable.value) {
                                onActionFunc(LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(codeValue.value)))
                            }
                        }
                    }

                    StbCommonButton(
                        enabled = isSubmitEnable.value,
                        textRes = R.string.verify_continue,
                        width = getAppDimens().value500dp,
                        focusRequester = submitButtonRequester,
                        onClick = onButtonClicked,
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value176dp))

                    Box(modifier = Modifier) {
                        // This holds whole seconds, truncated: 2500 ms shows 2, and anything from
                        // -999 to 999 shows 0.
                        val time = remember { mutableStateOf(TimeUnit.MILLISECONDS.toSeconds(timeRemain).toString()) }
                        val context = LocalContext.current
                        val buttonText = remember {
                            mutableStateOf(localizator(R.string.code_request_new_timer, time.value))
                        }

                        // Counts down once per second until a new code may be requested
                        LaunchedEffect(timeRemain) {
                            // If the time has already expired, the button is enabled with the
                            // plain label at once. Exactly 0 still goes through the loop and
                            // finishes after one tick.
                            if (timeRemain < 0L) {
                                isRequestCodeButtonEnable.value = true
                                buttonText.value = localizator(R.string.code_request_new)
                                return@LaunchedEffect
                            }
                            delay(1000L)
                            while (true) {
                                // Each tick subtracts 1000 ms. Starting at 2500, the label reads
                                // 2, then 1 after one second and 0 after two. After three seconds
                                // the value is -500, so the button is enabled with the plain
                                // label.
                                timeRemain -= 1000L
                                time.value = TimeUnit.MILLISECONDS.toSeconds(timeRemain).toString()
                                buttonText.value = localizator(R.string.code_request_new_timer, time.value)
                                if (timeRemain < 0L) {
                                    isRequestCodeButtonEnable.value = true
                                    buttonText.value = localizator(R.string.code_request_new)
                                    return@LaunchedEffect
                                }
                                delay(1000L)
                            }
                        }

                        val onRequestNewCode: () -> Unit = remember(onActionFunc) {
                            {
                                // A new code is requested only after the countdown has enabled the
                                // button.
                                if (isRequestCodeButtonEnable.value) {
                                    onActionFunc(LoginAction.ForgotPasswordAction(ForgotPassword.RetrieveVerifyCodeAction))
                                }
                            }
                        }

                        StbCommonButton(
                            enabled = isRequestCodeButtonEnable.value,
                            text = buttonText.value,
                            width = getAppDimens().value500dp,
                            onClick = onRequestNewCode,
                        )
                    }
                }
            }
        }
    }
}
