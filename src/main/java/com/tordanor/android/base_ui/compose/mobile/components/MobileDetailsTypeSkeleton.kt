/*
 * Draws shimmering gray placeholders for details screens while their data loads: one for a tall
 * poster layout and one for a wide picture followed by card rows. Each block is a Box filled with
 * colorB3B3B3. Shimmer is applied to the column that holds the blocks, so the whole set animates
 * together. Poster and card widths are 40% of the screen width in dp, and their heights follow
 * from fixed ratios.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.shimmer
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Loading placeholder of a details screen with a vertical (2:3) poster: the header with the title
 * and back button, the poster, a title bar, a button bar and three description lines.
 */
@Composable
fun MobileDetailsVerticalTypeSkeleton(title: String, backClick: () -> Unit) {
    val dimens = getAppDimens()
    // On a 360dp-wide screen this is 144dp, and the poster below it is 144 × 1.5 = 216dp tall,
    // which gives a 2:3 shape.
    val posterWidth = (LocalConfiguration.current.screenWidthDp * 0.4f).dp
    val shape = RoundedCornerShape(dimens.value8dp)
    Box(modifier = Modifier.fillMaxSize()) {
        // The header goes into the same Box before the column, and the column's 64dp top padding
        // places the blocks below it. Shimmer is applied only to the column, so the header does
        // not shimmer.
        MobileBaseHeaderPart(title = title, backClick = backClick)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dimens.value16dp, end = dimens.value16dp, top = dimens.value64dp)
                .shimmer(),
            verticalArrangement = Arrangement.spacedBy(dimens.value16dp),
        ) {
            Box(Modifier.width(posterWidth).height(posterWidth * 1.5f).background(colorB3B3B3, shape))
            // A title bar at 60% of the width, followed by a full-width 48dp bar for the buttons
            // and three 16dp text lines.
            Box(Modifier.fillMaxWidth(0.6f).height(dimens.value26dp).background(colorB3B3B3, shape))
            Box(Modifier.fillMaxWidth().height(dimens.value48dp).background(colorB3B3B3, shape))
            repeat(3) {
                Box(Modifier.fillMaxWidth().height(dimens.value16dp).background(colorB3B3B3, shape))
            }
        }
    }
}

/**
 * Loading placeholder of a screen led by a wide (16:9) picture: the picture across the width, a
 * title bar and two rows of wide cards.
 */
@Composable
fun MobileDetailsHorizontalTypeSkeleton() {
    val dimens = getAppDimens()
    val shape = RoundedCornerShape(dimens.value8dp)
    // On a 360dp screen each card is 144dp wide and 144 × 9 / 16 = 81dp tall, which gives a 16:9
    // shape.
    val cardWidth = (LocalConfiguration.current.screenWidthDp * 0.4f).dp
    Column(
        modifier = Modifier.fillMaxSize().shimmer(),
        verticalArrangement = Arrangement.spacedBy(dimens.value16dp),
    ) {
        // The lead picture spans the full width at 16:9 and has no shape, so its corners stay
        // square.
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(colorB3B3B3))
        repeat(2) {
            Box(Modifier.padding(start = dimens.value16dp).fillMaxWidth(0.4f).height(dimens.value26dp).background(colorB3B3B3, shape))
            Row(
                modifier = Modifier.padding(start = dimens.value16dp),
                horizontalArrangement = Arrangement.spacedBy(dimens.value8dp),
            ) {
                repeat(3) { Box(Modifier.width(cardWidth).height(cardWidth * 9f / 16f).background(colorB3B3B3, shape)) }
            }
        }
    }
}
