/*
 * Renders the current link as a square QR code with qrCodeResolution pixels per side into shared
 * state; an empty link is not encoded and yields a 1×1 matrix.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

internal fun updateQrCode(
    qrCodeWriter: QRCodeWriter,
    qrCodeResolution: Int,
    link: MutableState<String>,
    qrgEncoder: MutableState<BitMatrix>,
) {
    if (link.value.isNotEmpty()) {
        qrgEncoder.value =
            qrCodeWriter.encode(link.value, BarcodeFormat.QR_CODE, qrCodeResolution, qrCodeResolution)
    } else {
        qrgEncoder.value = BitMatrix(1)
    }
}
