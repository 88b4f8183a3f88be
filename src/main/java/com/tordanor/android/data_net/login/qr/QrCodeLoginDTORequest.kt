/*
 * Gson request body for QR code login, pairing the QR identifier with a device-info object.
 */
package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

data class QrCodeLoginDTORequest(
    @SerializedName("qrIdentifier") val qrIdentifier: String,
    @SerializedName("deviceInfo") val deviceInfo: QrCodeLoginDeviceInfoDTORequest
)
