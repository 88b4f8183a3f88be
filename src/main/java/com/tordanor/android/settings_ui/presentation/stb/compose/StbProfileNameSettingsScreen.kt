/*
 * Lets the user enter a profile name on the set-top-box keyboard and turns it into a settings
 * action. On each composition the screen puts the current name into the keyboard field and sets
 * the keyboard up with a confirm validator and a back action. Confirm runs
 * handleNewProfileNameResult, which checks the name and sends a create or rename action through
 * onActionFunc. Both system back and keyboard back go through pushBackAction, and a reported
 * settings error is shown and clears the field.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.utils.isProfileNameValid
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.settings_core.SettingsErrorBlock
import kotlin.reflect.KFunction

@Composable
fun StbProfileNameSettingsScreen(onActionFunc: KFunction<Unit>, profile: Profile, settingsErrorBlock: SettingsErrorBlock?) {
    val keyboardController = LocalStbKeyboardController.current
    val errorController = LocalCommonErrorController.current
    // This is called on every recomposition, not just the first, and it comes before
    // setupAndShowKeyboard so the keyboard opens with this text.
    keyboardController.updateFieldData(profile.name, KeyboardFieldType.ProfileName)

    // Show the error reported by the settings flow and clear the entered name
    LaunchedEffect(settingsErrorBlock) {
        // The effect restarts whenever settingsErrorBlock changes; a null block does nothing.
        if (settingsErrorBlock != null) {
            errorController.showError(internalErrorResult = settingsErrorBlock.internalError)
            keyboardController.updateFieldData("", KeyboardFieldType.ProfileName)
        }
    }

    // The keyboard belongs to this page: it goes when the page does (a created or renamed profile).
    DisposableEffect(Unit) { onDispose { keyboardController.updateKeyboardVisibility() } }

    BackHandler {
        // A null backState turns into OnBackAction, which is one plain step back.
        pushBackAction(
            null,
            onActionFunc,
            keyboardController
        )
    }

    // The "1" and "16" are format arguments for the message; 16 matches maxStringLength below.
    val errorMessage =
        LocalAppLocalizator.current.translateStringRes(R.string.profile_name_error, "1", "16")
    // Keyed on every captured value, so the keyboard keeps the same validator until one of them
    // changes.
    val validator = remember(profile, onActionFunc, errorController, errorMessage) {
        { input: String? ->
            profile.handleNewProfileNameResult(input, onActionFunc, errorController, errorMessage)
        }
    }

    keyboardController.setupAndShowKeyboard(
        keyboardType = KeyboardType.PROFILE,
        activeFieldType = KeyboardFieldType.ProfileName,
        keyboardLabelText = if (profile.id != null) R.string.profile_edit else R.string.profile_create,
        keyboardHintText = R.string.profile_name_enter,
        maxStringLength = 16,
        additionalConfirmAction = validator,
        additionalBackAction = { pushBackAction(null, onActionFunc, keyboardController) },
    )
}

/**
 * Hides the keyboard and steps back: to backState when one is given, else one step back in
 * settings.
 */
internal fun pushBackAction(backState: SettingsDomainState?, onActionFunc: KFunction<Unit>, keyboardController: StbKeyboardController) {
    // The keyboard is updated before the action is sent.
    keyboardController.updateKeyboardVisibility()
    @Suppress("UNCHECKED_CAST")
    (onActionFunc as (SettingsAction) -> Unit)(
        if (backState != null) SettingsAction.UpdateModelAction(4, backState) else SettingsAction.OnBackAction
    )
}

/**
 * A valid name creates the profile (no id yet) or renames it; any other input shows errorMessage.
 */
internal fun Profile.handleNewProfileNameResult(
    input: String?,
    onActionFunc: KFunction<Unit>,
    errorController: CommonErrorController,
    errorMessage: String,
) {
    // onActionFunc is called as a function that takes a SettingsAction.
    @Suppress("UNCHECKED_CAST")
    val onAction = onActionFunc as (SettingsAction) -> Unit
    // Null input and an invalid name both show errorMessage and send no action.
    if (input == null || !isProfileNameValid(input)) {
        errorController.showError(errorMessage = errorMessage)
    } else if (id == null) {
        onAction(SettingsAction.OnCreateProfile(copy(name = input)))
    } else {
        // The old profile goes along with the renamed copy, so a profile named "Kids" renamed to
        // "Family" sends OnUpdateProfile(Kids profile, Family copy, false).
        onAction(SettingsAction.OnUpdateProfile(this, copy(name = input), false))
    }
}
