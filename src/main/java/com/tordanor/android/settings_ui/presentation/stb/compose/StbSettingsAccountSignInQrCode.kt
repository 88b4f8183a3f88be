/*
 * Encodes the current link as a square QR code and stores the resulting bitmap in the state, or
 * stores null if encoding fails.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.toBitmap

fun stbSettingsAccountSignInQrCode(
    qrCodeWriter: QRCodeWriter,
    link: MutableState<String>,
    height: Float,
    bitmap: MutableState<Bitmap?>,
) {
    bitmap.value = try {
        // Both width and height come from height truncated to Int, so a height of 240.9 gives a
        // 240 by 240 code.
        val encoded = qrCodeWriter.encode(
            link.value,
            BarcodeFormat.QR_CODE,
            height.toInt(),
            height.toInt(),
        )
        encoded.toBitmap()
    } catch (e: Exception) {
        // Any exception is logged, and the bitmap becomes null.
        SPlog.v("QR CODE", e.toString())
        null
    }
}
