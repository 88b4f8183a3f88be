/*
 * Encodes the current link state into a square QR bitmap whose side is height truncated to whole
 * pixels, or returns null when encoding or conversion throws.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.graphics.Bitmap

import androidx.compose.runtime.State

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.toBitmap

fun paymentQrBitmap(writer: QRCodeWriter, height: Float, link: State<String>): Bitmap? {
    var bitmapData: Bitmap? = null
    try {
        val qr1 = writer.encode(
            link.value, BarcodeFormat.QR_CODE,
            height.toInt(), height.toInt()
        )
        bitmapData = qr1.toBitmap()
    } catch (e: Exception) {
        SPlog.v("QR CODE", "$e")
    }

    return bitmapData
}
