/*
 * Password policy holding an optional pattern plus a flag marking strong policies.
 */
package com.tordanor.android.base_core.domain.login.entity

data class PasswordPolicyData(
    val pattern: String?,
    val isStrong: Boolean,
)
