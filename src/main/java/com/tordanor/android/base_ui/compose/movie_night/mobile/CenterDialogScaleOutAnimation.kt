/*
 * Shrinks the dialog's scale to 0.8f over 200 ms with fast-out-slow-in easing, not to zero, so the
 * dialog only shrinks slightly while its alpha fades out.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class CenterDialogScaleOutAnimation(private val scale: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        scale.animateTo(
            targetValue = 0.8f,
            animationSpec = tween(200, easing = androidx.compose.animation.core.FastOutSlowInEasing)
        )
    }
}
