/*
 * Gson serializes this into a JSON body holding one QR identifier string.
 */
package com.tordanor.android.data_net.login.qr

import com.google.gson.annotations.SerializedName

data class QrCodeAwaitingDTORequest(
    @SerializedName("qrIdentifier") val qrIdentifier: String
)
