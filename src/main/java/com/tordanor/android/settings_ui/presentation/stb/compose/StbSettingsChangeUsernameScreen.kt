package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

/**
 * The TV's change-username page: the on-screen keyboard, seeded with the current username; its
 * confirm goes through StbSettingsInputHandler (a new name is sent, an empty or unchanged one goes
 * back), and back hides the keyboard and steps back.
 */
@Composable
internal fun StbSettingsChangeUsernameScreen(state: StbSettingsUiState.ChangeUsername, viewModel: StbSettingsViewModel) {
    val keyboardController = LocalStbKeyboardController.current
    keyboardController.updateFieldData(state.currentUsername, KeyboardFieldType.Username)
    // The keyboard belongs to this page: it goes when the page does (Back's hide recomposes the page, whose show below runs again).
    DisposableEffect(Unit) { onDispose { keyboardController.updateKeyboardVisibility() } }
    BackHandler { pushBackAction(null, viewModel::onAction, keyboardController) }
    keyboardController.setupAndShowKeyboard(
        keyboardType = KeyboardType.FULL,
        activeFieldType = KeyboardFieldType.Username,
        keyboardLabelText = R.string.change_username,
        keyboardHintText = R.string.username,
        additionalConfirmAction = { StbSettingsInputHandler(state, viewModel)(it) },
        additionalBackAction = { pushBackAction(null, viewModel::onAction, keyboardController) },
    )
}
