/*
 * Gson request body that wraps one id string under the JSON key id.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

internal data class IdRequestBody(
    @SerializedName("id")
    val id: String,
)
