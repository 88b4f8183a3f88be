/*
 * Draws grey placeholder layouts with a shimmer effect for the mobile channel screens: a bundle
 * grid, a channel grid, a main grid and a main screen of sectioned rows. Each composable reads the
 * screen size from LocalConfiguration and sizes its card boxes with the card helpers for a
 * SourceDataType. It then divides the screen width and height by those sizes to decide how many
 * cards per row and how many rows to draw. getSkeletonsHeaderItemSize is shared by two of the
 * skeletons to size the section-title bar. No state is kept, so every value is recomputed from the
 * current configuration on each composition.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForChannelTypePlayer
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.getOrientation
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppDimens

import kotlin.math.ceil
import kotlin.math.round

import com.tordanor.android.base_ui.compose.shimmer

/**
 * Skeleton for a bundle screen: a header with an empty title and a working back action, then a
 * bottom-aligned block of a wide banner, a 48dp bar and two rows of TvRentedType-sized cards.
 */
@Composable
fun MobileChannelsBundleGridScreenSkeleton(backClick: () -> Unit) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // Card width is the screen width times the TvRentedType share; the height is derived from that
    // width, so both scale with the device.
    val cardWeight = screenWidth * getMobileCardWidthPercentFromTotalByType(SourceDataType.TvRentedType)
    val cardHeight = getMobileCardHeightByCardWidth(SourceDataType.TvRentedType, cardWeight.value).dp
    Box(
        modifier = Modifier
                .fillMaxSize()
                .shimmer()
    ) {
        Box(
            modifier = Modifier
                    .fillMaxSize()
                    .shimmer()
        ) {
            MobileBaseHeaderPart(title = "", backClick = backClick)

            // The Row fills all remaining height and aligns its content to the bottom, so the
            // placeholder block sits at the bottom of the screen.
            Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(1f),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                Column(
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min)
                            .shimmer(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // aspectRatio comes before padding, so the ratio applies to the full width.
                    // For a 360dp width that gives about 159.5dp of height, and the grey fill is
                    // then inset by 16dp on each side.
                    Box(
                        modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(2.25657f)
                                .padding(horizontal = getAppDimens().value16dp)
                                .background(
                                    color = colorB3B3B3,
                                    shape = RoundedCornerShape(getAppDimens().value8dp)
                                )
                                .align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value24dp))
                    Box(
                        modifier = Modifier
                                .fillMaxWidth()
                                .height(getAppDimens().value48dp)
                                .padding(horizontal = getAppDimens().value16dp)
                                .background(
                                    color = colorB3B3B3,
                                    shape = RoundedCornerShape(getAppDimens().value8dp)
                                )
                                .align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))

                    // Number of cards that fit in one row, rounded to the nearest whole card
                    var itemsOnScreen = (screenWidth / (cardWeight + getAppDimens().value16dp))
                    // kotlin.math.round rounds half to even. For example, with 100dp cards on a
                    // 360dp screen, 360 / (100 + 16) = 3.10 gives 3, while 2.5 would give 2.
                    itemsOnScreen = round(itemsOnScreen)
                    val countRemainingItems = itemsOnScreen.toInt()

                    Column(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = if (isTablet()) getAppDimens().value16dp else 0.dp)
                    ) {
                        // Exactly two card rows are drawn, each 8dp below the previous one.
                        repeat(2) {
                            Row(
                                modifier = Modifier
                                        .padding(top = getAppDimens().value8dp)
                                        .fillMaxWidth(1f),
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = if (isTablet()) Arrangement.Start else Arrangement.Center
                            ) {
                                repeat(countRemainingItems) { index ->
                                    Box(
                                        modifier = Modifier
                                                .height(cardHeight)
                                                .width(cardWeight)
                                                .background(
                                                    color = colorB3B3B3,
                                                    shape = if (countRemainingItems - 1 != index) RoundedCornerShape(getAppDimens().value8dp)
                                                    else RoundedCornerShape(topStart = getAppDimens().value8dp, bottomStart = getAppDimens().value8dp)
                                                )
                                    )
                                    // The 8dp gap goes only between cards, not after the last one.
                                    if (index < countRemainingItems - 1) Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Skeleton for a channel grid: a header showing the given name with a back action, then enough
 * rows of TvRentedType cards to cover the screen height, starting 64dp from the top.
 */
@Composable
fun MobileChannelsGridScreenSkeleton(name: String, backClick: () -> Unit) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val cardWeight = screenWidth * getMobileCardWidthPercentFromTotalByType(SourceDataType.TvRentedType)
    val cardHeight = getMobileCardHeightByCardWidth(SourceDataType.TvRentedType, cardWeight.value).dp
    // Width and height in dp of the section-title bar, taken from getSkeletonsHeaderItemSize.
    val headerSize = getSkeletonsHeaderItemSize()
    Box(
        modifier = Modifier
                .fillMaxSize()
                .shimmer()
    ) {
        MobileBaseHeaderPart(title = name, backClick = backClick)
        Box(
            modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(1f)
                    .padding(start = getAppDimens().value16dp, top = getAppDimens().value64dp)
        ) {
            // This box has a size but no background, so it draws nothing visible.
            Box(
                modifier = Modifier
                        .width(headerSize.first.dp)
                        .height(headerSize.second.dp)
            )

            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            // Row count rounds up so the grid reaches the bottom edge. For example, a 640dp screen
            // with 120dp cards gives 640 / 128 = 5.0, so 5 rows; with 130dp cards it gives 4.92,
            // which also rounds up to 5.
            val fullTopRowsOnScreen = ceil(screenHeight / (cardHeight + getAppDimens().value8dp))

            Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .shimmer(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                repeat(fullTopRowsOnScreen.toInt()) {
                    Row(
                        modifier = Modifier
                                .padding(top = getAppDimens().value8dp)
                                .fillMaxWidth(1f),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Cards per row are recomputed inside each row but always give the same
                        // result: screen width over card width plus 16dp, rounded to the nearest
                        // whole card.
                        var itemsOnScreen = (screenWidth / (cardWeight + getAppDimens().value16dp))
                        itemsOnScreen = round(itemsOnScreen)
                        val countRemainingItems = itemsOnScreen.toInt()

                        repeat(countRemainingItems) { index ->
                            Box(
                                modifier = Modifier
                                        .height(cardHeight)
                                        .width(cardWeight)
                                        .background(
                                            color = colorB3B3B3,
                                            shape = RoundedCornerShape(getAppDimens().value8dp)
                                        )
                            )
                            if (countRemainingItems != index) Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Skeleton for the main channels grid: one top row of player-sized cards, a 40dp bar, then a grid
 * of TvBaseCategoryType cards filling the screen.
 */
@Composable
fun MobileChannelsMainGridScreenSkeleton(showCatchUpItems: Boolean) {
    val height: Dp
    val width: Dp
    // The return value of isPortrait() is not used here.
    isPortrait()
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val cardWeight = screenWidth * getMobileCardWidthPercentFromTotalByType(SourceDataType.TvBaseCategoryType)
    val cardHeight = getMobileCardHeightByCardWidth(SourceDataType.TvBaseCategoryType, cardWeight.value).dp

    // Tablets take the top-row card size directly from getCardSizeForChannelTypePlayer; phones
    // derive it from their share of the screen width.
    if (isTablet()) {
        val sizes = getCardSizeForChannelTypePlayer()
        height = sizes.height.dp
        width = sizes.width.dp
    } else {
        // Card size is truncated to whole dp on phones
        val screenWidthCustom = LocalConfiguration.current.screenWidthDp.dp
        val cardWidthPercent = screenWidthCustom * getMobileCardWidthPercentFromTotalByType(SourceDataType.TvBaseCategoryType)
        val boxHeight = getMobileCardHeightByCardWidth(SourceDataType.TvBaseCategoryType, cardWidthPercent.value).dp
        // toInt truncates toward zero, so a card of 112.7dp by 63.4dp becomes 112dp by 63dp.
        height = boxHeight.value.toInt().dp
        width = cardWidthPercent.value.toInt().dp
    }

    Column(
        modifier = Modifier
                .fillMaxSize()
                .padding(top = if (showCatchUpItems) getAppDimens().value64dp else getAppDimens().value10dp)
                .shimmer()
    ) {
        Row(
            modifier = Modifier.padding(start = getAppDimens().value16dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {

            var itemsOnScreen = (screenWidth / width)
            // This count rounds up rather than to the nearest, so a partly visible card is still
            // drawn. For example, 360 / 112 = 3.21 gives 4 cards, and the row runs past the right
            // edge.
            itemsOnScreen = ceil(itemsOnScreen)
            val countRemainingItems = itemsOnScreen.toInt()

            repeat(countRemainingItems) { index ->
                Box(
                    modifier = Modifier
                            .height(height)
                            .width(width)
                            .background(
                                color = colorB3B3B3,
                                shape = RoundedCornerShape(getAppDimens().value8dp)
                            )
                )

                // Unlike the grid rows, this gap follows every card, including the last.
                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            }
        }

        // This Spacer acts as a visible 40dp placeholder bar. The second horizontal padding comes
        // before the background, so the grey fill is inset 16dp on each side.
        Spacer(
            modifier = Modifier
                    .padding(top = getAppDimens().value16dp)
                    .fillMaxWidth(1f)
                    .padding(horizontal = getAppDimens().value16dp)
                    .height(getAppDimens().value40dp)
                    .background(
                        color = colorB3B3B3,
                        shape = RoundedCornerShape(getAppDimens().value8dp)
                    )
        )

        Column(
            modifier = Modifier
                    .padding(top = getAppDimens().value16dp)
                    .fillMaxWidth(1f)
                    .padding(horizontal = getAppDimens().value16dp)
        ) {
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            // Rows are counted from the card height alone, without the 8dp gaps added below each
            // row.
            val height1 = screenHeight / cardHeight
            val fullTopRowsOnScreen = ceil(height1)
            repeat(fullTopRowsOnScreen.toInt()) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // 32dp is removed for the 16dp horizontal padding on both sides of this column
                    // before dividing by the card width. For example, (360 - 32) / 100 = 3.28
                    // rounds to 3 cards.
                    var itemsOnScreen = ((screenWidth - getAppDimens().value32dp) / cardWeight)
                    itemsOnScreen = round(itemsOnScreen)
                    val countRemainingItems = itemsOnScreen.toInt()
                    repeat(countRemainingItems) { index ->
                        Box(
                            modifier = Modifier
                                    .height(cardHeight)
                                    .width(cardWeight)
                                    .background(
                                        color = colorB3B3B3,
                                        shape = RoundedCornerShape(getAppDimens().value8dp)
                                    )
                        )
                        if (countRemainingItems != index) Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                    }
                }
                // The 8dp vertical gap follows each row, including the last.
                Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            }
        }

    }
}

/**
 * Skeleton for the main channels screen: a vertical list of sections, each made of a title bar and
 * one row of TvRentedType cards, repeated until the screen height is covered.
 */
@Composable
fun MobileChannelsMainScreenSkeleton(showCatchUpItems: Boolean) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val cardWeight = screenWidth * getMobileCardWidthPercentFromTotalByType(SourceDataType.TvRentedType)
    val cardHeight = getMobileCardHeightByCardWidth(SourceDataType.TvRentedType, cardWeight.value).dp
    val headerSize = getSkeletonsHeaderItemSize()
    Box(
        modifier = Modifier
                .fillMaxSize()
                .shimmer()
    ) {
        Box(
            modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(1f)
                    .padding(start = getAppDimens().value16dp, top = if (showCatchUpItems) getAppDimens().value64dp else getAppDimens().value10dp)
        ) {
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            // Each section is counted as title height + card height + 36dp, which is the 24dp
            // section gap plus the 12dp gap above the cards. For example, with a 26dp title and
            // 100dp cards on a 640dp screen, 640 / 162 = 3.95 rounds up to 4 sections.
            val fullTopRowsOnScreen = ceil(screenHeight / (headerSize.second.dp + cardHeight + getAppDimens().value36dp))

            // The card count rounds up and ignores the gaps, so the last card may be cut off at
            // the right edge. For example, 360 / 100 = 3.6 gives 4 cards.
            val itemsOnScreen = ceil(screenWidth / cardWeight).toInt()


            Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .shimmer(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                repeat(fullTopRowsOnScreen.toInt()) { index ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The 24dp gap separates sections, so the first section starts directly at
                        // the top offset.
                        if (index != 0) Spacer(modifier = Modifier.height(getAppDimens().value24dp))
                        Box(
                            modifier = Modifier
                                    .width(headerSize.first.dp)
                                    .height(headerSize.second.dp)
                                    .background(
                                        color = colorB3B3B3,
                                        shape = RoundedCornerShape(getAppDimens().value8dp)
                                    )
                        )

                        Row(
                            modifier = Modifier
                                    .padding(top = getAppDimens().value12dp)
                                    .fillMaxWidth(1f),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            repeat(itemsOnScreen) { index ->
                                Box(
                                    modifier = Modifier
                                            .width(cardWeight)
                                            .height(cardHeight)
                                            .background(
                                                color = colorB3B3B3,
                                                shape = RoundedCornerShape(getAppDimens().value8dp)
                                            )
                                )
                                if (itemsOnScreen != index) Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns the section-title placeholder size as (width, height) in dp. The width is a fraction of
 * screenWidthDp that depends on the device and orientation, and the height is always the value26dp
 * dimension. For example, a 375dp-wide phone gets 375 × 0.57066 ≈ 214.0dp.
 */
@Composable
internal fun getSkeletonsHeaderItemSize(): Pair<Float, Float> {
    val height = LocalConfiguration.current.screenWidthDp
    return if (isTablet()) {
        // On tablets, portrait orientation uses the larger fraction (0.5066) and any other
        // orientation uses 0.3066.
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            Pair(
                (height * 0.5066).toFloat(),
                getAppDimens().value26dp.value
            )
        } else {
            Pair(
                (height * 0.3066).toFloat(),
                getAppDimens().value26dp.value
            )
        }
    } else {
        Pair(
            (height * 0.57066).toFloat(),
            getAppDimens().value26dp.value
        )
    }
}
