/*
 * Same fields as RegisterData, but carrying PasswordPolicyDTO with its nullable fields.
 */
package com.tordanor.android.base_core.domain.login.entity

data class RegisterDataDTO(
    val timePeriod: TimePeriod,
    val timedValue: Long,
    val id: String,
    val passwordPolicy: PasswordPolicyDTO?,
)
