/*
 * Hides grid items by setting alpha to 0 from the fake focus engine's state: border items while
 * the engine reports isOnBorder, and items before its firstVisibleIndex.
 */
package com.tordanor.android.base_ui.compose.stb.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

fun alphaByGridBorder(isBorderItem: Boolean, fakeFocusEngine: StbFakeFocusEngine): Modifier =
    Modifier.composed {
        val alpha = if (isBorderItem && fakeFocusEngine.isOnBorder()) 0f else 1f
        Modifier.alpha(alpha)
    }

/**
 * For example, index 2 with firstVisibleIndex 3 gets alpha 0, while index 3 is drawn fully.
 */
fun Modifier.alphaModifier(index: Int, screenStateListener: StbFakeFocusEngine): Modifier =
    composed {
        val alpha = if (index < screenStateListener.firstVisibleIndex()) 0f else 1f
        Modifier.alpha(alpha)
    }
