/*
 * Draws the placeholder shown while a VOD category loads: an optional back header, then three
 * shimmering sections, each a title bar over a row of four poster-shaped boxes. The poster size
 * comes from the screen width, and every other size comes from getAppDimens(). The whole skeleton
 * is drawn inside one column that carries the shimmer.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.shimmer
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * categoryTitleId becomes the header's title and onAction its back click; both go unused when
 * isBackEnable is false.
 */
@Composable
fun MobileVodCategoryContentLoading(
    categoryTitleId: String = "",
    onAction: () -> Unit = {},
    isBackEnable: Boolean = true,
) {
    // Poster size follows the screen width
    val itemWidth = (LocalConfiguration.current.screenWidthDp * 0.290666f).dp
    // Height is 1.5 times the width, a 2:3 portrait box; a 375dp screen gives 375 × 0.290666 ≈
    // 109dp wide by about 163.5dp tall.
    val itemHeight = itemWidth * 1.5f
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (isBackEnable) {
            MobileBaseHeaderPart(
                title = categoryTitleId,
                backClick = onAction
            )
        }
        // The 56dp top offset is applied even when isBackEnable is false, so the skeleton
        // always starts at the same height.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = getAppDimens().value56dp),
            contentAlignment = Alignment.TopStart
        ) {
            // One colour serves every bar and poster placeholder.
            val itemSkeletonColor = colorB3B3B3
            // IntrinsicSize.Min makes the column only as tall as its content, and shimmer() is
            // applied once to the whole column, so all bars and posters shimmer together.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .then(shimmer()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each of the three sections is a 16dp gap, a title bar, a 12dp gap and a row of
                // posters.
                repeat(3) {
                    Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
                    // Padding comes before background, so the painted bar is 240 − 2×16 = 208dp
                    // wide, inset 16dp like the posters below.
                    Box(
                        modifier = Modifier
                            .height(height = getAppDimens().value26dp)
                            .width(width = getAppDimens().value240dp)
                            .padding(horizontal = getAppDimens().value16dp)
                            .background(
                                color = itemSkeletonColor,
                                shape = RoundedCornerShape(getAppDimens().value8dp)
                            )
                            .align(Alignment.Start)
                    )
                    Spacer(modifier = Modifier.height(height = getAppDimens().value12dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The 16dp lead lines the first poster up with the title bar's inset.
                        Spacer(modifier = Modifier.width(width = getAppDimens().value16dp))
                        // Four posters do not fit across: at 375dp, 16 + 3×109 + 3×8 = 367dp,
                        // leaving about 8dp for the fourth, which meets the right edge; that is
                        // why only its start corners are rounded.
                        repeat(4) {
                            Box(
                                modifier = Modifier
                                    .height(height = itemHeight)
                                    .width(width = itemWidth)
                                    .background(
                                        color = itemSkeletonColor,
                                        shape = if (3 != it) RoundedCornerShape(
                                            getAppDimens().value8dp
                                        ) else RoundedCornerShape(
                                            topStart = getAppDimens().value8dp,
                                            bottomStart = getAppDimens().value8dp
                                        )
                                    )
                            ) {
                            }
                            // No gap follows the fourth poster.
                            if (3 != it) {
                                Spacer(modifier = Modifier.width(width = getAppDimens().value8dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
