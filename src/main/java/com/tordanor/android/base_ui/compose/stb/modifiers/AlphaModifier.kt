/*
 * Two composed modifiers fade a composable in or out by setting graphicsLayer alpha from the fake
 * focus engine's details-screen state flow. Each one keeps a remembered visibility flag and
 * updates it in a LaunchedEffect that collects the flow. An animated float then eases toward 1 or
 * 0 over 200 ms.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

fun Modifier.alphaModifier(
    screenStateListener: StbFakeFocusEngine,
    index: Int,
): Modifier = composed {
    // Starts false, so the item is transparent from first composition until a state arrives and
    // its delay passes.
    val isVisible = remember { mutableStateOf(false) }
    val effectAlpha = remember { derivedStateOf { isVisible.value } }

    // Shows the item 200 ms after any change of the selected grid index
    LaunchedEffect(Unit) {
        // collectLatest cancels a pending delay when a newer state arrives, so quick selection
        // changes only apply the last one.
        screenStateListener.fakeFocusDetailsScreenState.collectLatest { state ->
            if (state.currentSelectedGridIndex == index) {
                delay(200)
                isVisible.value = true
            } else {
                delay(200)
                isVisible.value = true
            }
        }
    }

    val animatedEffectView by animateFloatAsState(
        targetValue = if (effectAlpha.value) 1f else 0f,
        animationSpec = tween(durationMillis = 200),
        label = ""
    )

    this.graphicsLayer { alpha = animatedEffectView }
}

fun Modifier.alphaByGridBorder(
    fakeFocusEngine: StbFakeFocusEngine,
    isStart: Boolean,
): Modifier = composed {

    // Starts true, so the item shows before the first state is collected.
    val isVisible = remember { mutableStateOf(true) }

    // Hidden while the selection sits on the first (start) or last (end) grid item
    LaunchedEffect(fakeFocusEngine) {
        // With totalCount 5, a start item hides at index 0 and an end item hides at index 4.
        fakeFocusEngine.fakeFocusDetailsScreenState.collectLatest { state ->
            isVisible.value = if (isStart) state.currentSelectedGridIndex != 0 else state.currentSelectedGridIndex != fakeFocusEngine.totalCount - 1
        }
    }

    val animatedAlpha by animateFloatAsState(
        targetValue = if (isVisible.value) 1f else 0f,
        animationSpec = tween(durationMillis = 200, easing = LinearEasing),
        label = ""
    )

    // Keyed on animatedAlpha, so the layer block is rebuilt whenever the animated value changes.
    val animatedGraphicsLayer: GraphicsLayerScope.() -> Unit = remember(animatedAlpha) {
        {
            alpha = animatedAlpha
        }
    }

    this.graphicsLayer(animatedGraphicsLayer)
}
