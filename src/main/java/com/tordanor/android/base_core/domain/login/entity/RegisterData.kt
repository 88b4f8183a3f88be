/*
 * Registration data: a time period and value, an id, and an optional password policy.
 */
package com.tordanor.android.base_core.domain.login.entity

data class RegisterData(
    val timePeriod: TimePeriod,
    val timedValue: Long,
    val id: String,
    val passwordPolicy: PasswordPolicyData?,
)
