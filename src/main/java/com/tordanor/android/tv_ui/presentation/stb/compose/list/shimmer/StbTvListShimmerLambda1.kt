/*
 * Draws a loading placeholder: a translucent rounded bar, then six identical shimmer rows, in a
 * column pinned to the top-left of the enclosing BoxWithConstraints. Item size comes from the
 * screen height in LocalConfiguration, and every row gets the same width, height and white base
 * color.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_ui.utils.StbTvListShimmerRowItems
import com.tordanor.android.base_ui.utils.getAppDimens

internal val StbTvListShimmerLambda1: @Composable BoxWithConstraintsScope.() -> Unit = {
    val baseBackgroundColor: Color = Color.White
    val configuration: Configuration = LocalConfiguration.current
    var shimmerHeight = remember { configuration.screenHeightDp * 0.2f }
    // Items keep a 16:9 aspect ratio
    var shimmerWidht = remember { shimmerHeight * (16f / 9f) }
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth()
            .padding(top = getAppDimens().value80dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The bar is 30% white with rounded corners, and its size comes from app dimens, not the
        // screen-derived sizes.
        Box(
            Modifier
                .width(getAppDimens().value701dp)
                .height(getAppDimens().value88dp)
                .background(
                    color = Color.White.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(getAppDimens().value12dp)
                )
        )
        // The spacer separates the bar from the first shimmer row.
        Spacer(modifier = Modifier.size(getAppDimens().value80dp))
        // The row count is fixed at six calls, not derived from the available height, so changing
        // it means adding or removing calls.
        StbTvListShimmerRowItems(
            itemWidth = shimmerWidht,
            itemHeight = shimmerHeight,
            baseBackgroundColor = baseBackgroundColor
        )
        StbTvListShimmerRowItems(
            itemWidth = shimmerWidht,
            itemHeight = shimmerHeight,
            baseBackgroundColor = baseBackgroundColor
        )
        StbTvListShimmerRowItems(
            itemWidth = shimmerWidht,
            itemHeight = shimmerHeight,
            baseBackgroundColor = baseBackgroundColor
        )
        StbTvListShimmerRowItems(
            itemWidth = shimmerWidht,
            itemHeight = shimmerHeight,
            baseBackgroundColor = baseBackgroundColor,
        )
        StbTvListShimmerRowItems(
            itemWidth = shimmerWidht,
            itemHeight = shimmerHeight,
            baseBackgroundColor = baseBackgroundColor,
        )
        StbTvListShimmerRowItems(
            itemWidth = shimmerWidht,
            itemHeight = shimmerHeight,
            baseBackgroundColor = baseBackgroundColor,
        )
    }
}
