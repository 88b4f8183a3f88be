/*
 * Slides the bottom sheet's vertical offset to 1f over 250 ms with fast-out-slow-in easing, then
 * calls onDismiss once the slide has finished.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class BottomSheetDismissAnimation(private val offsetY: Animatable<Float, AnimationVector1D>, private val onDismiss: () -> Unit) {
    suspend operator fun invoke() {
        offsetY.animateTo(
            targetValue = 1f,
            animationSpec = tween(250, easing = androidx.compose.animation.core.FastOutSlowInEasing)
        )
        // Runs only after animateTo returns, so a cancelled or interrupted slide never dismisses
        // the sheet.
        onDismiss()
    }
}
