/*
 * Encodes the current link into a square QR bitmap and publishes it through bitmapState. Any
 * encoding failure is logged and publishes null instead, so observers see either a fresh image or
 * none.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.toBitmap

internal fun encodeQrBitmap(
    qrCodeWriter: QRCodeWriter,
    height: Float,
    link: MutableState<String>,
    bitmapState: MutableState<Bitmap?>
) {
    val bitmap = try {
        // Size is truncated to whole pixels, e.g. 180.9 becomes 180 pixels per side.
        val bitMatrix: BitMatrix = qrCodeWriter.encode(link.value, BarcodeFormat.QR_CODE, height.toInt(), height.toInt())
        bitMatrix.toBitmap()
    } catch (e: Exception) {
        SPlog.v("QR CODE", e.toString())
        null
    }
    bitmapState.value = bitmap
}
