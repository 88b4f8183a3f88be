/*
 * Draws the password change form and ties it to the settings model. A PasswordLogic, remembered
 * per pattern and strong-password flag, owns the three fields, their error flags and the submit
 * switch. The composable resets them after a successful change and flags the old password on a
 * server error. It also builds the callbacks that ChangePasswordColumnContent calls: submitting
 * goes out as SettingsAction.OnChangePassword, and leaving goes back to the account info screen
 * through changeScreen.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding

@Composable
fun MobileSettingsChangePassword(model: SettingsUiModel, onAction: (SettingsAction) -> Unit, changeScreen: (SettingsDomainState) -> Unit) {
    val controller = LocalCommonErrorController.current
    val settingsModel = model.settingsDataDTO
    val errorBlock = model.errorBlock
    // Strong-password rules apply only when the flag is explicitly true; missing settings count as
    // false.
    // Kept across recompositions: the fields' messages (errorMsg) live in the logic, not in state.
    val isStrongPasswordLogic = remember(settingsModel?.passwordPattern, settingsModel?.isStrongPasswordEnabled) {
        PasswordLogic(settingsModel?.passwordPattern, settingsModel?.isStrongPasswordEnabled == true, true)
    }

    isStrongPasswordLogic.Initialize()
    // A change counts as done only when the model reports it and holds no error. The fields are
    // emptied and flagged, submit is turned off and OnChangePasswordStart is sent. This block
    // repeats on each recomposition for as long as the model keeps that pair of values.
    if (model.isPasswordChanged && errorBlock == null) {
        isStrongPasswordLogic.oldPswClear()
        isStrongPasswordLogic.newPswClear()
        isStrongPasswordLogic.confirmPswClear()
        isStrongPasswordLogic.oldPswValue?.isError?.value = true
        isStrongPasswordLogic.newPswValue?.isError?.value = true
        isStrongPasswordLogic.confirmPswValue?.isError?.value = true
        isStrongPasswordLogic.submitEnable?.value = false

        onAction(SettingsAction.OnChangePasswordStart)
    }
    // Keyed on errorBlock, so each new error object is shown once through the shared error
    // controller and marks the old password field, rather than on every recomposition. A null
    // error does nothing, and there is nothing to undo on dispose.
    DisposableEffect(errorBlock) {
        model.errorBlock?.let { error ->
            isStrongPasswordLogic.oldPswValue?.isError?.value = true
            controller.showError(error.errorMessage, internalErrorResult = error.internalError)
        }
        onDispose { }
    }
    // Back from this form always goes to a fresh AccountInfoScreen; it is remembered per
    // changeScreen, so the content gets the same lambda across recompositions.
    val exitAction = remember(changeScreen) { { changeScreen(SettingsDomainState.AccountInfoScreen()) } }
    val oldPasswordFocus = FocusRequester()
    val newPasswordFocus = FocusRequester()
    val isRulesExpanded = remember { mutableStateOf(false) }
    val changePasswordStart = remember(controller, onAction) {
        { logic: PasswordLogic, isNeedLogOut: MutableState<Boolean> ->
            controller.dismissError()
            // Any error still on screen is dismissed first. A missing old password field is sent
            // as an empty string, the new password comes from getNewPasswordText, and the log-out
            // choice is read at tap time from the MutableState the content passes in.
            onAction(SettingsAction.OnChangePassword(ChangePasswordDto(logic.oldPswValue?.state?.value?.text ?: "", logic.getNewPasswordText().text, isNeedLogOut.value)))
        }
    }

    val navigationBarHeight = getBottomBarPadding()
    val isPortrait = isPortrait()
    MobileScreenColumnLayout(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .imePadding(),
    ) {
        ChangePasswordColumnContent(exitAction, isStrongPasswordLogic, oldPasswordFocus, newPasswordFocus, changePasswordStart, navigationBarHeight.value, isPortrait, isRulesExpanded, Modifier
            .width(getAppDimens().value278dp)
            .height(getAppDimens().value48dp),
        )(this)
    }
}
