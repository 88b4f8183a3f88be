/*
 * Shows a full-screen back-camera preview with an overlay in Compose, sends frames to a barcode
 * analyser and reacts to the view model's QR camera state. The camera provider, a single-thread
 * executor and the preview, capture and analysis use cases are remembered, bound once the provider
 * future completes, and released on disposal. A coroutine collects qrCameraState. Login success or
 * scan success unbinds the camera, while a scan error tints the overlay, reports the error, then
 * later restores and rebinds. The analyser callback stops sending detections once a ScanSuccess
 * state has been collected.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode

import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tordanor.android.settings_core.SettingsModel.QrCameraState
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

/**
 * Milliseconds the tinted overlay stays after ScanError before the camera is rebound and the error
 * is cleared.
 */
private const val DELAY_AFTER_ERROR = 2000L

@Composable
fun PreviewViewComposable(
    lifecycleOwner: LifecycleOwner,
    viewModel: MobileSettingsViewModel,
    onAction: (Action) -> Unit,
    onError: (notCodeError: Boolean) -> Unit,
) {
    val context = LocalContext.current
    // Written only by the state collector and read by the analyser's detection callback, so the
    // two share it through the captured local.
    var lastQrCameraState: QrCameraState = remember { QrCameraState.NotStarted }
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    // Single background thread on which the analyser receives frames; it is shut down in
    // onDispose.
    val cameraExecutor = remember { Executors.newSingleThreadExecutor() }
    val collectorScope = rememberCoroutineScope()
    val imageCapture: ImageCapture = remember { ImageCapture.Builder().build() }

    // The first callback turns a decoded barcode into OnQrCodeDetectedAction unless ScanSuccess
    // was already seen; the second reports a code error with onError(true).
    val barcodeAnalyser = remember {
        BarcodeAnalyser(
            { barcode -> if (lastQrCameraState !is QrCameraState.ScanSuccess) onAction.invoke(SettingsAction.OnQrCodeDetectedAction(barcode)) },
            { onError.invoke(true) }
        )
    }

    val imageAnalyzer: ImageAnalysis = remember {
        // KEEP_ONLY_LATEST drops frames that arrive while the analyser is still busy, so it always
        // works on the newest one.
        ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also { it.setAnalyzer(cameraExecutor, barcodeAnalyser) }
    }

    // get() blocks until the provider future has completed.
    val cameraProvider: ProcessCameraProvider = remember { cameraProviderFuture.get() }

    DisposableEffect(Unit) {
        // Unbinds all use cases and stops the analysis thread when this composable leaves
        // composition.
        onDispose {
            cameraProvider.unbindAll()
            cameraExecutor.shutdown()
        }
    }

    AndroidView(
        factory = { ctx ->
            val previewView = PreviewView(ctx)
            val graphicOverlay = CameraOverlay(ctx, null)
            val previewUseCase = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }
            val capturedColor = Color.Green.copy(alpha = 0.5f)
            val overlayColor = Color.Black.copy(alpha = 0.5f)

            cameraProviderFuture.addListener({
                // Clears any earlier binding before binding preview, capture and analysis to the
                // back camera.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, previewUseCase, imageCapture, imageAnalyzer,
                )
            }, ContextCompat.getMainExecutor(ctx))

            collectorScope.launch {
                viewModel.presenter.useCase.qrCameraState.collect { state ->
                    lastQrCameraState = state
                    // After a successful login the camera stays unbound; nothing here rebinds it.
                    if (state == QrCameraState.LoginSuccess) {
                        cameraProvider.unbindAll()
                    } else if (state == QrCameraState.ScanError) {
                        // For example, a ScanError tints the overlay and calls onError(true) at
                        // once. 2000 ms later it restores the dark overlay, rebinds and calls
                        // onError(false).
                        graphicOverlay.setOverlayColor(capturedColor)
                        // Show the captured color for a while, then restore the overlay and resume scanning
                        graphicOverlay.postDelayed({
                            graphicOverlay.setOverlayColor(overlayColor)
                            cameraProvider.bindToLifecycle(
                                lifecycleOwner,
                                CameraSelector.DEFAULT_BACK_CAMERA,
                                previewUseCase,
                                imageCapture,
                                imageAnalyzer
                            )
                            onError.invoke(false)
                        }, DELAY_AFTER_ERROR)
                        onError.invoke(true)
                    } else if (state is QrCameraState.ScanSuccess) {
                        // The tint stays and the camera is unbound, so no further frames reach the
                        // analyser.
                        graphicOverlay.setOverlayColor(capturedColor)
                        cameraProvider.unbindAll()
                    }
                }
            }

            FrameLayout(ctx).apply {
                // The overlay is added after the preview so it draws on top of it.
                addView(previewView)
                addView(graphicOverlay)
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}
