/*
 * Holds one user's account, profile and password-change fields as a serializable value; every
 * field except profileSwitchLocked is nullable and defaults to null.
 */
package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.Serializable

/**
 * On decoding, keys missing from the input take these defaults, so profileSwitchLocked reads as
 * false when absent.
 */
@Serializable
data class UserAccountInfo(
    val firstName: String? = null,
    val password: String? = null,
    val phoneNumber: String? = null,
    val address: String? = null,
    val gender: String? = null,
    val foreignPlatformSubscriberId: String? = null,
    val registrationDate: String? = null,
    val newPassword: String? = null,
    val dateOfBirth: String? = null,
    val logoutAfterPasswordChange: Boolean? = null,
    val email: String? = null,
    val username: String? = null,
    val ssoId: String? = null,
    val profileSwitchLocked: Boolean = false,
    val passwordPolicy: PasswordPolicy? = null
)
