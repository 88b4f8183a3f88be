/*
 * Account details that Gson reads from a response. Every field defaults to null, so a key missing
 * from the JSON leaves its field null instead of failing the parse.
 */
package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.login.entity.PasswordPolicy

/**
 * Password, newPassword and logoutAfterPasswordChange sit beside the personal data, and
 * passwordPolicy is a nested object. The flags are nullable Booleans, so null means the server
 * sent no value, not false.
 */
data class UserAccountInfoResponse(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("foreignPlatformSubscriberId") val foreignPlatformSubscriberId: String? = null,
    @SerializedName("registrationDate") val registrationDate: String? = null,
    @SerializedName("newPassword") val newPassword: String? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
    @SerializedName("logoutAfterPasswordChange") val logoutAfterPasswordChange: Boolean? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("ssoId") val ssoId: String? = null,
    @SerializedName("profileSwitchLocked") val profileSwitchLocked: Boolean? = null,
    @SerializedName("passwordPolicy") val passwordPolicy: PasswordPolicy? = null,
)
