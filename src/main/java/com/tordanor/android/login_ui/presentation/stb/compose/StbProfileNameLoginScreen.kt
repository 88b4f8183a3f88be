/*
 * Shows the set-top-box keyboard for entering a new profile name and turns its confirm and back
 * keys into login actions. A valid name sends a create-profile action with a copy of the given
 * profile, while an invalid one only shows an error. The name field is cleared on entry and again
 * after each error block.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.isProfileNameValid
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import kotlin.reflect.KFunction1

@Composable
fun StbProfileNameLoginScreen(
    onActionFunc: KFunction1<LoginAction, Unit>,
    profile: Profile,
    block: LoginStateErrorBlock?
) {
    val stbKeyboardController = LocalStbKeyboardController.current
    val commonErrorcontroller = LocalCommonErrorController.current
    // Clears the profile name once when the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        stbKeyboardController.updateFieldData("", KeyboardFieldType.ProfileName)
    }

    // Keyed on block, so it runs again only when a different block arrives; a null block does
    // nothing.
    LaunchedEffect(block) {
        block?.also {
            commonErrorcontroller.showError(internalErrorResult = it.internalError)
            stbKeyboardController.updateFieldData("", KeyboardFieldType.ProfileName)
        }
    }

    // System back and the keyboard's back action run the same two steps, the keyboard update first
    // and then BackAction.
    BackHandler(
        onBack = {
            stbKeyboardController.updateKeyboardVisibility()
            onActionFunc(LoginAction.BackAction)
        }
    )
    val localizator = LocalAppLocalizator.current
    // The bounds 1 and 16 passed into the message match maxStringLength below.
    val profileNameErrorMessage = localizator.translateStringRes(R.string.profile_name_error, "1", "16")

    // Called directly in composition, so the keyboard setup is repeated on every recomposition.
    stbKeyboardController.setupAndShowKeyboard(
        keyboardType = KeyboardType.PROFILE,
        activeFieldType = KeyboardFieldType.ProfileName,
        keyboardLabelText = R.string.profile_create,
        keyboardHintText = R.string.profile_name_enter,
        maxStringLength =  16,
        additionalConfirmAction = { inputText ->
            if (isProfileNameValid(inputText)) {
                // Only the name changes; every other profile field is kept from the passed
                // profile.
                onActionFunc(LoginAction.OnCreateProfileAction(profile.copy(name = inputText)))
            } else {
                commonErrorcontroller.showError(errorMessage = profileNameErrorMessage)
            }
        },
        additionalBackAction = {
            stbKeyboardController.updateKeyboardVisibility()
            onActionFunc(LoginAction.BackAction)
        }
    )
}
