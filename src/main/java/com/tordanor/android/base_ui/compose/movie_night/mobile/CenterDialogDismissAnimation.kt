/*
 * Runs the dialog's exit. Scale-out to 0.8f and fade-out to 0f start at once as child coroutines
 * of the receiver scope, and onDismiss fires after a fixed 200 ms wait.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CenterDialogDismissAnimation(private val onDismiss: () -> Unit, private val scale: Animatable<Float, AnimationVector1D>, private val alpha: Animatable<Float, AnimationVector1D>) {
    suspend operator fun CoroutineScope.invoke() {
        launch {
            CenterDialogScaleOutAnimation(scale).invoke()
        }
        launch {
            CenterDialogAlphaOutAnimation(alpha).invoke()
        }
        // A fixed delay equal to both 200 ms exit tweens, with no join on the launched jobs, so
        // onDismiss can run before their last frame.
        delay(200)
        onDismiss()
    }
}
