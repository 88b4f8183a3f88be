/*
 * Draws a loading placeholder for the TV main screen as translucent white blocks under one shimmer
 * effect. The entry composable lays out a Row: a left column of menu-like bars, a gap, then a grid
 * of card-sized blocks that fills the remaining width. The vertical-nav-bar flag from
 * AppConfigProvider switches the start padding, the left column's width fraction and the gap
 * width. Block heights follow the screen height from LocalConfiguration, while corner radii and
 * spacing come from getAppDimens.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.shimmer

@Composable
fun StbTvMainScreenGridTypeSkeleton() {
    val shimmerColor = Color.White
    // The flag is read on each composition and sets three layout values: start padding, left
    // column fraction and gap width.
    val isNewMenuVersion = AppConfigProvider.config.isVerticalNavBar

    // Because shimmer() is chained onto the Row, every child block shimmers as part of one shared
    // effect.
    Row(
        Modifier
            .fillMaxSize()
            .padding(
                start = if (isNewMenuVersion) getAppDimens().value109dp else getAppDimens().value56dp,
                top = getAppDimens().value137dp
            )
            .then(shimmer()),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    )
    {
        // The fraction applies to the Row's width after padding. The right part uses weight(1f),
        // so the Row measures it last and gives it whatever width is left after this column and
        // the spacer.
        SkeletonLeftPart(
            Modifier
                .fillMaxWidth(remember {
                    // remember has no keys, so this keeps the fraction chosen on first
                    // composition.
                    if (isNewMenuVersion) 0.127f else 0.1375f
                })
                .fillMaxHeight(1f),
            shimmerColor
        )

        Spacer(Modifier.width(if (isNewMenuVersion) getAppDimens().value25dp else getAppDimens().value40dp))

        SkeletonRightPart(
            Modifier
                .weight(1f)
                .fillMaxHeight(1f),
            shimmerColor
        )
    }
}

@Composable
fun SkeletonLeftPart(modifier: Modifier, color: Color) {
    // The height scales with the screen. For example, a 540dp-tall screen gives 540 * 0.057407 ≈
    // 31dp. The header block and every bar use this same height.
    val genreMenuItemHeight = (LocalConfiguration.current.screenHeightDp * 0.057407f).dp
    Column(
        modifier,
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The header placeholder has a fixed narrow width, unlike the full-width bars below it.
        Box(
            modifier = Modifier
                .align(Alignment.Start)
                .height(genreMenuItemHeight)
                .width(getAppDimens().value88dp)
                .background(color = color.copy(alpha = 0.3f), RoundedCornerShape(getAppDimens().value12dp))
        )

        Spacer(modifier = Modifier.height(getAppDimens().value28dp))

        // The loop draws nine bars. Spacers go only between bars, so there are eight gaps and no
        // gap after the last bar.
        for (i in 1..9) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(genreMenuItemHeight)
                    .background(
                        color = color.copy(alpha = 0.3f),
                        RoundedCornerShape(getAppDimens().value12dp)
                    ),
                contentAlignment = Alignment.TopStart, content = {}
            )

            if (9 != i) {
                Spacer(modifier = Modifier.height(getAppDimens().value28dp))
            }
        }
    }
}

@Composable
fun SkeletonRightPart(modifier: Modifier, color: Color) {
    val itemsVerticalCount = remember { 5 }
    val itemsHorizontalCount = remember { 4 }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // This takes the card size for the TvRentedType cards at the current screen height. Because
    // the value is remembered, it is computed once per composition lifetime.
    val cardSize =
        remember { getStbCardSizeByType(screenHeightDp, SourceDataType.TvRentedType) }

    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The grid is 5 rows of 4 blocks, 20 in total. Spacers go only between blocks, which gives
        // three horizontal gaps per row and four vertical gaps overall.
        for (i in 1..itemsVerticalCount) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (j in 1..itemsHorizontalCount) {
                    // Last row: only the top corners are rounded
                    val shape = if (itemsVerticalCount == i) {
                        // RoundedCornerShape takes its arguments as topStart, topEnd, bottomEnd,
                        // bottomStart, so the two zeros square off the bottom corners.
                        RoundedCornerShape(
                            getAppDimens().value12dp,
                            getAppDimens().value12dp,
                            0.dp,
                            0.dp
                        )
                    } else {
                        RoundedCornerShape(getAppDimens().value12dp)
                    }
                    Box(
                        modifier = Modifier
                            .height(cardSize.height)
                            .width(cardSize.width)
                            .background(color = color.copy(alpha = 0.3f), shape),
                        contentAlignment = Alignment.TopStart, content = {}
                    )

                    if (itemsHorizontalCount != j) {
                        Spacer(modifier = Modifier.width(getAppDimens().value16dp))
                    }
                }
            }
            if (itemsVerticalCount != i) {
                Spacer(modifier = Modifier.height(getAppDimens().value16dp))
            }
        }
    }
}
