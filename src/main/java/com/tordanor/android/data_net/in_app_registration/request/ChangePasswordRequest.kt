/*
 * Gson request body for a password change: it sends the current and new password, plus a flag that
 * the JSON names logoutAfterPasswordChange.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

internal data class ChangePasswordRequest(
    @SerializedName("password")
    val password: String,
    @SerializedName("newPassword")
    val newPassword: String,
    @SerializedName("logoutAfterPasswordChange")
    val isNeedLogOut: Boolean
)
