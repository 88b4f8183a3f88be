/*
 * Encodes qrValue as a QR code and stores the resulting bitmap in qrBitmap; on any exception it
 * logs the error and sets the state to null.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.toBitmap

suspend fun generateQrBitmap(qrCodeWriter: QRCodeWriter, qrValue: String, qrSize: Float, qrBitmap: MutableState<Bitmap?>) {
    try {
        // qrSize is truncated, so 120.9 gives a 120 by 120 matrix.
        qrBitmap.value = qrCodeWriter.encode(qrValue, BarcodeFormat.QR_CODE, qrSize.toInt(), qrSize.toInt()).toBitmap()
    } catch (e: Exception) {
        SPlog.v("QR CODE", e.toString())
        qrBitmap.value = null
    }
}
