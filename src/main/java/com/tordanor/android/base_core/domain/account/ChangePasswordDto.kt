/*
 * Bundles the current password, the new one and whether to log out.
 */
package com.tordanor.android.base_core.domain.account

data class ChangePasswordDto(
    val password: String,
    val newPassword: String,
    val isNeedLogOut: Boolean
)
