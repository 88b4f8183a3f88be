/*
 * Gson-serialized sign-up request body with email, password and username under JSON keys of the
 * same names.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

data class SubscriberRequestBody(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("username") var username: String
)
