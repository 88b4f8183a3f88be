/*
 * Restart body for the focused-item positioning wrapper: given a composer, it forwards the stored
 * width, height, spacing and content to PositionFocusedItemInLazyLayoutSizeHard through a
 * composable lambda.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

class StbBasicVerticalGridKtExternalSyntheticLambda10(
    val width: Float,
    val height: Float,
    val spacing: Float,
    // Content composable lambda
    val content: @Composable () -> Unit,
    changedFlags: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * width and height become the callee's startOffset and endOffset, and spacing is wrapped in Dp
     * as its offset.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // The flags are derived from a fixed value through updateChangedFlags.
        val changed = updateChangedFlags(3127)
        (positionFocusedItemInLazyLayoutSizeHardCall as ComposableLambda).invoke(
            width,
            height,
            Dp(spacing),
            content,
            composer,
            changed
        )
        return Unit
    }
}

// PositionFocusedItemInLazyLayoutSizeHard as a composable lambda, which the body above calls with its composer and flags.
private val positionFocusedItemInLazyLayoutSizeHardCall: @Composable (Float, Float, Dp, @Composable () -> Unit) -> Unit =
    { startOffset, endOffset, offset, content -> PositionFocusedItemInLazyLayoutSizeHard(startOffset, endOffset, offset, content) }
