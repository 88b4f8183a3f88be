/*
 * Supplies the body of a DisposableEffect for the login screen, chosen by classId. Branches 0 and
 * 1 dismiss the current error, call updateKeyboardVisibility immediately and register an empty
 * dispose handler. Branch 2 does its keyboard work on entry and its error work on disposal. Each
 * branch returns the result of scope.onDispose, which the runtime invokes when the effect leaves
 * composition or restarts.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController

class StbLoginScreenLambda22(
    val errorController: CommonErrorController,
    val keyboardController: StbKeyboardController,
    val classId: Int,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    /**
     * Takes the two controllers in the opposite order to the primary constructor and fixes classId
     * at 2, so callers using it always get the keyboard-field branch.
     */
    constructor(
        keyboardController: StbKeyboardController,
        errorController: CommonErrorController,
    ) : this(errorController, keyboardController, 2)

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (classId) {
        0 -> {
            errorController.dismissError()
            keyboardController.updateKeyboardVisibility()
            scope.onDispose { }
        }

        1 -> {
            errorController.dismissError()
            keyboardController.updateKeyboardVisibility()
            scope.onDispose { }
        }

        else -> {
            // Clears all password fields; the error is dismissed when the effect leaves the composition
            keyboardController.updateFieldData("", KeyboardFieldType.Password)
            keyboardController.updateFieldData("", KeyboardFieldType.NewPassword)
            keyboardController.updateFieldData("", KeyboardFieldType.ConfirmPassword)
            scope.onDispose {
                errorController.dismissError()
            }
        }
    }
}
