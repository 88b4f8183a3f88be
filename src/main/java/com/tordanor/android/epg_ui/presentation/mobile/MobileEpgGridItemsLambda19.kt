/*
 * Holds fourteen values (pixel positions and sizes, a SmartCatchUpProgrammeItem, raw Long colours,
 * a text measurer, two text styles, a painter and a state). When invoked, it emits a Canvas whose
 * draw lambda is a MobileEpgGridItemsLambda31 built from them. The two constructors take the same
 * values in two argument orders and record the order used in variant. invoke hands the values to
 * MobileEpgGridItemsLambda31 in that same order, so each variant reaches the matching
 * MobileEpgGridItemsLambda31 constructor. Apart from that order, both branches run the same skip
 * check and emit the same Canvas.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlin.jvm.internal.Ref

class MobileEpgGridItemsLambda19 : Function2<Composer, Int, Unit> {
    /**
     * Variant 1: catchupRectWidthPx comes fourth, before crossBorderWidth and item. invoke's else
     * branch keeps this order.
     */
    constructor(
        itemStartPx: Float,
        itemWidthPx: Float,
        cellHeightPx: Float,
        catchupRectWidthPx: Float,
        crossBorderWidth: Ref.FloatRef,
        item: SmartCatchUpProgrammeItem,
        cellBorderRgb: Long,
        translateX: Float,
        textMeasurer: TextMeasurer,
        stateHeaderCell: TextStyle,
        stateProgramItemTitleTextStyle: TextStyle,
        threeDotPainter: Painter,
        archiveBorderColor: Long,
        labelActivityState: MutableState<*>,
    ) {
        this.variant = 1
        this.itemStartPx = itemStartPx
        this.itemWidthPx = itemWidthPx
        this.cellHeightPx = cellHeightPx
        this.catchupRectWidthPx = catchupRectWidthPx
        this.crossBorderWidth = crossBorderWidth
        this.item = item
        this.cellBorderRgb = cellBorderRgb
        this.translateX = translateX
        this.textMeasurer = textMeasurer
        this.stateHeaderCell = stateHeaderCell
        this.stateProgramItemTitleTextStyle = stateProgramItemTitleTextStyle
        this.threeDotPainter = threeDotPainter
        this.archiveBorderColor = archiveBorderColor
        this.labelActivityState = labelActivityState
    }

    /**
     * Variant 0: crossBorderWidth and item follow cellHeightPx directly, and catchupRectWidthPx
     * comes after item. Branch 0 of invoke repeats this order.
     */
    constructor(
        itemStartPx: Float,
        itemWidthPx: Float,
        cellHeightPx: Float,
        crossBorderWidth: Ref.FloatRef,
        item: SmartCatchUpProgrammeItem,
        catchupRectWidthPx: Float,
        cellBorderRgb: Long,
        translateX: Float,
        textMeasurer: TextMeasurer,
        stateHeaderCell: TextStyle,
        stateProgramItemTitleTextStyle: TextStyle,
        threeDotPainter: Painter,
        archiveBorderColor: Long,
        labelActivityState: MutableState<*>,
    ) {
        this.variant = 0
        this.itemStartPx = itemStartPx
        this.itemWidthPx = itemWidthPx
        this.cellHeightPx = cellHeightPx
        this.crossBorderWidth = crossBorderWidth
        this.item = item
        this.catchupRectWidthPx = catchupRectWidthPx
        this.cellBorderRgb = cellBorderRgb
        this.translateX = translateX
        this.textMeasurer = textMeasurer
        this.stateHeaderCell = stateHeaderCell
        this.stateProgramItemTitleTextStyle = stateProgramItemTitleTextStyle
        this.threeDotPainter = threeDotPainter
        this.archiveBorderColor = archiveBorderColor
        this.labelActivityState = labelActivityState
    }

    val variant: Int
    val itemStartPx: Float
    val itemWidthPx: Float
    val cellHeightPx: Float
    val catchupRectWidthPx: Float
    /**
     * A mutable Float box held by reference. A value written through it by any holder, including
     * the draw lambda built here, is seen by all the others.
     */
    val crossBorderWidth: Ref.FloatRef
    val item: SmartCatchUpProgrammeItem
    val cellBorderRgb: Long
    val translateX: Float
    val textMeasurer: TextMeasurer
    val stateHeaderCell: TextStyle
    val stateProgramItemTitleTextStyle: TextStyle
    val threeDotPainter: Painter
    val archiveBorderColor: Long
    /**
     * Forwarded unchanged to the draw lambda; this class never reads or writes it.
     */
    val labelActivityState: MutableState<*>

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // When the low two bits of changed equal 2, shouldRun is false. For example,
                // changed = 6 gives 6 and 3 = 2, so false, while changed = 0 or 3 gives true.
                // ComposerImpl.shouldExecute weighs this together with the lowest bit to choose
                // between drawing and skipping.
                val shouldRun = (changed and 3) != 2
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(changed and 1, shouldRun)) {
                    // Width comes from IntrinsicSize.Max, and height fills the whole available
                    // height, at fraction 1.0.
                    val modifier = Modifier.width(IntrinsicSize.Max).fillMaxHeight(1.0f)
                    // A new draw lambda is built on each executed run. This argument order selects
                    // the MobileEpgGridItemsLambda31 overload that matches the variant 0
                    // constructor.
                    val lambda = MobileEpgGridItemsLambda31(
                        itemStartPx, itemWidthPx, cellHeightPx, crossBorderWidth, item, catchupRectWidthPx,
                        cellBorderRgb, translateX, textMeasurer, stateHeaderCell, stateProgramItemTitleTextStyle,
                        threeDotPainter, archiveBorderColor, labelActivityState,
                    )
                    Canvas(modifier, lambda, impl, 6)
                } else {
                    // Skipping leaves the Canvas emitted earlier in place.
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val shouldRun = (changed and 3) != 2
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(changed and 1, shouldRun)) {
                    val modifier = Modifier.width(IntrinsicSize.Max).fillMaxHeight(1.0f)
                    // Same as branch 0 except that catchupRectWidthPx comes before
                    // crossBorderWidth and item.
                    val lambda = MobileEpgGridItemsLambda31(
                        itemStartPx, itemWidthPx, cellHeightPx, catchupRectWidthPx, crossBorderWidth, item,
                        cellBorderRgb, translateX, textMeasurer, stateHeaderCell, stateProgramItemTitleTextStyle,
                        threeDotPainter, archiveBorderColor, labelActivityState,
                    )
                    Canvas(modifier, lambda, impl, 6)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
