/*
 * Draws two loading placeholders for a mobile grid screen. Each shows the header from
 * MobileBaseHeaderPart and, below it, rows of grey rounded boxes that stand in for cards. Both
 * functions stack the header and the grid in one Box and push the grid down with top padding. They
 * apply shimmer() only to the grid container, so the header stays still while the boxes shimmer.
 * The first uses a fixed grid with a card size taken straight from the screen width. The second
 * asks the card helpers for a size by SourceDataType, then fits as many rows and columns as the
 * screen allows.
 */
package com.tordanor.android.base_ui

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
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.shimmer
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.isPortrait
import kotlin.math.round

// Loading skeleton: a fixed 4 x 3 grid of placeholder cards under the header.
@Composable
fun MobileBaseVerticalGridLoadingScreen(name: String, backClick: () -> Unit) {
    // Card width is a fixed fraction of the screen width, and the height keeps a 2:3 ratio. On a
    // 375dp screen the card is 375 * 0.290666 ≈ 109 wide and ≈ 163.5 high. Three cards plus two
    // 8dp gaps take 343, so the centred row leaves 16 on each side.
    val cardWidth = LocalConfiguration.current.screenWidthDp * 0.290666f
    val cardHeight = cardWidth * 1.5f
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The header is placed first, so the grid that follows is drawn over it where they
        // overlap. The 56dp top padding keeps the grid below the header area.
        MobileBaseHeaderPart(name = name, backClick = backClick)
        Box(modifier = Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth(1f)
            .padding(top = getAppDimens().value56dp)
            .then(shimmer()), content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(IntrinsicSize.Min),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An 8dp spacer comes before every row, including the first, so four rows take 4 *
                // (8 + cardHeight). In the 375dp example that is 4 * 171.5 = 686 below the top
                // padding.
                repeat(4) {
                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                        content = {
                            for (index in 1..3) {
                                Box(
                                    modifier = Modifier
                                        .height(cardHeight)
                                        .width(cardWidth)
                                        .background(
                                            colorB3B3B3,
                                            RoundedCornerShape(getAppDimens().value8dp)
                                        )
                                )
                                // No gap after the last card of a row
                                if (index != 3) {
                                    Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                                }
                            }
                        })
                }
            }
        }
        )
    }
}

// Loading skeleton whose card size and grid dimensions depend on the content type and screen size.
@Composable
fun MobileByTypeVerticalGridLoadingScreen(name: String, backClick: () -> Unit, type: SourceDataType) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    val isPortrait = isPortrait()
    // The per-type helper returns a fraction of the full screen width, not of the padded width.
    // The grid's 16dp side padding is therefore taken out only in the column count below.
    val cardWidth = getMobileCardWidthPercentFromTotalByType(type) * screenWidth
    // Height comes from the type's own rule applied to the width, not from the fixed 1.5 ratio
    // used by the first skeleton.
    val cardHeight = getMobileCardHeightByCardWidth(type, cardWidth)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        MobileBaseHeaderPart(name = name, backClick = backClick)
        // Rows use ceil, so the grid always reaches at least the screen height. Columns use floor
        // over the padded width, counting the 8dp gaps, so a row always fits. For example, a 400dp
        // screen with 120dp cards gives (400 - 32 + 8) / (120 + 8) = 2.94, which gives 2 columns.
        Box(modifier = Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth(1f)
            .padding(
                start = getAppDimens().value16dp,
                top = getAppDimens().value64dp,
                end = getAppDimens().value16dp
            )
            .then(shimmer()), content = {
            val rows = kotlin.math.ceil(
                (LocalConfiguration.current.screenHeightDp) / (getAppDimens().value8dp + cardHeight)
            ).toInt()
            val columns = kotlin.math.floor((screenWidth - getAppDimens().value16dp * 2 + getAppDimens().value8dp) /
                (cardWidth + getAppDimens().value8dp)).toInt()
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(IntrinsicSize.Min),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The loop runs rows times. If rows comes out as zero, nothing is drawn beneath
                // the header. If columns is zero, each row is just an 8dp spacer and an empty Row.
                var row = 0
                while (row < rows) {
                    row++
                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                    // Rows start at the left edge, so unused width stays on the right. In the
                    // 400dp example, two 120dp cards and one gap take 248 of the 368dp padded
                    // width, leaving 120 on the right.
                    Row(
                        modifier = Modifier.fillMaxWidth(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        content = {
                            var column = 0
                            while (column < columns) {
                                // Counting up before drawing makes column equal columns on the
                                // last card, and the gap check below relies on that.
                                column++
                                Box(
                                    modifier = Modifier
                                        .height(cardHeight)
                                        .width(cardWidth)
                                        .background(
                                            colorB3B3B3,
                                            RoundedCornerShape(getAppDimens().value8dp)
                                        )
                                )
                                // No gap after the last card of a row
                                if (columns != column) {
                                    Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                                }
                            }
                        })
                }
            }
        })
    }
}
