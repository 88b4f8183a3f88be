/*
 * Builds the QR-scanning camera view: a FrameLayout holding a fill-center PreviewView with a
 * translucent CameraOverlay on top. A new Preview use case is fed to the preview surface. Unless
 * the shared state in ref already holds LoginSuccess, the back camera is bound with that preview
 * and the given capture and analysis use cases once the provider future completes. While the
 * container is attached to a window, observeQrCameraState runs in the view model's scope with the
 * same provider, owner, use cases, overlay and colors, and detaching cancels it.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.google.common.util.concurrent.ListenableFuture
import com.tordanor.android.settings_core.SettingsModel
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode.CameraOverlay
import com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode.observeQrCameraState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Used as a view factory: future serves only as a completion signal, while the binding itself goes
 * through provider.
 */
class StbInnerSettingsScreenCameraLambda(
    private val ref: Ref.ObjectRef<Any?>,
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val model: MobileSettingsViewModel,
    private val provider: ProcessCameraProvider,
    private val owner: LifecycleOwner,
    private val capture: ImageCapture,
    private val analysis: ImageAnalysis,
    private val onResult: (Any) -> Unit,
) : (Context) -> ViewGroup {
    /**
     * Each call creates a new view tree, Preview and attach listener, so nothing built here is
     * shared between calls.
     */
    override fun invoke(context: Context): ViewGroup {
        val container = FrameLayout(context)
        val previewView = PreviewView(context).apply {
            scaleType = PreviewView.ScaleType.FILL_CENTER
        }
        // Alpha 100 of 255 gives white at about 39% opacity; the same color goes to the overlay
        // now and to the observer later.
        val overlayColor = Color(255, 255, 255, 100)
        val bottomBgColor = Color.Black
        val cameraOverlay = CameraOverlay(context, null).apply {
            setOverlayColor(overlayColor)
        }
        previewView.controller

        // Children draw in the order they are added, so the overlay, added second, sits above the
        // camera image.
        container.addView(
            previewView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        container.addView(
            cameraOverlay,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(previewView.surfaceProvider)
        }

        val imageCapture = capture
        val imageAnalyzer = analysis

        val cameraLifecycleOwner = owner

        // Camera is only bound when the QR login has not already succeeded
        if (ref.element != SettingsModel.QrCameraState.LoginSuccess) {
            // The listener fires once the future is done, or at once if it already is, and runs on
            // the main thread, where CameraX expects bindToLifecycle to be called.
            future.addListener(
                {
                    // Binding ties the camera to the owner's lifecycle, so it runs with that owner
                    // rather than with this view's attachment.
                    provider.bindToLifecycle(
                        cameraLifecycleOwner,
                        CameraSelector.DEFAULT_BACK_CAMERA,
                        preview,
                        imageCapture,
                        imageAnalyzer
                    )
                },
                ContextCompat.getMainExecutor(context)
            )
        }

        // The observer runs in viewModelScope while this view is attached to a window; it is
        // cancelled when the view detaches or the view model is cleared.
        var observeJob: Job? = null
        container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Cancelling first keeps a single observer if an attach is reported again without
                // a detach in between.
                observeJob?.cancel()
                observeJob = model.viewModelScope.launch {
                    observeQrCameraState(
                        model = model,
                        qrCameraState = ref,
                        cameraProvider = provider,
                        owner = cameraLifecycleOwner,
                        preview = preview,
                        cameraOverlay = cameraOverlay,
                        bottomBgColor = bottomBgColor,
                        overlayColor = overlayColor,
                        onResult = onResult,
                        imageCapture,
                        imageAnalyzer
                    )
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                observeJob?.cancel()
                observeJob = null
            }
        })
        return container
    }
}
