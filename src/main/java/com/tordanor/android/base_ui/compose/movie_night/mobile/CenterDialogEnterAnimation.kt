/*
 * Starts the dialog's entrance by launching scale-in and fade-in as two sibling coroutines in the
 * receiver scope, so both 250 ms animations run in parallel.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CenterDialogEnterAnimation(private val scale: Animatable<Float, AnimationVector1D>, private val alpha: Animatable<Float, AnimationVector1D>) {
    /**
     * Not suspend: it returns as soon as both jobs are launched, before either animation finishes.
     */
    operator fun CoroutineScope.invoke() {
        launch {
            CenterDialogScaleInAnimation(scale).invoke()
        }
        launch {
            CenterDialogAlphaInAnimation(alpha).invoke()
        }
    }
}
