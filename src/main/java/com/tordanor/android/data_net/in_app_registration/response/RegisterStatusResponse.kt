/*
 * Gson model holding one optional status string, null when the key is absent.
 */
package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName

data class RegisterStatusResponse(
    @SerializedName("status") val status: String? = null,
)
