/*
 * Serializable password policy pairing a policy name with its pattern string.
 */
package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.Serializable

@Serializable
data class PasswordPolicy(
    val name: String,
    val pattern: String,
)
