package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * The rectangle is drawn over the content, so alpha fades only the overlay colour and leaves the
 * content opaque beneath it.
 */
fun Modifier.colorOverlay(color: Color, alpha: Float): Modifier = composed {
    drawWithCache {
        onDrawWithContent { drawContent(); drawRect(color = color, alpha = alpha) }
    }
}

@Composable
fun LeftSideOverlay(visible: Boolean, color: Color, width: Dp) {
    AnimatedVisibility(visible = visible) {
        Box(modifier = Modifier.fillMaxSize()) {
            Canvas(modifier = Modifier
                .fillMaxSize()
                .align(Alignment.CenterStart)) {
                // The gradient runs from the full colour at the start edge to transparent at the
                // far edge of the canvas.
                drawRect(brush = Brush.horizontalGradient(listOf(color, Color.Transparent)))
            }
            val buttonSize = appDimens.value45dp
            val iconSize = appDimens.value32dp
            // the button is moved in from the start edge by a share of the width that depends on the orientation
            val portrait = isPortrait()
            // For example, a width of 120dp gives 30dp of start padding in portrait and 40dp in
            // landscape.
            MobilePlayerBaseOnScreenButton(
                Modifier
                    .padding(start = width / (if (portrait) 4 else 3))
                    .align(Alignment.CenterStart)
                    .semantics { },
                {},
                R.drawable.ic_player_rewind,
                true,
                buttonSize,
                iconSize
            )
        }
    }
}

@Composable
fun RightSideOverlay(visible: Boolean, color: Color, width: Dp) {
    AnimatedVisibility(visible = visible) {
        Box(modifier = Modifier.fillMaxSize()) {
            Canvas(modifier = Modifier
                .fillMaxSize()
                .align(Alignment.CenterEnd)) {
                // This mirrors the left overlay: transparent at the start and the full colour at
                // the end edge.
                drawRect(brush = Brush.horizontalGradient(listOf(Color.Transparent, color)))
            }
            val buttonSize = appDimens.value45dp
            val iconSize = appDimens.value32dp
            // the button is moved in from the end edge by a share of the width that depends on the orientation
            val portrait = isPortrait()
            // For example, a width of 120dp gives 30dp of end padding in portrait and 40dp in
            // landscape.
            MobilePlayerBaseOnScreenButton(
                Modifier
                    .padding(end = width / (if (portrait) 4 else 3))
                    .align(Alignment.CenterEnd)
                    .semantics { },
                {},
                R.drawable.ic_player_forward,
                true,
                buttonSize,
                iconSize
            )
        }
    }
}
