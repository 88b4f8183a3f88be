/*
 * Gson model that maps the JSON key id onto the sessionId property.
 */
package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName

data class PasswordSessionIdResponse(
    @SerializedName("id") val sessionId: String,
)
