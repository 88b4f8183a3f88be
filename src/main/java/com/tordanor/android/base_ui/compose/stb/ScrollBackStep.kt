/*
 * Animates the scroll back by basicStep, with any fraction dropped toward zero.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState

internal suspend fun scrollBackStep(scrollState: ScrollState, basicStep: Float) {
    scrollState.animateScrollTo(scrollState.value - basicStep.toInt())
}
