/*
 * Renders a set-top-box PIN sign-in screen that shows either an error panel or a PIN entry form,
 * crossfading between them over 150 ms. The PIN text is held in local state and pushed into the
 * shared keyboard controller on each recomposition. When the keyboard hides, the screen reads the
 * controller's value back and moves focus to the submit button if a PIN was entered, or back to
 * the input if not. Back presses first dismiss the error and call backAction only when no error is
 * shown, and submitting passes the PIN and the Android Context to clickAction.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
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
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbLoginErrorComponentNew
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlinx.coroutines.android.awaitFrame

@Composable
fun StbLoginPinCodeScreen(
    clickAction: (String, Context) -> Unit,
    backAction: () -> Unit,
    error: LoginStateErrorBlock?,
) {
    val context = LocalContext.current
    // Seeded from error. remember is keyed on error, so a later change of error
    // resets it.
    var isError by remember(error) { mutableStateOf(error != null) }
    // This runs during composition, so the language button is hidden whenever the error panel is
    // up and shown again on the recomposition after it is dismissed.
    LocalStbLanguageController.current.updateLanguageButtonVisibility(!isError)

    val keyboardController = LocalStbKeyboardController.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(
                onBackPressed = {
                    if (isError) {
                        // When the error is showing, back only swaps to the form. For example, the
                        // first back press hides the error and a second one calls backAction.
                        isError = false
                    } else {
                        backAction()
                    }
                },
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // derivedStateOf passes on only changes in the visibility flag, so other keyboard state
        // updates do not restart the LaunchedEffect keyed on it.
        val isKeyboardVisible by remember { derivedStateOf { keyboardController.keyboardState.value.isVisible } }
        var pinCodeString by remember { mutableStateOf("") }
        // This runs on every recomposition, so the controller's PinCode field always holds the
        // latest local value before the keyboard is opened.
        keyboardController.updateFieldData(pinCodeString, KeyboardFieldType.PinCode)

        // Both requesters are remembered so the LaunchedEffect and the input and button it focuses
        // share the same instances across recompositions.
        val pinCodeInputRequester = remember { FocusRequester() }
        val submitButtonRequester = remember { FocusRequester() }

        // Remembered so the same lambda instances are passed on every recomposition. hideError is
        // keyed on error like isError, so it clears the state that the current error seeded.
        val hideError = remember(error) { { isError = false } }
        // This opens the numeric keyboard bound to the PinCode field, passing the hint and title
        // string resources.
        val openKeyboard = remember {
            { keyboardController.setupAndShowKeyboard(KeyboardType.NUMS, KeyboardFieldType.PinCode, R.string.stb_login_hint_pin_code, R.string.enter_pin) }
        }

        // isError only becomes true when it is seeded from a non-null error, so the error branch
        // always has an error to show.
        Crossfade(targetState = isError, animationSpec = tween(150), label = "") { showError ->
            if (showError) {
                // The panel's callback clears isError, which crossfades back to the form.
                StbLoginErrorComponentNew(error, { hideError() })
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = getAppDimens().value168dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Once the keyboard is hidden, take its input and move focus to the next control
                    LaunchedEffect(isKeyboardVisible) {
                        // This also runs when the form first appears, because the keyboard starts
                        // hidden. For example, a fresh screen reads "" and focuses the input,
                        // while typing 1234 and closing the keyboard sets pinCodeString to "1234"
                        // and focuses the submit button.
                        if (!isKeyboardVisible) {
                            pinCodeString = keyboardController.getDataByFieldType(KeyboardFieldType.PinCode)
                            if (pinCodeString.isNotEmpty()) {
                                // Waiting for the next frame lets the new composition be laid out
                                // before focus is requested.
                                awaitFrame()
                                submitButtonRequester.saveRequest()
                            } else {
                                awaitFrame()
                                pinCodeInputRequester.saveRequest()
                            }
                        }
                    }

                    Spacer(modifier = Modifier.size(getAppDimens().value223dp))
                    StbTextTitle0_1Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.sign_in),
                        color = getAppColors().textAndIcons.primary
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value48dp))
                    StbTextTitle3Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.stb_login_hint_pin_code),
                        color = getAppColors().textAndIcons.secondary
                    )
                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))

                    // The localized placeholder is shown while the PIN is empty. A long click
                    // clears both the local PIN and the controller's copy.
                    LoginInputComponent(
                        isError = false,
                        value = if (pinCodeString.isEmpty()) LocalAppLocalizator.current.engine.translateById(R.string.enter_pin) else pinCodeString,
                        errorText = LocalAppLocalizator.current.engine.translateById(R.string.pin_locked_error),
                        onClick = {
                            keyboardController.updateFieldData(pinCodeString, KeyboardFieldType.PinCode)
                            openKeyboard()
                        },
                        onLongClick = {
                            keyboardController.updateFieldData("", KeyboardFieldType.PinCode)
                            pinCodeString = ""
                        },
                        focusRequester = pinCodeInputRequester
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value56dp))
                    // The button stays disabled until a PIN exists, and its click sends the PIN
                    // from the latest recomposition.
                    StbCommonButton(textRes = R.string.sign_in, enabled = pinCodeString.isNotEmpty(), onClick = {
                        clickAction.invoke(pinCodeString, context)
                    }, focusRequester = submitButtonRequester)
                }
            }
        }
    }
}
