/*
 * Models the steps of a password reset as a sealed hierarchy of Begin, Verify and ChangePassword.
 * Each step passes email, registration data, remaining seconds and spamTimeStart up to the base
 * constructor, so callers can read these fields without checking which step they hold.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.login.entity.RegisterData

sealed class ForgotPasswordState(
    open val email: String?,
    open val registerData: RegisterData?,
    open val remainsSeconds: Long?,
    open val spamTimeStart: Long
) {
    data class Begin(
        override val email: String?,
        override val registerData: RegisterData?,
        override val remainsSeconds: Long?,
        override val spamTimeStart: Long
    ) : ForgotPasswordState(
        email,
        registerData,
        remainsSeconds,
        spamTimeStart
    )

    /**
     * From Verify onward the email is non-null, while Begin still allows null.
     */
    data class Verify(
        override val email: String,
        override val registerData: RegisterData?,
        override val remainsSeconds: Long?,
        override val spamTimeStart: Long,
    ) : ForgotPasswordState(
        email,
        registerData,
        remainsSeconds,
        spamTimeStart,
    )

    /**
     * resetCode exists only in this step, so it has to be supplied when moving here from Verify.
     */
    data class ChangePassword(
        override val email: String,
        override val registerData: RegisterData?,
        val resetCode: String,
        override val remainsSeconds: Long?,
        override val spamTimeStart: Long
    ) : ForgotPasswordState(
        email,
        registerData,
        remainsSeconds,
        spamTimeStart
    )
}
