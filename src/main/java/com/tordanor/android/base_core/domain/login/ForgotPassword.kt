/*
 * Actions of a password reset flow: choosing the begin or verify state, sending subscriber account
 * data, requesting and confirming a verification code, and setting the new password.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.Subscriber

sealed class ForgotPassword {
    data object SelectBeginStateAction : ForgotPassword()
    data class SendAccountDataAction(val subscriber: Subscriber) : ForgotPassword()
    data object SelectVerifyStateAction : ForgotPassword()
    data object RetrieveVerifyCodeAction : ForgotPassword()
    data class ConfirmVerifyCodeAction(val code: String) : ForgotPassword()
    data class UpdatePasswordAction(val password: String) : ForgotPassword()
}
