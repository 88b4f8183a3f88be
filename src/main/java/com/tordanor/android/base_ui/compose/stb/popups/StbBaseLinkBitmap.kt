/*
 * Encodes a plain link string as a square QR code and publishes the bitmap through a Compose state
 * for the popup to observe.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.toBitmap

fun loadStbBaseLinkBitmap(writer: QRCodeWriter, link: String, height: Float, bitmap: MutableState<Bitmap?>) {
    var bitmapData: Bitmap? = null
    try {
        val qr = writer.encode(link, BarcodeFormat.QR_CODE, height.toInt(), height.toInt())
        bitmapData = qr.toBitmap()
    } catch (e: Exception) {
        SPlog.v("QR CODE", "$e")
    }
    // This is written even on failure, so a thrown encode replaces any earlier bitmap with null.
    bitmap.value = bitmapData
}
