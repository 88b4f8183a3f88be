/*
 * Fades the center dialog's alpha in to 1f over 250 ms with tween's default easing, suspending
 * until the fade ends.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class CenterDialogAlphaInAnimation(private val alpha: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        // Starts from the current alpha, so a half-faded dialog still takes the full 250 ms.
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(250)
        )
    }
}
