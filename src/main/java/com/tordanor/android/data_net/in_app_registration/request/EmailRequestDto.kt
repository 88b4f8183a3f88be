/*
 * Gson request body that holds a single email address under the JSON key email.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

internal data class EmailRequestDto(
    @SerializedName("email")
    val email: String
)
