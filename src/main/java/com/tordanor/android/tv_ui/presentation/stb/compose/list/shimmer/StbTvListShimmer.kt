/*
 * Draws a loading placeholder for the TV list while the controller's shimmer state is active. The
 * placeholder is a column of rows of translucent rounded boxes, sized from the screen height.
 * rememberShimmerController creates one controller per composition, using the composition's
 * coroutine scope. StbTvListShimmer reads that controller's state, applies shimmer() to the whole
 * column, and asks StbTvListShimmerRowItems to draw each row of four boxes.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_ui.compose.stb.appDimens

import com.tordanor.android.base_ui.compose.shimmer

@Composable
fun StbTvListScreenSkeleton() {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = appDimens.value168dp)
    ) {
    }
}

@Composable
fun StbTvListShimmer(modifier: Modifier, shimmerController: ShimmerController) {

    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val cardColor = Color.White

    // Card height is 20% of the screen height in dp, so a 540dp screen gives 108. With no keys,
    // remember computes this once and keeps it while this call stays in composition.
    val shimmerHeight = remember {
        screenHeightDp * 0.2f
    }

    // Width keeps a 16:9 ratio, so a height of 108 gives a width of 192.
    val shimmerWidth = remember {
        shimmerHeight * (16f / 9f)
    }

    val shimmerEventHeight = remember {
        shimmerHeight * 0.1f / 2
    }

    val headerHeight = appDimens.value50dp

    val headerWidth = appDimens.value88dp

    val marginBottom = appDimens.value65dp

    // Reading the state's value here subscribes this composable to it, so it recomposes when the
    // controller flips isActive. While the state is inactive, nothing is emitted.
    if (shimmerController.shimmerState.value.isActive) {
        Column(
            modifier = modifier
                .then(shimmer()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The first row is half height (54 in the 540dp example), followed by five full-height
            // rows.
            StbTvListShimmerRowItems(shimmerWidth.dp, (shimmerHeight * 0.5f).dp, cardColor)
            StbTvListShimmerRowItems(shimmerWidth.dp, shimmerHeight.dp, cardColor)
            StbTvListShimmerRowItems(shimmerWidth.dp, shimmerHeight.dp, cardColor)
            StbTvListShimmerRowItems(shimmerWidth.dp, shimmerHeight.dp, cardColor)
            StbTvListShimmerRowItems(shimmerWidth.dp, shimmerHeight.dp, cardColor)
            StbTvListShimmerRowItems(shimmerWidth.dp, shimmerHeight.dp, cardColor)
        }
    }
}

@Composable
fun StbTvListShimmerRowItems(cardWidth: Dp, cardHeight: Dp, cardColor: Color) {
    Row(
        modifier = Modifier
            .padding(top = appDimens.value16dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The end padding comes after size, so it is taken from inside the fixed box. The visible
        // card is therefore narrower than cardWidth, and this padding makes the gap between cards.
        // SpaceBetween adds no space, because the Row only wraps its content.
        Box(
            modifier = Modifier
                .size(cardWidth, cardHeight)
                .padding(end = appDimens.value16dp)
                .background(
                    color = cardColor.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                )
        )

        Box(
            modifier = Modifier
                .size(cardWidth, cardHeight)
                .padding(end = appDimens.value16dp)
                .background(
                    color = cardColor.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                )
        )

        Box(
            modifier = Modifier
                .size(cardWidth, cardHeight)
                .padding(end = appDimens.value16dp)
                .background(
                    color = cardColor.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                )
        )

        // The last card has no end padding, so it fills its whole width and leaves no trailing
        // gap.
        Box(
            modifier = Modifier
                .size(cardWidth, cardHeight)
                .background(
                    color = cardColor.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                )
        )
    }
}

@Composable
fun rememberShimmerController(): ShimmerController {
    val scope = rememberCoroutineScope()
    // remember keeps the same controller, and the state it holds, across recompositions. The scope
    // is tied to this composition and is cancelled when it leaves.
    return remember { ShimmerController(scope) }
}
