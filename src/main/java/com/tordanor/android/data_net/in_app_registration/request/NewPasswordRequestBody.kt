/*
 * Gson request body that sets a new password; sessionId goes out as id, along with the reset code.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

internal data class NewPasswordRequestBody(
    @SerializedName("id")
    val sessionId: String,
    @SerializedName("resetCode")
    val resetCode: String,
    @SerializedName("password")
    val password: String,
)
