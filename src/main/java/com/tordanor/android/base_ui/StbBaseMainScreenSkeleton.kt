/*
 * Draws a static placeholder layout of translucent white rounded blocks shaped like a main screen.
 * StbBaseMainScreenSkeleton places two columns inside one full-size box, one pinned to the
 * top-left and one to the bottom-left. StbSkeletonBaseMainScreen wraps it in a row that carries
 * the shimmer modifier. Most sizes come from getAppDimens, while the bottom cards scale with the
 * screen height.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.foundation.layout.Arrangement
import com.tordanor.android.base_ui.compose.shimmer

/**
 * Padding is applied only at the start and top, so the bottom column reaches the box's bottom edge
 * while the top column starts inset.
 */
@Composable
fun StbBaseMainScreenSkeleton() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = getAppDimens().value168dp, top = getAppDimens().value240dp)
    ) {
        // Every block draws this color at 0.3 alpha, so all placeholders share one tint.
        val color = Color.White
        // Card sizes follow the screen height
        val cardSize = LocalConfiguration.current.screenHeightDp * 0.3472222f
        // For a screen 720 dp tall, cardSize is about 250 and cardHeight is about 132.5 dp. Each
        // card's width below is two thirds of cardSize, about 166.7 dp, so the cards always come
        // out wider than tall.
        val cardHeight = LocalConfiguration.current.screenHeightDp * 0.3472222f * 0.53f

        // The four top blocks are stacked with fixed spacers between them. Their Box content is
        // empty, so each block draws only its background.
        Column(modifier = Modifier.align(Alignment.TopStart).fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .width(getAppDimens().value196dp)
                    .height(getAppDimens().value24dp)
                    .background(
                        color = color.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(getAppDimens().value12dp)
                    )
            ) {
            }

            Spacer(modifier = Modifier.height(getAppDimens().value40dp))

            Box(
                modifier = Modifier
                    .width(getAppDimens().value142dp)
                    .height(getAppDimens().value88dp)
                    .background(
                        color = color.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(getAppDimens().value12dp)
                    )
            ) {
            }

            Spacer(modifier = Modifier.height(getAppDimens().value16dp))

            Box(
                modifier = Modifier
                    .width(getAppDimens().value787dp)
                    .height(getAppDimens().value120dp)
                    .background(
                        color = color.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(getAppDimens().value12dp)
                    )
            ) {
            }

            Spacer(modifier = Modifier.height(getAppDimens().value32dp))

            Box(
                modifier = Modifier
                    .width(getAppDimens().value422dp)
                    .height(getAppDimens().value72dp)
                    .background(
                        color = color.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(getAppDimens().value12dp)
                    )
            ) {
            }
        }

        // Aligned to BottomStart, this column ends on the box's unpadded bottom edge. Its height
        // comes from the title bar, the spacer and the card height.
        Column(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()) {
            Box(
                modifier = Modifier
                    .width(getAppDimens().value243dp)
                    .height(getAppDimens().value36dp)
                    .background(
                        color = color.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(getAppDimens().value12dp)
                    )
            ) {
            }

            Spacer(modifier = Modifier.height(getAppDimens().value24dp))

            Row(modifier = Modifier.fillMaxWidth()) {
                // Seven placeholder cards separated by spacers
                for (i in 1..7) {
                    // Only the top corners are rounded, so each card's flat bottom lines up with
                    // the bottom of the box.
                    Box(
                        modifier = Modifier
                            .height(cardHeight.dp)
                            .width((0.666666f * cardSize).dp)
                            .background(
                                color = color.copy(alpha = 0.3f),
                                shape = RoundedCornerShape(
                                    topStart = getAppDimens().value12dp,
                                    topEnd = getAppDimens().value12dp
                                )
                            )
                    ) {
                    }

                    // Skipping the spacer after the seventh card leaves six gaps between seven
                    // cards and no trailing gap. Inside the row, only the spacer's width separates
                    // the cards.
                    if (i != 7)
                        Spacer(modifier = Modifier.size(getAppDimens().value24dp))
                }
            }
        }
    }
}

/**
 * Wraps the skeleton so the shimmer modifier on this row applies over every placeholder block. The
 * row holds this single child and adds no spacing of its own.
 */
@Composable
fun StbSkeletonBaseMainScreen() {
    Row(
        modifier = Modifier
            .shimmer(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        StbBaseMainScreenSkeleton()
    }
}
