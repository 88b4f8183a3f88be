package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/** Fades the list's bottom edge into edgeColor over length while items lie beyond it. */
fun Modifier.verticalFadingEdge(lazyListState: LazyListState, length: Dp, edgeColor: Color): Modifier = composed {
    val fadeHeight = with(LocalDensity.current) { length.toPx() }
    FadingEffectModifierLambda(edgeColor, lazyListState, fadeHeight).invoke(this, currentComposer, 0)
}
