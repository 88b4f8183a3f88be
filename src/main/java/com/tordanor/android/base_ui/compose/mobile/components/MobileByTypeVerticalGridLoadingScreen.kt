/*
 * A loading screen that keeps the header visible and fills the rest with a non-scrolling grid of
 * rounded grey boxes sized like the cards of the given type. Card width comes from a per-type
 * fraction of the screen width, and height is derived from that width by type. The screen's size
 * in dp then fixes how many rows and how many cards per row are drawn.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlin.math.ceil
import com.tordanor.android.base_ui.compose.shimmer

/**
 * The header and the grid share a Box. The grid is pushed 64dp down by padding, so the header
 * keeps its place above the placeholders.
 */
@Composable
fun MobileByTypeVerticalGridLoadingScreen(name: String, backClick: () -> Unit, type: SourceDataType) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.toFloat()

    isPortrait()

    // The type's fraction is applied to the screen width in dp. A fraction of 0.42 on a 400dp
    // screen gives 168dp.
    val cardWidth = (getMobileCardWidthPercentFromTotalByType(type) * screenWidth).dp
    // Height follows from the width and the type, so placeholders keep the card proportions of
    // that type.
    val cardHeight = getMobileCardHeightByCardWidth(type, cardWidth.value).dp

    Box(modifier = Modifier.fillMaxSize()) {
        MobileBaseHeaderPart(name, backClick)
        // shimmer() is added after the padding, so it acts on the padded grid area rather than on
        // the whole screen.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .padding(
                    start = getAppDimens().value16dp,
                    top = getAppDimens().value64dp,
                    end = getAppDimens().value16dp
                )
                .then(shimmer()),
        ) {
            // The number of placeholder rows is rounded up so the screen is filled. A height of
            // 800 with 150dp cards plus 8dp gaps gives ceil(5.06) = 6.
            val linesCount = ceil(
                LocalConfiguration.current.screenHeightDp / (cardHeight + getAppDimens().value8dp).value
            ).toInt()
            // The number of cards per row is rounded to the nearest whole. A width of 400 with
            // 168dp cards and 32dp side padding gives 2.
            val cardsInRowCount = Math.rint(
                (screenWidth / (2 * getAppDimens().value16dp + cardWidth).value).toDouble()
            ).toInt()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row starts with an 8dp spacer, the first one included. This is the same 8dp
                // added to cardHeight when counting rows.
                repeat(linesCount) {
                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Math.rint rounds halves to even, so 2.5 gives 2. A ratio below 0.5 gives
                        // 0, and the rows are then empty.
                        repeat(cardsInRowCount) {
                            Box(
                                modifier = Modifier
                                    .height(cardHeight)
                                    .width(cardWidth)
                                    .background(
                                        color = colorB3B3B3,
                                        shape = RoundedCornerShape(getAppDimens().value8dp)
                                    )
                            )
                            // Gaps go only between cards, so a row is n × width + (n − 1) × 8dp.
                            // Two 168dp cards take 344dp of the 368dp inner width on a 400dp
                            // screen.
                            if (cardsInRowCount - 1 != it) {
                                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
