/*
 * Implements a single-argument function whose behavior is fixed by an integer chosen at
 * construction; invoke switches on that integer and casts its argument to the type the chosen
 * branch expects. Branches turn off focusability, format grid item layout as text, give full-row
 * grid spans, set a semantics test tag, draw a white circle or reset a graphics layer's scale,
 * while many branches do nothing and return Unit. Passing an argument of the wrong type for the
 * selected branch makes the cast throw ClassCastException.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales

class StbToaScreenKtExternalSyntheticLambda0 : Function1<Any?, Any?> {
    // Selects which of the merged lambda bodies this instance runs
    @JvmField
    val classId: Int

    /**
     * The Float is not stored; this constructor always selects branch 28, which resets the layer
     * scale to 1.
     */
    constructor(value: Float) {
        classId = 28
    }

    /**
     * Any int is accepted; values outside 0 to 28 reach the else branch and return Unit.
     */
    constructor(classId: Int) {
        this.classId = classId
    }

    /**
     * Neither argument is stored; this constructor always selects branch 27, which returns Unit.
     */
    constructor(scales: StbDpadScales, state: MutableState<*>) {
        classId = 27
    }

    override fun invoke(argument: Any?): Any? {
        return when (classId) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> {
                val properties = argument as FocusProperties
                properties.canFocus = false
                Unit
            }
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> Unit
            8 -> {
                val info = argument as LazyGridItemInfo
                // Index 3 at offset (0, 120) with size 200 by 100 yields the string
                // "3:0,120:200x100".
                val index = info.index
                val offset = info.offset
                val size = info.size
                "$index:${offset.x},${offset.y}:${size.width}x${size.height}"
            }
            9 -> Unit
            10 -> {
                val scope = argument as LazyGridItemSpanScope
                // Using maxLineSpan makes the item span the whole row, whatever the grid's column
                // count.
                GridItemSpan(scope.maxLineSpan)
            }
            11 -> {
                val scope = argument as LazyGridItemSpanScope
                GridItemSpan(scope.maxLineSpan)
            }
            12 -> emptyList<Any?>()
            13 -> Offset.Zero
            14 -> {
                val receiver = argument as SemanticsPropertyReceiver
                receiver.testTag = "stb_default_grid_card"
                Unit
            }
            15 -> {
                val properties = argument as FocusProperties
                properties.canFocus = false
                Unit
            }
            16 -> {
                val properties = argument as FocusProperties
                properties.canFocus = false
                Unit
            }
            17 -> Unit
            18 -> Unit
            19 -> Unit
            20 -> {
                val scope = argument as DrawScope
                // With only a color given, drawCircle centers the circle and uses half the smaller
                // side of the draw size as its radius.
                scope.drawCircle(Color.White)
                Unit
            }
            21 -> Unit
            22 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> {
                val scope = argument as DrawScope
                scope.drawCircle(Color.White)
                Unit
            }
            26 -> Unit
            27 -> Unit
            28 -> {
                val scope = argument as GraphicsLayerScope
                // Both axes go back to unscaled; the Float given to the matching constructor has
                // no effect here.
                scope.scaleX = 1.0f
                scope.scaleY = 1.0f
                Unit
            }
            else -> Unit
        }
    }
}
