/*
 * Password policy whose name and pattern are both nullable, defaulting to null.
 */
package com.tordanor.android.base_core.domain.login.entity

data class PasswordPolicyDTO(
    val name: String? = null,
    val pattern: String? = null,
)
