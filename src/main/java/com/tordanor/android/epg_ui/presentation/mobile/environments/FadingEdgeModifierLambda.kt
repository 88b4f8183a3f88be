package com.tordanor.android.epg_ui.presentation.mobile.environments

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// Fades the top edge while the content is scrolled away from its start.
fun Modifier.topFadingEdge(color: Color, width: Dp, scrollState: ScrollState): Modifier = composed {
    // derivedStateOf re-reads only when the boolean flips, not on every scrolled pixel.
    val showFade by remember { derivedStateOf { scrollState.value > 0 } }
    fadingEdge(FadeSide.TOP, showFade = showFade, width = width, color = color)
}

// Fades the bottom edge while there is more content below.
fun Modifier.bottomFadingEdge(color: Color, width: Dp, scrollState: ScrollState): Modifier = composed {
    // When content fits without scrolling, maxValue is 0, so no bottom fade shows.
    val showFade by remember { derivedStateOf { scrollState.value < scrollState.maxValue } }
    fadingEdge(FadeSide.BOTTOM, showFade = showFade, width = width, color = color)
}
