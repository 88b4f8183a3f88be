/*
 * Gson serializes this into a JSON body that pairs a login id and code with the device's serial
 * number and MAC address.
 */
package com.tordanor.android.data_net.login.login_via_phone

import com.google.gson.annotations.SerializedName

data class DoLoginViaPhoneRequestBody(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("macAddress") val macAddress: String
)
