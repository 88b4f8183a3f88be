/*
 * Gson request body that pairs an id with a verification code, sent as the JSON keys id and code.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

internal data class EmailVerificationDtoRequest(
    @SerializedName("id")
    val id: String,
    @SerializedName("code")
    val code: String,
)
