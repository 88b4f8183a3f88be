/*
 * Clears any shown error first. Then, only when the on-screen keyboard is not visible, it copies
 * the three password entries from the keyboard controller into the field states and calls
 * checkSubmitEnabled. Focus then moves to the first field that is empty or flagged, in the order
 * old, new, confirm, or else to the submit button. If every field passes but submit is still
 * disabled, nothing receives focus.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

import kotlinx.coroutines.android.awaitFrame

suspend fun focusFirstInvalidField(
    errorController: CommonErrorController,
    keyboardController: StbKeyboardController,
    checkSubmitEnabled: () -> Unit,
    oldPasswordInputRequester: FocusRequester,
    newPasswordInputRequester: FocusRequester,
    confirmPasswordInputRequester: FocusRequester,
    submitButtonRequester: FocusRequester,
    isKeyboardVisible: State<Boolean>,
    oldPasswordString: MutableState<String>,
    newPasswordString: MutableState<String>,
    confirmPasswordString: MutableState<String>,
    oldPasswordErrorState: MutableState<Boolean>,
    newPasswordErrorState: MutableState<Boolean>,
    confirmPasswordErrorState: MutableState<Boolean>,
    isSubmitBtnEnabled: MutableState<Boolean>
) {
    // This runs even while the keyboard is visible, in which case nothing else happens.
    errorController.dismissError()
    if (!isKeyboardVisible.value) {
        // The keyboard controller holds the typed text per field type, so the Compose states are
        // refreshed from it before anything reads them.
        oldPasswordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.Password)
        newPasswordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.NewPassword)
        confirmPasswordString.value = keyboardController.getDataByFieldType(KeyboardFieldType.ConfirmPassword)
        // Called after the three copies so it sees the refreshed text. The error states tested
        // below are read only after it returns.
        checkSubmitEnabled()
        if (oldPasswordString.value.isEmpty() || oldPasswordErrorState.value) {
            // Suspends until the next frame before requesting focus, so the state changes above
            // can be drawn first.
            awaitFrame()
            oldPasswordInputRequester.saveRequest()
        } else if (newPasswordString.value.isEmpty() || newPasswordErrorState.value) {
            awaitFrame()
            newPasswordInputRequester.saveRequest()
        } else if (confirmPasswordString.value.isEmpty() || confirmPasswordErrorState.value) {
            awaitFrame()
            confirmPasswordInputRequester.saveRequest()
        } else if (isSubmitBtnEnabled.value) {
            awaitFrame()
            submitButtonRequester.saveRequest()
        }
    }
}
