package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.foundation.ScrollState

/**
 * Scrolls one step down, stopping at the end of the content.
 */
internal suspend fun errorLongMessageTextDown(scrollState: ScrollState, topPadding: Float, stepSize: Float) {
    // The padding is added before the step. Example: value 100, padding 40, step 200 gives 340
    // when max is 1000, and is clamped to 300 when max is 300.
    val localScrollState = scrollState.value + topPadding.toInt()
    val destValue = if (localScrollState + stepSize < scrollState.maxValue) {
        localScrollState + stepSize.toInt()
    } else {
        scrollState.maxValue
    }
    scrollState.animateScrollTo(destValue)
}
