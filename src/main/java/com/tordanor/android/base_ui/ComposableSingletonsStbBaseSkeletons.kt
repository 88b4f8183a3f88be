/*
 * Defines three composable lambdas that draw layouts made only of empty Boxes, each painted white
 * at 0.3 alpha with the same rounded-corner dimension. Each runs with a BoxWithConstraintsScope
 * receiver, because it calls align from that scope to pin its outer Column to a corner or edge of
 * the enclosing box. None takes parameters or shares state, so they can be used in any order.
 * Sizes come from getAppDimens() and, in two of them, from the screen size read during
 * composition. Repeated boxes are separated by Spacers placed after every box except the last.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * Draws a row of ten equal tiles, then a column of seven full-width bars below it. The outer
 * Column fills the whole box and starts everything at the top-start corner.
 */
val lambda_1: @Composable BoxWithConstraintsScope.() -> Unit = {
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth(1f)
            .fillMaxHeight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // index + 1 equals 10 only on the final pass, so ten tiles get nine spacers and no gap
            // trails the last tile.
            repeat(10) { index ->
                Box(
                    modifier = Modifier
                        .width(getAppDimens().value88dp)
                        .height(getAppDimens().value62dp)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(getAppDimens().value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                if (10 != index + 1) Spacer(Modifier.size(getAppDimens().value24dp))
            }
        }

        // The top padding separates the bars from the tile row. It is added inside this Column's
        // own bounds, above its content.
        Column(
            modifier = Modifier
                .padding(top = getAppDimens().value62dp)
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Same last-item check as the tile row: seven bars get six gaps.
                repeat(7) { index ->
                    Box(
                        modifier = Modifier
                            .height(getAppDimens().value140dp)
                            .fillMaxWidth(1f)
                            .background(
                                Color.White.copy(alpha = 0.3f),
                                RoundedCornerShape(getAppDimens().value12dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {}
                    if (7 != index + 1) Spacer(Modifier.size(getAppDimens().value16dp))
                }
            }

        }
    }
}

/**
 * Places two separate Columns in the same box. One is pinned to the top-start and holds a single
 * wide bar. The other is pinned to the bottom-start and holds three rows of seven boxes. As
 * separate children of the box, neither position depends on the other.
 */
val lambda_2: @Composable BoxWithConstraintsScope.() -> Unit = {

    // card sizes are derived from the screen height
    val mainHeight = LocalConfiguration.current.screenHeightDp * 0.3472222f
    val divider = LocalConfiguration.current.screenHeightDp * 0.3472222f * 0.1f
    val mainWidth = 0.666666f * mainHeight

    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth(1f)
            .padding(top = getAppDimens().value80dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .width(getAppDimens().value701dp)
                .height(getAppDimens().value88dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(getAppDimens().value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}

    }
    Column(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(top = getAppDimens().value88dp)
            .fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // This Column is aligned to the bottom, so its top padding makes it taller above the first
        // row rather than pushing the rows down.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Worked example: with screenHeightDp 720, mainHeight is 250, divider is 25 and
            // mainWidth is about 166.67. Each card here is then about 166.67 dp wide and 250 dp
            // tall.
            repeat(7) { index ->
                Box(
                    modifier = Modifier
                        .height(mainHeight.dp)
                        .width(mainWidth.dp)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(getAppDimens().value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                if (7 != index + 1) Spacer(Modifier.size(getAppDimens().value16dp))
            }

        }

        // Only the height is set, so this Spacer adds vertical space between card rows without
        // taking width.
        Spacer(Modifier.height(getAppDimens().value24dp))

        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            repeat(7) { index ->
                Box(
                    modifier = Modifier
                        .height(mainHeight.dp)
                        .width(mainWidth.dp)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(getAppDimens().value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                if (7 != index + 1) Spacer(Modifier.size(getAppDimens().value16dp))
            }

        }

        Spacer(Modifier.height(getAppDimens().value24dp))

        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // These strips keep the cards' width and the same gaps, so each lines up under a card
            // column. Their height is divider, a tenth of mainHeight, so 25 dp in the 720 example.
            repeat(7) { index ->
                Box(
                    modifier = Modifier
                        .height(divider.dp)
                        .width(mainWidth.dp)
                        .background(
                            Color.White.copy(alpha = 0.3f),
                            RoundedCornerShape(getAppDimens().value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                if (7 != index + 1) Spacer(Modifier.size(getAppDimens().value16dp))
            }

        }
    }
}

/**
 * Stacks four boxes of different fixed sizes in one column, centred vertically at the start edge.
 * The indent scales with getAppDimens().screenWidth: a screenWidth of 1280 gives 1280 × 0.0875 =
 * 112 dp of start padding.
 */
val lambda_3: @Composable BoxWithConstraintsScope.() -> Unit = {
    Column(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .fillMaxWidth(1f)
            .padding(start = (getAppDimens().screenWidth * 0.0875f).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before width and height, so it sits outside the painted area. The
        // background is drawn at the given size, and the box takes that size plus the padding on
        // every side.
        Box(
            modifier = Modifier
                .padding(getAppDimens().value1dp)
                .width(getAppDimens().value196dp)
                .height(getAppDimens().value24dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(getAppDimens().value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}

        // The gaps between these four boxes differ, so each Spacer is written out on its own
        // rather than in a loop.
        Spacer(Modifier.size(getAppDimens().value40dp))

        Box(
            modifier = Modifier
                .width(getAppDimens().value142dp)
                .height(getAppDimens().value88dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(getAppDimens().value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}

        Spacer(Modifier.size(getAppDimens().value16dp))

        // Unlike the cards in lambda_2, these widths are fixed dimensions, so they do not follow
        // the screen height.
        Box(
            modifier = Modifier
                .width(getAppDimens().value701dp)
                .height(getAppDimens().value120dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(getAppDimens().value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}

        Spacer(Modifier.size(getAppDimens().value32dp))

        // The column ends with this box and has no trailing Spacer, so nothing is added below it.
        Box(
            modifier = Modifier
                .width(getAppDimens().value422dp)
                .height(getAppDimens().value72dp)
                .background(
                    Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(getAppDimens().value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}
    }
}
