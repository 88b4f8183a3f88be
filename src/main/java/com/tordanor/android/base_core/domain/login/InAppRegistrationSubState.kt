/*
 * Registration sub-states, where Email carries no data and Phone holds a nullable number, prefix,
 * remaining seconds and id.
 */
package com.tordanor.android.base_core.domain.login

sealed class InAppRegistrationSubState {

    object Email : InAppRegistrationSubState()

    data class Phone(
        val phoneNumber: String?,
        val phonePrefix: String?,
        val remainsSeconds: Long?,
        val id: String?,
    ) : InAppRegistrationSubState()
}
