package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.foundation.ScrollState

/**
 * Scrolls one step up, falling back to the top padding offset.
 */
internal suspend fun errorLongMessageTextUp(scrollState: ScrollState, stepSize: Float, topPadding: Float) {
    val localScrollState = scrollState.value
    // The fallback is the top padding, not 0. Example: value 500, step 200, padding 40 gives 260,
    // while value 200 gives 40.
    val destValue = if (localScrollState - stepSize - topPadding.toInt() > 0) {
        localScrollState - stepSize.toInt() - topPadding.toInt()
    } else {
        topPadding.toInt()
    }
    scrollState.animateScrollTo(destValue)
}
