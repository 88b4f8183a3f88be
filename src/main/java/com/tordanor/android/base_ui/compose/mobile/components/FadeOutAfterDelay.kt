package com.tordanor.android.base_ui.compose.mobile.components

import android.view.ViewConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.delay

/**
 * Calling this again during a fade snaps alpha back to 1, which cancels the running fade.
 */
internal suspend fun fadeOutAfterDelay(alpha: Animatable<Float, AnimationVector1D>) {
    // Reset the alpha to be fully opaque (1f)
    alpha.snapTo(1f)
    // Start fading out after initial delay
    delay(ViewConfiguration.getScrollDefaultDelay().toLong())
    alpha.animateTo(
        targetValue = 0f,
        animationSpec = FadeOutAnimationSpec
    )
}
