/*
 * Gson request body for a registration check: it sends the device serial number and MAC address
 * along with the user name, password and email.
 */
package com.tordanor.android.data_net.in_app_registration.request

import com.google.gson.annotations.SerializedName

/**
 * skipIpCheck defaults to true, so a caller that leaves it out always sends true.
 */
internal data class CheckRegisterRequestBody(
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("macAddress") val macAddress: String,
    @SerializedName("userName") val userName: String
    , @SerializedName("password") val password: String
    , @SerializedName("email") val email: String
    , @SerializedName("skipIpCheck") val skipIpCheck: Boolean = true
)
