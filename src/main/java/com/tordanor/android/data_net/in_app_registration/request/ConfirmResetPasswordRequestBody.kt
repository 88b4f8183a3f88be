/*
 * Gson request body that confirms a reset code; the sessionId property goes out under the JSON key
 * id.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

internal data class ConfirmResetPasswordRequestBody(
    @SerializedName("id")
    val sessionId: String,
    @SerializedName("resetCode")
    val resetCode: String,
)
