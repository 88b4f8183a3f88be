/*
 * Animates the scroll position back by basicStep truncated to whole pixels: 300 with step 120.7
 * goes to 180.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.foundation.ScrollState

internal suspend fun scrollBackBy(
    scrollState: ScrollState,
    basicStep: Float,
) {
    scrollState.animateScrollTo(scrollState.value - basicStep.toInt())
}
