/*
 * Renders one entry of a ranked row: a position icon chosen by index sits at the bottom-end of a
 * full-size box, and the poster card is placed bottom-end over it. The shared interaction source
 * gives the focus state, which raises the whole box's z-order so a focused entry draws above its
 * neighbours. Fixed pixel measurements are turned into Dp through the current screen density.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.zIndex
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard

@Composable
fun StbTopCard(
    modifier: Modifier = Modifier,
    source: MutableInteractionSource,
    size: DpSize,
    index: Int,
    content: @Composable () -> Unit,
    click: () -> Unit,
    posterOrientation: PosterOrientation,
) {

    // Drawable resource ids of the position icon shown beside the card
    val itemIconId = remember {
        // Indexes 0 to 8 get their own icon, and any other index, including negatives, gets the
        // tenth. The remember call has no key, so the id is computed on first composition and kept
        // even if index later changes.
        when (index) {
            0 -> R.drawable.ic_top_1_stb
            1 -> R.drawable.ic_top_2_stb
            2 -> R.drawable.ic_top_3_stb
            3 -> R.drawable.ic_top_4_stb
            4 -> R.drawable.ic_top_5_stb
            5 -> R.drawable.ic_top_6_stb
            6 -> R.drawable.ic_top_7_stb
            7 -> R.drawable.ic_top_8_stb
            8 -> R.drawable.ic_top_9_stb
            else -> R.drawable.ic_top_10_stb
        }
    }

    // Recomposes on focus changes, and that drives the zIndex below.
    val isCardFocused by source.collectIsFocusedAsState()
    // This width is used as start padding on the poster.
    val fullCardWidth = when (posterOrientation) {
        PosterOrientation.Horizontal -> pxToDp(130)
        PosterOrientation.Vertical -> pxToDp(184)
    }

    // End padding sets how far the icon sits left of the box's end edge, and it varies by index
    // and orientation. Example: a vertical poster at index 3 gets pxToDp(252), which is 126dp at
    // density 2. Indexes outside 0 to 9 get zero, so the icon stays at the end edge, under the
    // poster.
    val posterIconPaddingRight = when (posterOrientation) {
        PosterOrientation.Horizontal -> when (index) {
            0 -> pxToDp(503)
            1 -> pxToDp(506)
            2 -> pxToDp(507)
            3 -> pxToDp(492)
            4 -> pxToDp(503)
            5 -> pxToDp(499)
            6 -> pxToDp(504)
            7 -> pxToDp(498)
            8 -> pxToDp(500)
            9 -> pxToDp(466)
            else -> pxToDp(0)
        }

        PosterOrientation.Vertical -> when (index) {
            0 -> pxToDp(271)
            1 -> pxToDp(274)
            2 -> pxToDp(275)
            3 -> pxToDp(252)
            4 -> pxToDp(271)
            5 -> pxToDp(264)
            6 -> pxToDp(270)
            7 -> pxToDp(263)
            8 -> pxToDp(263)
            9 -> pxToDp(191)
            else -> pxToDp(0)
        }
    }

    Box(
        modifier
            .fillMaxSize(1f)
            .zIndex(
                if (isCardFocused) {
                    10f
                } else {
                    0f
                },
            ),
    ) {
        // The icon is emitted before the poster, so where they overlap the poster draws on top.
        Icon(
            painter = painterResource(id = itemIconId),
            contentDescription = "",
            tint = Color.Unspecified,
            modifier = Modifier
                .padding(end = posterIconPaddingRight, bottom = getAppDimens().value32dp)
                .align(Alignment.BottomEnd)
                .height(
                    pxToDp(
                        if (posterOrientation is PosterOrientation.Horizontal) 136 else 233,
                    ),
                ),
        )

        //POSTER
        StbDefaultGridCard(
            Modifier
                .padding(start = fullCardWidth)
                .align(Alignment.BottomEnd)
                .size(size),
            source,
            content,
            click,
        )
    }
}

/**
 * Divides pixels by the current density, so 184px becomes 92dp at density 2. It must be called
 * from composition because it reads LocalDensity.
 */
@Composable
fun pxToDp(size: Int): Dp = with(LocalDensity.current) { size.toDp() }
