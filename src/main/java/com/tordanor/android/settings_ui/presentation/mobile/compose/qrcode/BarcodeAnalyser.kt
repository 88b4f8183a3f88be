package com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.TimeUnit

class BarcodeAnalyser(
    private val successCallback: (details: String) -> Unit,
    private val errorCallback: (details: String) -> Unit,
) : ImageAnalysis.Analyzer {

    /**
     * Starting at 0 means the first frame is always analysed.
     */
    private var lastAnalyzedTimeStamp = 0L

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        val currentTimestamp = System.currentTimeMillis()

        // Frames arriving within QR_SCAN_DELAY seconds (2000 ms) of the last accepted frame are
        // closed unscanned, so at most one scan starts every two seconds.
        if (currentTimestamp - lastAnalyzedTimeStamp >= TimeUnit.SECONDS.toMillis(QR_SCAN_DELAY)) {
            image.image?.let { imageToAnalyze ->
                val options = BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()

                val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient(options)
                val inputImage: InputImage = InputImage.fromMediaImage(imageToAnalyze, image.imageInfo.rotationDegrees)
                barcodeScanner.process(inputImage)
                    .addOnSuccessListener { barcodes ->
                        barcodes.forEach {
                            // Each QR code with a raw value fires the callback, so one frame
                            // holding two codes calls it twice.
                            it.rawValue?.let { qrDetails ->
                                successCallback.invoke(qrDetails)
                            }
                        }
                    }.addOnFailureListener {
                        errorCallback.invoke(it.toString())
                    }.addOnCompleteListener {
                        // Closed only once scanning finishes, success or failure, because the
                        // scanner reads the frame until then.
                        image.close()
                        barcodeScanner.close()
                    }
            } ?: image.close()

            // Set when the frame is accepted, not when scanning ends.
            lastAnalyzedTimeStamp = currentTimestamp
        } else {
            // CameraX delivers no further frames until this one is closed.
            image.close()
        }
    }

    companion object {
        private const val QR_SCAN_DELAY = 2L
    }
}
