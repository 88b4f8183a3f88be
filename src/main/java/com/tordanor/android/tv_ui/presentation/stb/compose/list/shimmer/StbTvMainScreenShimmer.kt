/*
 * Draws a loading placeholder: a grid of 6 rows by 4 translucent white rounded boxes, each sized
 * like a rented-TV card, with the shimmer modifier applied to the whole grid. Nothing is drawn
 * unless the controller's shimmer state reports active.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.shimmer

@Composable
fun StbTvMainScreenShimmer(modifier: Modifier, shimmerController: ShimmerController) {
    val baseColor = Color.White
    val shimmerState = shimmerController.shimmerState

    // Both counts are fixed, so the grid always has 24 boxes.
    val rowCount = remember { 6 }
    val columnCount = remember { 4 }

    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // remember has no key, so the size is taken once from the first screen height and is not
    // recomputed if screenHeightDp later changes in the same composition.
    val cardSize = remember {
        getStbCardSizeByType(
            screenHeightDp, SourceDataType.TvRentedType
        ) * 1
    }

    // When isActive is false the function emits nothing, so the modifier's size and placement do
    // not apply.
    if (shimmerState.value.isActive)
        Column(
            modifier = modifier.then(shimmer()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for (row in 1..rowCount) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    for (column in 1..columnCount) {
                        // Every box uses the same white at 30% alpha.
                        val backColor = baseColor.copy(
                            alpha = 0.3f
                        )

                        // The last row only rounds its top corners
                        val roundedCorner = if (rowCount != row) {
                            RoundedCornerShape(
                                appDimens.value12dp
                            )
                        } else {
                            RoundedCornerShape(
                                topStart = appDimens.value12dp,
                                topEnd = appDimens.value12dp
                            )
                        }

                        // The box has no content; only its size and background shape show.
                        Box(
                            modifier = Modifier
                                .height(cardSize.height)
                                .width(cardSize.width)
                                .background(color = backColor, shape = roundedCorner),
                            contentAlignment = Alignment.TopStart
                        ) {

                        }

                        // Gaps go only between cards, so a row has three gaps and is four card
                        // widths plus three value16dp wide.
                        if (columnCount != column) Spacer(modifier = Modifier.width(appDimens.value16dp))
                    }
                }
                // Likewise, only five gaps between six rows, none after the last row.
                if (rowCount != row) Spacer(modifier = Modifier.height(appDimens.value16dp))
            }
        }
}
