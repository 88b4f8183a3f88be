/*
 * Submits an entered verification code: when the shared enabled flag is set, it dispatches a
 * confirm-verify-code registration action with the typed text and the registration id, then clears
 * the code field. Both classId branches perform the same steps.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import kotlin.reflect.KFunction

class MobileVerifyEmailSubmitCode(
    val enabledState: MutableState<Boolean>,
    val onAction: KFunction<*>,
    val registerData: RegisterData?,
    val codeState: MutableState<TextFieldValue>,
    private val classId: Int,
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                // Does nothing while disabled. When enabled, the action carries the current field
                // text and registerData's id, or an empty id when registerData is null.
                if (enabledState.value) {
                    (onAction as (LoginAction) -> Unit).invoke(
                        LoginAction.InAppRegistrationAction(
                            InAppRegistration.ConfirmVerifyCodeAction(
                                codeState.value.text,
                                registerData?.id ?: ""
                            )
                        )
                    )
                    // The text is read into the action before this reset, so clearing the field
                    // does not affect what was sent; the empty TextFieldValue also resets the
                    // cursor and selection.
                    codeState.value = TextFieldValue()
                }
            }
            else -> {
                if (enabledState.value) {
                    (onAction as (LoginAction) -> Unit).invoke(
                        LoginAction.InAppRegistrationAction(
                            InAppRegistration.ConfirmVerifyCodeAction(
                                codeState.value.text,
                                registerData?.id ?: ""
                            )
                        )
                    )
                    codeState.value = TextFieldValue()
                }
            }
        }
    }
}
