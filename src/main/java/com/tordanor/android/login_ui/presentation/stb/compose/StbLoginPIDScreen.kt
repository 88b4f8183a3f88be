/*
 * Renders the set-top-box login step where the user enters a PID, cross-fading between an error
 * view and the entry form based on the displayError state. The error view shows a countdown when
 * the block carries a spam block time, and a bad-credentials message otherwise. The PID text moves
 * through the shared StbKeyboardController: clicking the field opens the keyboard, and closing it
 * triggers reading the text back, a blacklist check, and a focus move. Back dismisses an open
 * error before it calls backAction, and submit calls clickAction only for PIDs of 3 to 6
 * characters.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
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
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbLoginErrorComponentNew
import com.tordanor.android.base_ui.compose.stb.StbLoginErrorComponentWithTimer
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction

/**
 * Casts onActionFunc to a (LoginAction) -> Unit and calls it only to report
 * LoginAction.OnSpamBlockFinished. clickAction receives the PID and the current Context.
 */
@Composable
fun StbLoginPIDScreen(
    onActionFunc: KFunction<*>,
    clickAction: (pid: String, context: Context) -> Unit,
    backAction: () -> Unit,
    block: LoginStateErrorBlock?,
) {
    val context = LocalContext.current
    val keyboardController: StbKeyboardController = LocalStbKeyboardController.current
    // The initial value is computed once on first composition, so a block that arrives or changes
    // later does not reopen the error view by itself.
    val displayError = remember { mutableStateOf(block != null) }
    // Runs on every recomposition, so the language button is hidden while an error is shown and
    // visible again as soon as displayError turns false.
    run {
        val localStbLanguageController: StbLanguageController = LocalStbLanguageController.current
        val isEnabled = displayError.value.not()
        localStbLanguageController.updateLanguageButtonVisibility(isEnabled)
    }

    // Back press dismisses an open error first, and only leaves the screen through backAction when
    // the form is already showing.
    val rootModifier: Modifier = Modifier
        .fillMaxSize()
        .remoteInputHandler(onBackPressed = { if (displayError.value) displayError.value = false else backAction() })

    Box(
        modifier = rootModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // derivedStateOf limits readers to changes in keyboard visibility rather than every change
        // of the keyboard state.
        val isKeyboardVisible = remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }

        val pidInput = remember { mutableStateOf("") }
        // Pushes the local PID into the controller on each recomposition, so the keyboard always
        // opens with the current text.
        keyboardController.updateFieldData(pidInput.value, KeyboardFieldType.PID)
        val pidInputFocusRequester = remember { FocusRequester() }
        val submitButtonFocusRequester = remember { FocusRequester() }
        val hideError: () -> Unit = { displayError.value = false }

        val isInBlackList = remember { mutableStateOf(false) }
        // Stores the result in isInBlackList, which drives both the input's error hint and the
        // submit button's enabled state.
        val checkPidBlackList: (String) -> Unit = { pid ->
            isInBlackList.value = MagicDevicesUtilsProvider.utils.isPidInBlackList(pid)
        }
        val hideKeyboard: () -> Unit = { keyboardController.updateKeyboardVisibility() }

        // Switches with a 150 ms fade. A dismissed error falls back to the form with its
        // remembered PID and focus requesters intact.
        Crossfade(
            targetState = displayError.value,
            animationSpec = tween(durationMillis = 150), label = ""
        ) { isDisplayError ->
            if (isDisplayError) {
                val isErrorDisplaying = remember { mutableStateOf(false) }
                // When there is no spam block time, which includes a null block, the plain error
                // branch further down is used instead.
                val blockedTime = block?.spamBlockTime
                if (blockedTime != null) {
                    blockedTime.let { spamBlockTime ->
                        // Remaining lock time in milliseconds, reset to 0 once the countdown finishes
                        var lockTimeLeft by remember { mutableStateOf(spamBlockTime.times(1000)) }
                        // Remembered so that recomposition reuses the same timer that the effect
                        // below starts and stops.
                        val timer = remember { mutableStateOf(AppCountDownTimer()) }
                        // The try-again lambda hides the error only once lockTimeLeft has reached
                        // 0. The fifth argument stops the timer, and the last one marks the error
                        // as displaying and reports OnSpamBlockFinished.
                        StbLoginErrorComponentWithTimer(
                            isErrorDisplaying.value,
                            block,
                            { if (lockTimeLeft <= 0L) hideError() },
                            lockTimeLeft,
                            { timer.value.stopTimer() },
                            {
                                isErrorDisplaying.value = true
                                (onActionFunc as (LoginAction) -> Unit)(LoginAction.OnSpamBlockFinished)
                            },
                        )
                        // Keyed on Unit, so the timer is configured and started once each time the
                        // error branch enters composition. A non-positive time is zeroed at once,
                        // which lets try-again close the error immediately.
                        DisposableEffect(Unit) {
                            if (lockTimeLeft > 0L) {
                                // The callback given to setupTimer zeroes the remaining time and
                                // flags the error as displaying. This unlocks the try-again path.
                                timer.value.setupTimer(lockTimeLeft, 500L) {
                                    lockTimeLeft = 0L
                                    isErrorDisplaying.value = true
                                }
                                timer.value.startTimer()
                            } else {
                                lockTimeLeft = 0L
                            }
                            // Stops the timer when the error branch leaves composition, for
                            // example after a back press, so it does not keep firing into
                            // discarded state.
                            onDispose { timer.value.stopTimer() }
                        }
                    }
                } else {
                    // Uses a fixed bad-credentials text, and try-again simply returns to the form.
                    val errorText = LocalAppLocalizator.current.engine.translateById(R.string.bad_credentials_error_text)
                    StbLoginErrorComponentNew(
                        block = block,
                        onTryAgainClick = {
                            hideError()
                        },
                        customErrorMessage = errorText
                    )
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = appDimens.value168dp)
                        .semantics { testTag = "pid_screen" },
                ) {
                    // Once the keyboard closes, take its text and move focus to the submit button or back to the input
                    LaunchedEffect(key1 = isKeyboardVisible.value) {
                        // The effect also runs on first composition while the keyboard is hidden.
                        // With "12345" not blacklisted, focus goes to submit; with "12", focus
                        // returns to the input.
                        if (!isKeyboardVisible.value) {
                            pidInput.value = keyboardController.getDataByFieldType(KeyboardFieldType.PID)
                            checkPidBlackList(pidInput.value)
                            val isPidInputValid = pidInput.value.length in 3..6 && isInBlackList.value.not()
                            if (isPidInputValid) {
                                // Waits one frame so the target composable is laid out and
                                // attached before focus is requested.
                                awaitFrame()
                                submitButtonFocusRequester.saveRequest()
                            } else {
                                awaitFrame()
                                pidInputFocusRequester.saveRequest()
                            }
                        }
                    }

                    Spacer(Modifier.size(appDimens.value320dp))
                    // The title is formatted with the configured application name.
                    val title = LocalAppLocalizator.current.translateStringRes(R.string.welcome_to_app_title, AppConfigProvider.config.appName)
                    StbTextMegaLargeBold(
                        title,
                        appColors.textAndIcons.primary,
                        modifier = Modifier.semantics { testTag = "welcome_title" },
                    )
                    Spacer(Modifier.size(appDimens.value16dp))
                    Row(
                        modifier = Modifier
                            .width(appDimens.value744dp)
                            .wrapContentHeight()
                    ) {}
                    Spacer(Modifier.size(appDimens.value72dp))
                    val pidLabel = LocalAppLocalizator.current.engine.translateById(R.string.enter_pid_label)
                    StbTextTitle3Bold(pidLabel, appColors.textAndIcons.secondary)
                    Spacer(Modifier.size(appDimens.value8dp))
                    // Once a PID has been typed, the field shows that text in place of the
                    // translated placeholder.
                    val pidPlaceHolder = if (pidInput.value.isEmpty())
                        LocalAppLocalizator.current.engine.translateById(R.string.enter_pid_placeholder)
                    else pidInput.value
                    // The blacklist hint is formatted with the current PID, so it names the
                    // rejected value.
                    val notInBlackListHintLabel = LocalAppLocalizator.current.translateStringRes(R.string.pid_in_black_list_error, pidInput.value)
                    // The second lambda clears the blacklist flag and resyncs the controller with
                    // the current text.
                    LoginInputComponent(
                        Modifier.semantics { testTag = "pid_input" },
                        false,
                        isInBlackList.value,
                        notInBlackListHintLabel,
                        pidPlaceHolder,
                        { value ->
                            // A D-pad click on the field sends "": it opens the keyboard on the PID field.
                            if (value.isEmpty()) {
                                // The last argument, 6, matches the upper bound of the 3..6 length
                                // check used for focus and submit.
                                keyboardController.setupAndShowKeyboard(KeyboardType.FULL, KeyboardFieldType.PID, R.string.enter_pid_label, R.string.enter_pid_placeholder, 6)
                                return@LoginInputComponent
                            }
                            // Non-empty input is mirrored into the local state and the controller,
                            // then checked. A blacklisted value calls hideKeyboard, which in turn
                            // fires the close-keyboard effect above.
                            pidInput.value = value
                            keyboardController.updateFieldData(value, KeyboardFieldType.PID)
                            checkPidBlackList(value)
                            if (isInBlackList.value) hideKeyboard()
                        },
                        {
                            isInBlackList.value = false
                            keyboardController.updateFieldData(pidInput.value, KeyboardFieldType.PID)
                        },
                        pidInputFocusRequester,
                    )

                    Spacer(Modifier.size(appDimens.value56dp))
                    // The length check alone does not enable the button, because enabled also
                    // requires the PID not to be blacklisted.
                    val isButtonActive = pidInput.value.length in 3..6
                    StbCommonButton(
                        Modifier.semantics { testTag = "submit_button" },
                        enabled = isButtonActive && isInBlackList.value.not(),
                        textRes = R.string.submit,
                        focusRequester = submitButtonFocusRequester,
                    ) {
                        // Checks the length again at click time, so clickAction only ever receives
                        // a PID of 3 to 6 characters.
                        if (pidInput.value.length in 3..6) {
                            clickAction(pidInput.value, context)
                        }
                    }
                }
            }
        }
    }
}
