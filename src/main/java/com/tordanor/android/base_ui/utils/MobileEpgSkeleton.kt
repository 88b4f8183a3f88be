/*
 * Draws a shimmering placeholder for the mobile EPG screen: a row of six chips, a 220 banner, and
 * enough 109dp channel rows to fill the rest of the screen height. The row count is worked out
 * from the screen height before layout. shimmer() is applied to the whole column, so the effect
 * covers every placeholder.
 */
package com.tordanor.android.base_ui.utils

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.shimmer
import kotlin.math.ceil

@Composable
fun MobileEpgSkeleton(isLarge: Boolean) {
    isPortrait()
    val width = getAppDimens().getDpByValue(73f)
    val height = getAppDimens().value40dp
    // This is the fixed part above the channel rows: the 220 banner, the chip row and two 16
    // spacers. With the values 220, 40, 16 and 16 it comes to 292dp.
    val channelSettingsAndPaddingHeight =
        getAppDimens().getDpByValue(220f) +
            height +
            getAppDimens().value16dp +
            getAppDimens().value16dp
    // This is measured against the whole screen height from the configuration, and the column's
    // top padding of 10dp or 64dp is not part of the subtraction.
    val remainderOfEpgHeight =
        (LocalConfiguration.current.screenHeightDp.dp - channelSettingsAndPaddingHeight)
    // Rounding up adds a row for a partly visible slot. For example, an 800dp screen leaves 508dp,
    // and 508 / 109 = 4.66 becomes 5.
    val channelsCount = ceil(remainderOfEpgHeight / getAppDimens().value109dp).toInt()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = getAppDimens().value16dp,
                top = if (isLarge) getAppDimens().value64dp else getAppDimens().value10dp,
                end = getAppDimens().value16dp,
            )
            .then(shimmer()),
    ) {
        Row {
            // The top row holds six placeholder chips of equal size.
            repeat(6) {
                Box(
                    modifier = Modifier
                        .size(width, height)
                        .background(colorB3B3B3, shape = RoundedCornerShape(getAppDimens().value8dp)),
                )
                // Gaps go only between chips: 6 chips of 73dp with 5 gaps of 8dp take 478dp of
                // width.
                if (it != 5) {
                    Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getAppDimens().getDpByValue(220f))
                .background(colorB3B3B3, shape = RoundedCornerShape(getAppDimens().value8dp)),
        )
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // A screen shorter than the fixed part gives a negative remainder. For example, 250dp
        // leaves -42dp, ceil(-0.39) is 0, and repeat draws no rows.
        repeat(channelsCount) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value109dp)
                    .background(colorB3B3B3, shape = RoundedCornerShape(getAppDimens().value8dp)),
            )
            // Rows are separated by 4dp gaps and the last row gets none; these gaps are not
            // counted when channelsCount is worked out.
            if (it != channelsCount - 1) {
                Spacer(modifier = Modifier.height(getAppDimens().value4dp))
            }
        }
    }
}
