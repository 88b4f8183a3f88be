/*
 * Grows the dialog's scale to 1f over 250 ms with fast-out-slow-in easing, matching the 250 ms
 * fade-in it is launched beside.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class CenterDialogScaleInAnimation(private val scale: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        // Suspends until scale reaches 1f, starting from whatever value scale currently holds.
        scale.animateTo(
            targetValue = 1f,
            animationSpec = tween(250, easing = androidx.compose.animation.core.FastOutSlowInEasing)
        )
    }
}
