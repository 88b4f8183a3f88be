/*
 * Animates the bottom sheet's vertical offset back to 0f over 300 ms with fast-out-slow-in easing,
 * and calls no callback.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class BottomSheetOffsetResetAnimation(private val offsetY: Animatable<Float, AnimationVector1D>) {
    /**
     * Suspends until the offset reaches 0f; another animateTo on the same Animatable cancels it.
     */
    suspend operator fun invoke() {
        offsetY.animateTo(
            targetValue = 0f,
            animationSpec = tween(300, easing = androidx.compose.animation.core.FastOutSlowInEasing)
        )
    }
}
