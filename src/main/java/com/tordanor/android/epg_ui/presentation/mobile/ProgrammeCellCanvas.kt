/*
 * Hosts the drawing of one EPG programme cell in a Compose Canvas. invoke builds a
 * ProgrammeCellDrawLambda from the stored dimensions, colours, text styles, painter and item, and
 * remembers it across recompositions. The canvas then calls the drawer with its own DrawScope each
 * time it draws. The time text sits in timeState, and the drawer reads it while drawing, not at
 * construction.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

class ProgrammeCellCanvas(
    private val startPadding: Dp,
    private val topPadding: Dp,
    private val textGap: Dp,
    private val iconHeight: Dp,
    private val iconWidth: Dp,
    private val item: SmartCatchUpProgrammeItem,
    private val liveIndicatorGap: Dp,
    private val liveDotColor: Color,
    private val liveDotY: Dp,
    private val measurer: TextMeasurer,
    private val timeStyle: TextStyle,
    private val titleStyle: TextStyle,
    private val iconPainter: Painter,
    private val iconTint: Color,
    private val timeState: MutableState<TimeStringDto>,
) {

    @Composable
    operator fun invoke() {
        // timeState is not among the remember keys, so a different state object from the caller
        // does not rebuild the drawer, which keeps the first one it received. Changes to
        // timeState.value still appear, because the value is read during each draw. Changing any
        // listed key, compared by equals, creates a new drawer.
        val drawer =
            remember(
                startPadding, topPadding, textGap, iconHeight, iconWidth, item,
                liveIndicatorGap, liveDotColor, liveDotY, measurer, timeStyle,
                titleStyle, iconPainter, iconTint,
            ) {
                ProgrammeCellDrawLambda(
                    startPadding = startPadding,
                    topPadding = topPadding,
                    textGap = textGap,
                    iconHeight = iconHeight,
                    iconWidth = iconWidth,
                    item = item,
                    liveIndicatorGap = liveIndicatorGap,
                    liveDotColor = liveDotColor,
                    liveDotY = liveDotY,
                    measurer = measurer,
                    timeStyle = timeStyle,
                    titleStyle = titleStyle,
                    iconPainter = iconPainter,
                    iconTint = iconTint,
                    timeState = timeState,
                )
            }

        // The width follows the intrinsic maximum width and the height fills the parent, and the
        // drawer returns early when the width comes out as zero.
        Canvas(Modifier.width(IntrinsicSize.Max).fillMaxHeight()) { drawer(this) }
    }
}
