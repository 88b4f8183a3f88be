/*
 * Handles a click on one of the three password fields, chosen by classId: 0 is the old password, 1
 * is the new one, and any other value is the confirmation. A delete click removes the last
 * character, pushes the shortened text to the keyboard controller under the matching field type,
 * then calls onFieldChanged. Any other click asks showKeyboard to open for that field with its
 * title resource.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

class KeyboardFieldClickHandler(
    private val controller: StbKeyboardController,
    private val onFieldChanged: () -> Unit,
    private val showKeyboard: (KeyboardFieldType, Int) -> Unit,
    private val fieldState: MutableState<String>,
    private val classId: Int
) : (Boolean) -> Unit {
    override fun invoke(isDeleted: Boolean) {
        when (classId) {
            0 -> {
                if (isDeleted) {
                    // Deleting from "abc" leaves "ab". On an empty field dropLast returns an empty
                    // string, and the controller and callback are still called.
                    fieldState.value = fieldState.value.dropLast(1)
                    controller.updateFieldData(fieldState.value, KeyboardFieldType.Password)
                    onFieldChanged()
                } else {
                    showKeyboard(KeyboardFieldType.Password, R.string.old_password)
                }
            }
            1 -> {
                if (isDeleted) {
                    fieldState.value = fieldState.value.dropLast(1)
                    controller.updateFieldData(fieldState.value, KeyboardFieldType.NewPassword)
                    onFieldChanged()
                } else {
                    showKeyboard(KeyboardFieldType.NewPassword, R.string.new_password)
                }
            }
            else -> {
                if (isDeleted) {
                    fieldState.value = fieldState.value.dropLast(1)
                    controller.updateFieldData(fieldState.value, KeyboardFieldType.ConfirmPassword)
                    onFieldChanged()
                } else {
                    showKeyboard(KeyboardFieldType.ConfirmPassword, R.string.confirm_password)
                }
            }
        }
    }
}
