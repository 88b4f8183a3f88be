/*
 * Gson serializes this into a JSON body holding just the device's MAC address and serial number as
 * strings.
 */
package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

data class QrCodeLoginDeviceInfoDTORequest(
    @SerializedName("macAddress") val macAddress: String,
    @SerializedName("serialNumber") val serialNumber: String
)
