/*
 * Lists the registration actions: two data-free state selections, requesting and confirming a
 * verification code tied to an id, and creating an account from a Subscriber.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.Subscriber

sealed class InAppRegistration {

    data object SelectBeginStateAction : InAppRegistration()

    data class RetrieveVerifyCodeAction(
        val id: String,
    ) : InAppRegistration()

    data class ConfirmVerifyCodeAction(
        val code: String,
        val id: String,
    ) : InAppRegistration()

    data class CreateAccountAction(
        val subscriber: Subscriber,
    ) : InAppRegistration()

    data object SelectVerifyStateAction : InAppRegistration()
}
