/*
 * Hands fadeContent a callback and lets it choose when to run it; each run makes alpha fully
 * opaque, waits, then fades it to zero.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.fadeScrollbarContent(
    fadeContent: suspend (suspend (Unit) -> Unit) -> Unit,
    alpha: Animatable<Float, AnimationVector1D>
) {
    fadeContent {
        fadeOutAfterDelay(alpha)
    }
}
