/*
 * Keyboard action for the code field that submits the typed code and the registration id as a
 * confirm action when enabled.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.text.KeyboardActionRunner
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import kotlin.reflect.KFunction

internal class VerifyCodeKeyboardAction(
    private val classId: Int,
    private val enabled: MutableState<Boolean>,
    private val function: KFunction<*>,
    private val data: RegisterData?,
    private val codeState: MutableState<TextFieldValue>
) : Function1<KeyboardActionRunner, Unit> {
    override fun invoke(runner: KeyboardActionRunner) {
        // The enabled flag gates both the dispatch and the field reset below; a null data sends an
        // empty id.
        if (enabled.value) {
            (function as ((LoginAction) -> Unit)).invoke(
                LoginAction.InAppRegistrationAction(
                    InAppRegistration.ConfirmVerifyCodeAction(
                        codeState.value.annotatedString.text,
                        data?.id ?: ""
                    )
                )
            )
            // Only classId 0 clears the field after submitting; any other id keeps the typed code
            // visible.
            if (classId == 0) {
                codeState.value = TextFieldValue("")
            }
        }
    }
}
