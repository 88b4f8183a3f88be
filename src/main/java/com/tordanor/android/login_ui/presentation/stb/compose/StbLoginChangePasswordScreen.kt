/*
 * Shows a set-top-box screen for entering a new password and its confirmation, checks both against
 * a length limit, a pattern and each other, and sends the new password as a ForgotPassword update
 * action. Text is typed on the on-screen keyboard, which holds the text for each field type. When
 * the keyboard hides, an effect copies that text into local state, runs validation and moves focus
 * to the next field that needs input. A non-null error block at first composition shows its
 * message full-screen until dismissed. Each new block ends the pending submit and enables the
 * button again.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import kotlinx.coroutines.android.awaitFrame
import java.util.regex.Pattern
import kotlin.reflect.KFunction1

/**
 * Back always sends LoginAction.BackAction. data may be null, and then the default pattern and the
 * non-strict error text are used.
 */
@Composable
fun StbLoginChangePasswordScreen(
    onActionFunc: KFunction1<LoginAction, Unit>,
    block: LoginStateErrorBlock?,
    data: RegisterData?
) {
    val stbKeyboardController = LocalStbKeyboardController.current
    // Set when a request is sent and cleared only by the block effect, so checkSubmitEnabled keeps
    // the button disabled while a request is pending.
    val isSubmitInProgress = remember { mutableStateOf(false) }

    BackHandler(onBack = { onActionFunc.invoke(LoginAction.BackAction) })

    // The policy pattern is used when present. compiledPattern is read only by the first value of
    // newPasswordErrorState, and later checks build a Regex from the same string or the same
    // default.
    val passwordPattern = data?.passwordPolicy?.pattern
    val isPasswordStrong = data?.passwordPolicy?.isStrong ?: false
    val compiledPattern = (if (passwordPattern != null) {
        Pattern.compile(passwordPattern)
    } else {
        Pattern.compile("^[a-zA-Z-0-9+@#\$_\\-&*!?.]+$")
    })!!

    // The "64" filled into the message is the same limit that checkSubmitEnabled tests with length
    // > 64.
    val passwordMaxLengthPattern = LocalAppLocalizator.current.translateStringRes(R.string.password_max_length_error, "64")
    val confirmPasswordMismatchPattern = LocalAppLocalizator.current.engine.translateById(R.string.confirm_password_match_error)
    // A strong policy uses the strict error text and any other policy uses the default text. The
    // choice is made once per composition.
    val passwordCommonPattern = if (isPasswordStrong) LocalAppLocalizator.current.engine.translateById(R.string.password_strict_error) else LocalAppLocalizator.current.engine.translateById(R.string.password_default_error)

    val newPasswordErrorMessage = remember { mutableStateOf<String?>(null) }
    val confirmPasswordErrorMessage = remember { mutableStateOf<String?>(null) }

    // Only the value of block at first composition decides this, because remember has no key. A
    // later block does not show the message again here.
    val isFullScreenLoading = remember { mutableStateOf(block != null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler({ isFullScreenLoading.value = false })
    ) {
        val newPasswordString = remember { mutableStateOf("") }
        val confirmPasswordString = remember { mutableStateOf("") }

        val newPasswordInputRequester = remember { FocusRequester() }
        val confirmPasswordInputRequester = remember { FocusRequester() }
        val submitButtonRequester = remember { FocusRequester() }

        val hideFullScreenLoading: () -> Unit = remember { { isFullScreenLoading.value = false } }

        // Both strings are empty here, so both error states start false.
        val newPasswordErrorState = remember { mutableStateOf(newPasswordString.value.isNotEmpty() && compiledPattern.matcher(newPasswordString.value).matches()) }
        val confirmPasswordErrorState = remember { mutableStateOf(confirmPasswordString.value.isNotEmpty() && confirmPasswordString.value == newPasswordString.value) }

        // Starts false because both strings are empty. After that, only checkSubmitEnabled and the
        // submit click change it.
        val isSubmitEnable = remember { mutableStateOf(!newPasswordErrorState.value && !confirmPasswordErrorState.value && newPasswordString.value.isNotEmpty() && confirmPasswordString.value.isNotEmpty() && !isSubmitInProgress.value) }

        // Reading through derivedStateOf means only changes in keyboard visibility reach the
        // effect keyed on it.
        val isKeyboardVisible = remember { derivedStateOf { stbKeyboardController.keyboardState.value.isVisible } }

        // Opens the on-screen keyboard for the given field
        val editFunction: (KeyboardFieldType, Int, Int) -> Unit = remember {
            { fieldType: KeyboardFieldType, titleId: Int, hintId: Int ->
                stbKeyboardController.setupAndShowKeyboard(KeyboardType.FULL, fieldType, titleId, hintId)
            }
        }

        // Validates both passwords, updates the error messages and the submit button state
        val checkSubmitEnabled: () -> Unit = remember {
            {
                // Length is checked before the pattern. For example, a 65-character password gets
                // the max-length message and the pattern is not checked.
                newPasswordErrorState.value = newPasswordString.value.length > 64
                if (!newPasswordErrorState.value) {
                    // An empty field is not shown as an error. It still disables submit through
                    // the isNotEmpty checks below.
                    newPasswordErrorState.value = newPasswordString.value.isNotEmpty() &&
                            !Regex(passwordPattern ?: "^[a-zA-Z-0-9+@#\$_\\-&*!?.]+$").matches(newPasswordString.value)
                    newPasswordErrorMessage.value = passwordCommonPattern
                } else {
                    newPasswordErrorMessage.value = passwordMaxLengthPattern
                }

                // The confirmation gets the same 64-character limit and the same message.
                confirmPasswordErrorState.value = confirmPasswordString.value.length > 64
                if (!confirmPasswordErrorState.value) {
                    // This is an exact, case-sensitive comparison. "Abc1" against "abc1" is an
                    // error, and an empty confirmation is not.
                    confirmPasswordErrorState.value = confirmPasswordString.value.isNotEmpty() &&
                            confirmPasswordString.value != newPasswordString.value
                    confirmPasswordErrorMessage.value = confirmPasswordMismatchPattern
                } else {
                    confirmPasswordErrorMessage.value = passwordMaxLengthPattern
                }

                // All five conditions must hold. For example, two equal valid passwords with a
                // request pending still leave submit disabled.
                isSubmitEnable.value = !newPasswordErrorState.value &&
                        !confirmPasswordErrorState.value &&
                        newPasswordString.value.isNotEmpty() &&
                        confirmPasswordString.value.isNotEmpty() &&
                        !isSubmitInProgress.value
            }
        }

        // A new error block means the last request has finished, so submit may be used again.
        LaunchedEffect(key1 = block) {
            // Each new error block means the last request has ended. Validation then runs again so
            // the button reflects the current text.
            isSubmitInProgress.value = false
            checkSubmitEnabled()
        }

        // true removes the last character, false opens the keyboard
        val newPasswordInputHandler: (Boolean) -> Unit = remember {
            { isDelete: Boolean ->
                if (isDelete) {
                    // On an empty string dropLast returns an empty string. The shortened text goes
                    // back to the keyboard controller because the hide effect reloads the fields
                    // from there.
                    newPasswordString.value = newPasswordString.value.dropLast(1)
                    stbKeyboardController.updateFieldData(newPasswordString.value, KeyboardFieldType.Password)
                    checkSubmitEnabled()
                } else {
                    // The same resource serves as keyboard title and hint.
                    editFunction(KeyboardFieldType.Password, R.string.new_password, R.string.new_password)
                }
            }
        }
        val confirmPasswordInputHandler: (Boolean) -> Unit = remember {
            { isDelete: Boolean ->
                if (isDelete) {
                    // This mirrors the new-password deletion, but for the ConfirmPassword field
                    // type.
                    confirmPasswordString.value = confirmPasswordString.value.dropLast(1)
                    stbKeyboardController.updateFieldData(confirmPasswordString.value, KeyboardFieldType.ConfirmPassword)
                    checkSubmitEnabled()
                } else {
                    editFunction(KeyboardFieldType.ConfirmPassword, R.string.confirm_password, R.string.confirm_password)
                }
            }
        }

        // Fades over 150 ms between the full-screen message and the form.
        Crossfade(
            targetState = isFullScreenLoading.value,
            animationSpec = tween(150),
            label = "",
        ) { isLoading ->
            if (isLoading) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Shows an empty text when there is no block or no message.
                    Text(text = block?.errorMessage.orEmpty())

                    Spacer(modifier = Modifier.height(30.dp))

                    // Clicking this button only dismisses the message and sends no action. It
                    // shares submitButtonRequester with the form button, and only one of them is
                    // composed at a time.
                    StbCommonButton(
                        enabled = true,
                        textRes = R.string.submit,
                        focusRequester = submitButtonRequester,
                        onClick = hideFullScreenLoading,
                    )
                }
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    StbTextTitle3Bold(text = LocalAppLocalizator.current.engine.translateById(R.string.new_password), color = getAppColors().textAndIcons.secondary)
                    // A D-pad click (empty text) opens the keyboard, a long click removes the last character.
                    LoginInputComponent(
                        withPasswordMask = true,
                        isError = newPasswordErrorState.value,
                        errorText = newPasswordErrorMessage.value.orEmpty(),
                        value = newPasswordString.value,
                        onClick = { if (it.isEmpty()) newPasswordInputHandler(false) },
                        onLongClick = { newPasswordInputHandler(true) },
                        focusRequester = newPasswordInputRequester,
                    )

                    StbTextTitle3Bold(text = LocalAppLocalizator.current.engine.translateById(R.string.confirm_password), color = getAppColors().textAndIcons.secondary)
                    // A D-pad click (empty text) opens the keyboard, a long click removes the last character.
                    LoginInputComponent(
                        withPasswordMask = true,
                        isError = confirmPasswordErrorState.value,
                        errorText = confirmPasswordErrorMessage.value.orEmpty(),
                        value = confirmPasswordString.value,
                        onClick = { if (it.isEmpty()) confirmPasswordInputHandler(false) },
                        onLongClick = { confirmPasswordInputHandler(true) },
                        focusRequester = confirmPasswordInputRequester,
                    )

                    // The gap shrinks from 30 dp to 15 dp while either field shows error text,
                    // which makes room for that text.
                    Spacer(modifier = Modifier.height(if (newPasswordErrorState.value || confirmPasswordErrorState.value) 15.dp else 30.dp))

                    StbCommonButton(
                        enabled = isSubmitEnable.value,
                        textRes = R.string.submit,
                        focusRequester = submitButtonRequester,
                        onClick = {
                            checkSubmitEnabled()

                            if (isSubmitEnable.value) {
                                // Both flags are set before the action is sent, so a second click
                                // during the request finds submit disabled and sends nothing.
                                isSubmitInProgress.value = true
                                isSubmitEnable.value = false
                                // Only the new password is sent. The confirmation serves just the
                                // local match check.
                                onActionFunc.invoke(
                                    LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction(newPasswordString.value))
                                )
                            }
                        }
                    )
                }

                // This is keyed on visibility, so it runs when the form first appears and each
                // time the keyboard opens or closes. Only the hidden case does any work.
                LaunchedEffect(key1 = isKeyboardVisible.value) {
                    if (!isKeyboardVisible.value) {
                        // The controller's stored text is the source for both fields. Any edit
                        // made on the keyboard reaches this screen only here.
                        newPasswordString.value = stbKeyboardController.getDataByFieldType(KeyboardFieldType.Password)
                        confirmPasswordString.value = stbKeyboardController.getDataByFieldType(KeyboardFieldType.ConfirmPassword)
                        checkSubmitEnabled()

                        // Focus goes to the first field that is empty or in error, or else to an
                        // enabled submit button. For example, a valid new password with an empty
                        // confirmation focuses the confirmation field.
                        if (newPasswordString.value.isEmpty() || newPasswordErrorState.value) {
                            // Waits one frame so the focus request is made after the form from
                            // this pass has been laid out.
                            awaitFrame()
                            newPasswordInputRequester.saveRequest()
                        } else if (confirmPasswordString.value.isEmpty() || confirmPasswordErrorState.value) {
                            awaitFrame()
                            confirmPasswordInputRequester.saveRequest()
                        } else if (isSubmitEnable.value) {
                            awaitFrame()
                            submitButtonRequester.saveRequest()
                        }
                    }
                }
            }
        }
    }
}
