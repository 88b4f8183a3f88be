/*
 * Encodes a non-empty link into a square QR bitmap off the calling thread, then writes the result
 * into bitmapState, or null after a logged failure.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPaymentQrBitmap(
    link: MutableState<String>,
    qrCodeWriter: QRCodeWriter,
    qrSize: Float,
    bitmapState: MutableState<Bitmap?>
) {
    // An empty link leaves whatever bitmap is already in state untouched.
    if (link.value.isNotEmpty()) {
        // Encoding runs on Dispatchers.Default, and the state write happens back on the caller's
        // context.
        val bitmap = withContext(Dispatchers.Default) {
            try {
                qrCodeWriter.encode(link.value, BarcodeFormat.QR_CODE, qrSize.toInt(), qrSize.toInt()).toBitmap()
            } catch (e: Exception) {
                SPlog.v("QR CODE", e.toString())
                null
            }
        }
        bitmapState.value = bitmap
    }
}
