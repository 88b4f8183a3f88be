/*
 * Bundles four no-argument callbacks for the about and forgot-password flows, chosen by classId
 * and sharing one action function and two states. Case 0 handles back: it either closes the open
 * credits view and raises a second flag, or sends OnBackAction. Case 1, case 2 and any other id
 * are gated by conditionState. When it is true, they read valueState as a String and wrap it in a
 * ForgotPasswordAction: a password update, an account-data request or a verify-code confirmation.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.settings_core.entity.SettingsAction
import kotlin.reflect.KFunction

@Suppress("UNCHECKED_CAST")
class StbSettingsAboutScreenLambda0(
    private val onAction: KFunction<*>,
    private val conditionState: MutableState<Boolean>,
    private val valueState: MutableState<*>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                // An open credits screen is closed first; otherwise the back action is sent.
                if (conditionState.value) {
                    // Here valueState must hold a Boolean. If focusCreditsButtonAfterFrame is
                    // handed the same states, showCreditsScreen false and this flag true make it
                    // move focus back to the credits button.
                    conditionState.value = false
                    (valueState as MutableState<Boolean>).value = true
                } else {
                    (onAction as Function1<Any?, Any?>).invoke(SettingsAction.OnBackAction)
                }
            }
            1 -> {
                // A false conditionState drops the click. If valueState.value is null or not a
                // String, the cast throws.
                if (conditionState.value) {
                    (onAction as Function1<Any?, Any?>).invoke(
                        LoginAction.ForgotPasswordAction(
                            ForgotPassword.UpdatePasswordAction(
                                (valueState.value as String)
                            )
                        )
                    )
                }
            }
            2 -> {
                // Only the email is filled in; username and password go as empty strings.
                if (conditionState.value) {
                    (onAction as Function1<Any?, Any?>).invoke(
                        LoginAction.ForgotPasswordAction(
                            ForgotPassword.SendAccountDataAction(
                                Subscriber(
                                    email = (valueState.value as String),
                                    username = "",
                                    password = ""
                                )
                            )
                        )
                    )
                }
            }
            else -> {
                if (conditionState.value) {
                    (onAction as Function1<Any?, Any?>).invoke(
                        LoginAction.ForgotPasswordAction(
                            ForgotPassword.ConfirmVerifyCodeAction(valueState.value as String)
                        )
                    )
                }
            }
        }
    }
}
