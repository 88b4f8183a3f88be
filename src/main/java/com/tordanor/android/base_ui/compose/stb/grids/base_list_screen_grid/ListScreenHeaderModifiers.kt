package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout

/**
 * The list content under a screen header: while isNeedHeaderShow holds, the header shows and the
 * content sits below it; otherwise the content moves up into the header's place.
 */
fun Modifier.contentListMod(listener: StbListScreenHeaderPositionListener, isNeedHeaderShow: () -> Boolean): Modifier =
    composed {
        val derivedIsNeedShowHeader = remember { derivedStateOf { isNeedHeaderShow() } }
        LaunchedEffect(derivedIsNeedShowHeader.value) {
            StbListScreenHeaderPositionListenerContentListModLambda(listener, derivedIsNeedShowHeader)
        }
        val state = StbListScreenHeaderPositionListenerLambda(listener)
        layout { measurable, constraints ->
            val top = if (state.value.isNeedShow) state.value.height else 0
            val placeable = measurable.measure(constraints.copy(maxHeight = (constraints.maxHeight - top).coerceAtLeast(0)))
            layout(placeable.width, placeable.height + top) { placeable.place(0, top) }
        }
    }

/** The screen header, shown only while the listener says so. */
fun Modifier.headerListMod(listener: StbListScreenHeaderPositionListener): Modifier =
    composed {
        val state = StbListScreenHeaderPositionListenerLambda(listener)
        graphicsLayer { alpha = if (state.value.isNeedShow) 1f else 0f }
    }

@Composable
fun rememberStbListScreenHeaderPositionListener(): StbListScreenHeaderPositionListener {
    // The same listener instance must be shared by content and header modifiers across
    // recompositions.
    return remember { StbListScreenHeaderPositionListener() }
}
