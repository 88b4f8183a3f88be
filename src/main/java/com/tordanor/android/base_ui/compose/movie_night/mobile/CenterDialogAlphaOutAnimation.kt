/*
 * Fades the center dialog's alpha out to 0f over 200 ms with tween's default easing, suspending
 * until the fade ends.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class CenterDialogAlphaOutAnimation(private val alpha: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        // These 200 ms match the fixed delay CenterDialogDismissAnimation waits before calling
        // onDismiss.
        alpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(200)
        )
    }
}
