/*
 * Builds the phone screen for creating a profile, keeping the typed name, error flag, error
 * message and submit-enabled flag in remembered Compose state. The submit action, the anti-spam
 * action and the content builder all get the same state holders, so they share one copy across
 * recompositions. The content sits in a scrolling column padded for the on-screen keyboard.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors

/**
 * Shows the translated profile_name_enter text in the theme's secondary text colour at normal
 * weight.
 */
private val profileCreateLambda1: @Composable () -> Unit = {
    TextBodyB1Size16(
        text = LocalAppLocalizator.current.translateStringRes(R.string.profile_name_enter),
        color = getAppColors().textAndIcons.secondary,
        fontWeight = FontWeight.Normal,
    )
}

/**
 * The phone's create-profile page: the name of a new regular profile, checked as it is typed and
 * sent to the use case as OnCreateProfile; back returns to the profiles list.
 */
@Composable
fun MobileSettingsProfileCreate(model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit, onAction: (Action) -> Unit) {
    // Keyed on changeScreen, so a new back action is built only when that callback changes.
    val onBack = remember(changeScreen) { OnBackToMainProfileAction(changeScreen) }
    // Starts empty and is remembered without a key, so the typed text survives recompositions.
    val newProfileName = remember { mutableStateOf(TextFieldValue("")) }
    val focusRequester = remember { FocusRequester() }
    // The bounds of isProfileNameValid.
    val errorToShort = LocalAppLocalizator.current.translateStringRes(R.string.profile_name_length_error, "3", "16")
    val isError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Starts false; onSubmit, disableSpamSubmit and the content all read and write this one flag.
    val submitEnabled = remember { mutableStateOf(false) }
    // Rebuilt when the translated error text or onAction changes; the state holders it receives
    // stay the same objects.
    val onSubmit = remember(errorToShort, onAction) {
        ProfileNameSubmitAction(errorToShort, errorMessage, isError, submitEnabled, onAction, newProfileName)
    }
    val disableSpamSubmit = remember { DisableSpamSubmitAction(submitEnabled) }
    val paddingBottom = getBottomBarPadding()
    val isPortrait = isPortrait()
    MobileScreenColumnLayout(modifier = Modifier.verticalScroll(rememberScrollState()).imePadding()) {
        // The call returns a ColumnScope lambda, which is invoked at once with this column's
        // scope.
        MobileSettingsProfileCreateContent(
            onBack, model, newProfileName, focusRequester, errorToShort, onSubmit, isError, errorMessage,
            paddingBottom, isPortrait, submitEnabled, disableSpamSubmit,
        )(this)
    }
}
