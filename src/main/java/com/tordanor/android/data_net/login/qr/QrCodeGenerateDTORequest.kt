/*
 * Gson serializes this into a JSON body describing the device, its identifiers, and an integer
 * height and width.
 */
package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

data class QrCodeGenerateDTORequest(
    @SerializedName("deviceModel") val deviceModel: String,
    @SerializedName("deviceFirmware") val deviceFirmware: String?,
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("macAddress") val macAddress: String,
    @SerializedName("height") val height: Int,
    @SerializedName("width") val width: Int
)
