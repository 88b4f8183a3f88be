/*
 * A set-top-box Compose screen where the user changes their password through three fields that are
 * filled only by the shared on-screen keyboard. Clicking a field seeds the keyboard with that
 * field's text, and the keyboard's confirm callback writes the text back and reruns validation.
 * Four remembered flags hold the error and submit states, and one closure recomputes them
 * together. When the keyboard hides, an effect revalidates and moves focus to the first field that
 * still needs input, or else to the submit button, which sends the old and new passwords as a
 * settings action.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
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
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.utils.device.getPassMatcher
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import kotlin.reflect.KFunction1

@Composable
fun StbSettingsChangePasswordScreen(onActionFunc: KFunction1<SettingsAction, Unit>) {
    val stbController = LocalStbKeyboardController.current
    // The validator is used as a regex pattern, and each value is tested with a full match.
    // Remembering it builds it once for this screen's time in composition.
    val validator = remember { getPassMatcher() }
    // The derived state changes only when `isVisible` flips, so the back handler and the effect
    // below react to opening or closing the keyboard and not to other keyboard state updates.
    val isKeyboardVisible by remember {
        derivedStateOf { stbController.keyboardState.value.isVisible }
    }

    // Back is routed to the keyboard controller while the keyboard is visible. Only when it is
    // hidden does it leave the screen.
    BackHandler(onBack = {
        if (isKeyboardVisible) {
            stbController.updateKeyboardVisibility()
        } else {
            onActionFunc(SettingsAction.OnBackAction)
        }
    })

    // An empty string means the field has not been entered yet. Empty fields show a placeholder
    // and never count as errors.
    var oldPassValue by remember { mutableStateOf("") }
    var newPassValue by remember { mutableStateOf("") }
    var newPassValueConfirm by remember { mutableStateOf("") }

    // These requesters let the keyboard-hidden effect move focus to whichever field or button
    // should come next.
    val oldPasswordInputFieldFocusRequester = remember { FocusRequester() }
    val newPasswordInputFieldFocusRequester = remember { FocusRequester() }
    val confirmPasswordInputFieldFocusRequester = remember { FocusRequester() }
    val submitBtnFocusRequester = remember { FocusRequester() }

    Row(
        modifier = Modifier.fillMaxSize(1F),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // These flags are not derived. They change only when `checkSubmitEnabled` runs. On first
        // composition all three strings are empty, so every error flag starts false.
        var isOldPassError by remember {
            mutableStateOf(oldPassValue.isNotEmpty() && !validator.matcher(oldPassValue).matches())
        }
        var isNewPassError by remember {
            mutableStateOf(newPassValue.isNotEmpty() && !validator.matcher(newPassValue).matches())
        }
        var isPassConfirmationError by remember {
            mutableStateOf(
                newPassValueConfirm.isNotEmpty() && newPassValue.isNotEmpty() && newPassValueConfirm != newPassValue
            )
        }
        // The submit button needs no errors and all three fields non-empty. With the initial empty
        // values it starts disabled.
        var isSubmitBtnEnabled by remember {
            mutableStateOf(
                !isOldPassError && !isNewPassError && !isPassConfirmationError &&
                    oldPassValue.isNotEmpty() && newPassValue.isNotEmpty() && newPassValueConfirm.isNotEmpty()
            )
        }

        // The keyboard starts from the field's text; its confirm hands the entered text back.
        val showKeyboard: (String, KeyboardFieldType, (String) -> Unit) -> Unit = remember {
            { text, fieldType, onTextChanged ->
                stbController.updateFieldData(text, fieldType)
                stbController.setupAndShowKeyboard(KeyboardType.FULL, fieldType, R.string.change_password, R.string.enter_password, additionalConfirmAction = onTextChanged)
            }
        }

        // Revalidates all fields and updates the submit button state
        val checkSubmitEnabled: () -> Unit = remember {
            {
                // An empty field is never an error. For example, "" gives false, and a non-empty
                // value that fails the full pattern match gives true.
                isOldPassError = oldPassValue.isNotEmpty() && !validator.matcher(oldPassValue).matches()
                isNewPassError = newPassValue.isNotEmpty() && !validator.matcher(newPassValue).matches()
                // A mismatch is flagged only when both new fields are filled. New "abc1" with
                // confirm "" is no error, but with confirm "abc2" it is.
                isPassConfirmationError = newPassValueConfirm.isNotEmpty() && newPassValue.isNotEmpty() &&
                    newPassValueConfirm != newPassValue
                // This must follow the three assignments above, because it reads the flags they
                // have just set.
                isSubmitBtnEnabled = !isOldPassError && !isNewPassError && !isPassConfirmationError &&
                    oldPassValue.isNotEmpty() && newPassValue.isNotEmpty() && newPassValueConfirm.isNotEmpty()
            }
        }

        // The lambda is remembered once but reads the state-backed vars at call time, so it always
        // seeds the keyboard with the current value. Clicks are ignored while the keyboard is
        // already showing, so its contents are not reset mid-entry.
        val onOldPasswordFieldClick: (Boolean) -> Unit = remember {
            { isClicked ->
                if (isClicked && !stbController.keyboardState.value.isVisible) {
                    showKeyboard(oldPassValue, KeyboardFieldType.Password) { text ->
                        oldPassValue = text
                        checkSubmitEnabled()
                    }
                }
            }
        }
        // This works the same way as the old-password handler. The `NewPassword` field type tells
        // the controller which field the keyboard is filling.
        val onNewPasswordFieldClick: (Boolean) -> Unit = remember {
            { isClicked ->
                if (isClicked && !stbController.keyboardState.value.isVisible) {
                    showKeyboard(newPassValue, KeyboardFieldType.NewPassword) { text ->
                        newPassValue = text
                        checkSubmitEnabled()
                    }
                }
            }
        }
        // The confirmed text goes into the confirmation value. Revalidating afterwards updates the
        // mismatch flag against the current new password.
        val onConfirmPasswordFieldClick: (Boolean) -> Unit = remember {
            { isClicked ->
                if (isClicked && !stbController.keyboardState.value.isVisible) {
                    showKeyboard(newPassValueConfirm, KeyboardFieldType.ConfirmPassword) { text ->
                        newPassValueConfirm = text
                        checkSubmitEnabled()
                    }
                }
            }
        }

        // The effect restarts on every visibility change but acts only when the keyboard is
        // hidden. On first composition with the keyboard hidden, every field is empty, so focus
        // goes to the old-password field.
        LaunchedEffect(isKeyboardVisible) {
            if (!isKeyboardVisible) {
                checkSubmitEnabled()
                when {
                    // The first matching branch wins. For example, with a valid old password and
                    // an empty new one, focus goes to the new-password field, even if the
                    // confirmation also has a problem.
                    oldPassValue.isEmpty() || isOldPassError -> oldPasswordInputFieldFocusRequester.requestFocus()
                    newPassValue.isEmpty() || isNewPassError -> newPasswordInputFieldFocusRequester.requestFocus()
                    newPassValueConfirm.isEmpty() || isPassConfirmationError ->
                        confirmPasswordInputFieldFocusRequester.requestFocus()
                    isSubmitBtnEnabled -> submitBtnFocusRequester.requestFocus()
                }
            }
        }

        // This is the first child of the row, so it takes about 37% of the row's width. The column
        // then fills the remaining space.
        Spacer(modifier = Modifier.fillMaxSize(0.3697F))
        Column(
            modifier = Modifier.fillMaxSize(1F),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val localizator = LocalAppLocalizator.current
            StbTextTitle0_1Bold(
                text = localizator.translateStringRes(R.string.change_password),
                color = getAppColors().textAndIcons.primary
            )
            Spacer(modifier = Modifier.height(getAppDimens().value48dp))

            StbTextTitle3Bold(
                text = localizator.translateStringRes(R.string.old_password),
                color = getAppColors().textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
            // The mask is applied only to entered text, so the placeholder string stays readable
            // when the field is empty. Clicks open the keyboard through the remembered handler
            // rather than editing in place.
            LoginInputComponent(
                withPasswordMask = oldPassValue.isNotEmpty(),
                isError = isOldPassError,
                errorText = localizator.translateStringRes(R.string.symbols_error),
                value = if (oldPassValue.isEmpty()) localizator.translateStringRes(R.string.enter_password) else oldPassValue,
                onClick = { onOldPasswordFieldClick(true) },
                // The entered text comes back through the keyboard's confirm.
                onLongClick = null,
                focusRequester = oldPasswordInputFieldFocusRequester,
            )

            Spacer(modifier = Modifier.height(getAppDimens().value24dp))
            StbTextTitle3Bold(
                text = localizator.translateStringRes(R.string.new_password),
                color = getAppColors().textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
            LoginInputComponent(
                withPasswordMask = newPassValue.isNotEmpty(),
                isError = isNewPassError,
                errorText = localizator.translateStringRes(R.string.symbols_error),
                value = if (newPassValue.isEmpty()) localizator.translateStringRes(R.string.enter_password) else newPassValue,
                onClick = { onNewPasswordFieldClick(true) },
                // The entered text comes back through the keyboard's confirm.
                onLongClick = null,
                focusRequester = newPasswordInputFieldFocusRequester,
            )

            Spacer(modifier = Modifier.height(getAppDimens().value24dp))
            StbTextTitle3Bold(
                text = localizator.translateStringRes(R.string.confirm_password),
                color = getAppColors().textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(getAppDimens().value8dp))
            // This field uses its own error text, since its flag reports a mismatch with the new
            // password and not a pattern failure.
            LoginInputComponent(
                withPasswordMask = newPassValueConfirm.isNotEmpty(),
                isError = isPassConfirmationError,
                errorText = localizator.translateStringRes(R.string.confirm_password_match_error),
                value = if (newPassValueConfirm.isEmpty()) localizator.translateStringRes(R.string.enter_password) else newPassValueConfirm,
                onClick = { onConfirmPasswordFieldClick(true) },
                // The entered text comes back through the keyboard's confirm.
                onLongClick = null,
                focusRequester = confirmPasswordInputFieldFocusRequester,
            )

            Spacer(modifier = Modifier.height(getAppDimens().value56dp))
            // `onClick` is rebuilt only when `onActionFunc` changes. It reads the password values
            // at click time, so it sends whatever the fields hold at that moment.
            StbCommonButton(
                enabled = isSubmitBtnEnabled,
                textRes = R.string.verify_continue,
                width = getAppDimens().value500dp,
                focusRequester = submitBtnFocusRequester,
                onClick = remember(onActionFunc) {
                    {
                        // The button's `enabled` flag already blocks clicks while it is false.
                        // This check repeats that rule inside the handler, so the action is never
                        // sent while the flag is false.
                        if (isSubmitBtnEnabled) {
                            onActionFunc(
                                // The screen offers no log-out choice, so the other sessions stay.
                                SettingsAction.OnChangePassword(ChangePasswordDto(oldPassValue, newPassValue, false))
                            )
                        }
                    }
                })
        }
    }
}
