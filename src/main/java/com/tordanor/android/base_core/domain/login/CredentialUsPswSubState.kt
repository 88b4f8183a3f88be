/*
 * Login credential step: email, or phone with optional prefix and remaining seconds.
 */
package com.tordanor.android.base_core.domain.login

sealed class CredentialUsPswSubState {
    object Email : CredentialUsPswSubState()
    data class Phone(val phonePrefix: String?, val remainsSeconds: Long?) : CredentialUsPswSubState()
}
