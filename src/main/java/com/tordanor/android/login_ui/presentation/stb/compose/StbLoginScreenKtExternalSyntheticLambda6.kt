/*
 * Serves the login screens' keyboard through StbKeyboardController, with classId choosing the
 * call. Some values return whether the keyboard is visible as a Boolean. Others set up and show a
 * keyboard for a field type, label and placeholder, or update its visibility, and return Unit, so
 * each caller must expect the matching result type.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

import com.net11tvplayer.android.R

class StbLoginScreenKtExternalSyntheticLambda6(controller: StbKeyboardController, classId: Int) : () -> Any? {
    val classId: Int = classId
    val controller: StbKeyboardController = controller

    override fun invoke(): Any? {
        when (classId) {
            // Reads keyboardState on every call, so the result follows the latest state.
            0 -> return controller.keyboardState.value.isVisible
            1 -> return controller.keyboardState.value.isVisible
            2 -> return controller.keyboardState.value.isVisible
            3 -> {
                val type = KeyboardType.NUMS
                // Digits only, for the PID field; the PIN and verification code branches below use
                // the same numeric layout.
                controller.setupAndShowKeyboard(type, KeyboardFieldType.PID, R.string.enter_pid_label, R.string.enter_pid_placeholder)
                return Unit
            }
            4 -> return controller.keyboardState.value.isVisible
            5 -> {
                val type = KeyboardType.NUMS
                controller.setupAndShowKeyboard(type, KeyboardFieldType.PinCode, R.string.stb_login_hint_pin_code, R.string.enter_pin)
                return Unit
            }
            6 -> return controller.keyboardState.value.isVisible
            7 -> {
                val type = KeyboardType.FULL
                // Email needs the full keyboard and uses the same string as both label and
                // placeholder.
                controller.setupAndShowKeyboard(type, KeyboardFieldType.Email, R.string.email, R.string.email)
                return Unit
            }
            8 -> {
                controller.updateKeyboardVisibility()
                return Unit
            }
            9 -> return controller.keyboardState.value.isVisible
            10 -> return controller.keyboardState.value.isVisible
            11 -> {
                val type = KeyboardType.NUMS
                controller.setupAndShowKeyboard(type, KeyboardFieldType.VerificationCode, R.string.code, R.string.enter_email_code)
                return Unit
            }
            12 -> return controller.keyboardState.value.isVisible
            else -> return controller.keyboardState.value.isVisible
        }
    }
}
