/*
 * Holds three activity-scoped callbacks that keep a boolean Compose state in step with the window.
 * classId 0 is a DisposableEffect body that registers a picture-in-picture mode listener writing
 * to the state. classId 1 tracks landscape, and every other classId tracks portrait. The
 * orientation branches take a Configuration. On API 30 and above they read the display rotation;
 * below that they read the configuration orientation.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.res.Configuration
import android.os.Build
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$5$0$$inlined$onDispose$1`
import androidx.camera.core.imagecapture.`CaptureNode$$ExternalSyntheticLambda3`
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class MobilePipActivityLambda28(
    val activity: ComponentActivity,
    val state: MutableState<Boolean>,
    val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                value as DisposableEffectScope
                // The listener wraps the same state. The returned dispose result is built from the
                // activity and this same listener instance.
                val pipModeListener = `CaptureNode$$ExternalSyntheticLambda3`(state, 5)
                activity.addOnPictureInPictureModeChangedListener(pipModeListener)
                return `BackHandlerKt$BackHandler$lambda$5$0$$inlined$onDispose$1`(23, activity, pipModeListener)
            }

            1 -> {
                val configuration = value as Configuration
                val isLandscape = if (Build.VERSION.SDK_INT >= 30) {
                    // A null display counts as rotation 0. That reads as not landscape here and as
                    // portrait in the last branch.
                    val lastRotation = activity.display?.rotation ?: 0
                    Surface.ROTATION_90 == lastRotation || Surface.ROTATION_270 == lastRotation
                } else {
                    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                }
                // The state is written only when the computed value differs from the stored one.
                if (state.value != isLandscape) state.value = isLandscape
                return Unit
            }

            else -> {
                val configuration = value as Configuration
                val isPortrait = if (Build.VERSION.SDK_INT >= 30) {
                    val lastRotation = activity.display?.rotation ?: 0
                    Surface.ROTATION_0 == lastRotation || Surface.ROTATION_180 == lastRotation
                } else {
                    configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                }
                // The state is written only when it changes, matching the landscape branch.
                if (state.value != isPortrait) state.value = isPortrait
                return Unit
            }
        }
    }

}
