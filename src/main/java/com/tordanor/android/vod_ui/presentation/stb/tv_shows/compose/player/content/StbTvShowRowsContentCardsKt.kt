/*
 * Draws set-top-box episode cards, a paid-season card and a loading skeleton for the TV-show rows
 * screen. Episode and paid-season cards hand their sizes, converted to pixels, into
 * StbDefaultGridCard, which also receives the interaction source and click handler. The extended
 * and paid-season wrappers read focus from that same source to raise the focused card's z-order.
 * The skeleton builds fixed groups of gray placeholder blocks and clips whatever is taller than
 * the screen.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.content

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.zIndex

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.getStbRowsEpisodesSize
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold

/**
 * Computes pixel width and height from the dp size and passes both to episodeCardContent inside a
 * StbDefaultGridCard, so the content gets the size in both units.
 */
@Composable
fun StbEpisodeCard(
    item: TvShowEpisode,
    size: DpSize,
    source: MutableInteractionSource,
    modifier: Modifier,
    click: () -> Unit,
    specialProvider: @Composable () -> Unit,
    seasonDisplayNumber: String?
) {
    val width = appDimens.getPxByDpDensity(size.width)
    val height = appDimens.getPxByDpDensity(size.height)

    StbDefaultGridCard(
        modifier = modifier,
        source = source,
        cardContent = {
            episodeCardContent(
                episode = item,
                size = size,
                width = width,
                height = height,
                specialProvider = specialProvider,
                seasonDisplayNumber = seasonDisplayNumber
            )
        },
        click = click
    )
}

/**
 * Stacks an episode card of cardSize above the episode name inside a column of the larger size,
 * leaving the rest of that area for the title.
 */
@Composable
fun StbEpisodeExtendedCard(
    modifier: Modifier = Modifier,
    item: TvShowEpisode,
    size: DpSize,
    cardSize: DpSize,
    source: MutableInteractionSource,
    click: () -> Unit,
    specialProvider: @Composable () -> Unit = {},
    season: TvShowSeason?
) {
    // Reads focus from the same source that the inner card receives, so the column raises its
    // z-order exactly while that card is focused.
    val isFocused by source.collectIsFocusedAsState()
    Column(
        modifier = modifier
            .size(size)
            .zIndex(
                if (isFocused) {
                    10f
                } else {
                    0f
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        StbEpisodeCard(
            item = item,
            size = cardSize,
            source = source,
            modifier = Modifier.size(cardSize),
            click = click,
            specialProvider = specialProvider,
            seasonDisplayNumber = season?.displayNumber
        )
        Spacer(modifier = Modifier.height(appDimens.value16dp))

        StbTextTitle2Bold(
            color = appColors.textAndIcons.primary,
            text = item.name ?: ""
        )
    }
}

/**
 * The outer box is sized by cardSize, but the pixel values and the content use size. The caller's
 * modifier goes to both StbDefaultGridCard and partnersCardContent, while the box itself starts
 * from a fresh Modifier.
 */
@Composable
fun StbTvShowPaidSeasonCardRow(
    source: MutableInteractionSource,
    click: () -> Unit,
    seasonDisplayNumber: String?,
    modifier: Modifier,
    size: DpSize,
    cardSize: DpSize
) {
    // Focus comes from the shared source, so the z-order follows the focus of the card inside.
    val isFocused by source.collectIsFocusedAsState()
    Box(
        modifier = Modifier
            .size(cardSize)
            .zIndex(
                if (isFocused) {
                    10f
                } else {
                    0f
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val width = appDimens.getPxByDpDensity(size.width)
        val height = appDimens.getPxByDpDensity(size.height)

        StbDefaultGridCard(
            modifier = modifier,
            source = source,
            cardContent = {
                partnersCardContent(
                    size = size,
                    modifier = modifier,
                    width = width,
                    height = height,
                    seasonDisplayNumber = seasonDisplayNumber
                )
            },
            click = click
        )
    }
}

/**
 * Builds three gray placeholder groups that follow the row screen's layout. Each group is a title
 * bar, a row of five card blocks and a row of five 70dp blocks.
 */
@Composable
fun StbTvShowRowsContentSkeleton() {
    val configuration = LocalConfiguration.current

    val grayFilter = appColors.surface.opacityLight10

    // Both sizes come from the screen height in dp, with only the boolean flag differing between
    // the two calls.
    val epSize = getStbRowsEpisodesSize(configuration.screenHeightDp, true)
    val epCardSize = getStbRowsEpisodesSize(configuration.screenHeightDp, false)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = appDimens.value80dp, top = appDimens.value80dp)
            .clipToBounds()
            .layout { measurable, constraints ->
                // Lets the skeleton rows grow past the available height; the overflow is clipped
                val placeable = measurable.measure(constraints.copy(maxHeight = Constraints.Infinity))
                // The reported height never exceeds the parent's limit. For example, 1500px of
                // content under a 1000px maxHeight reports 1000px, and clipToBounds hides the
                // lower 500px.
                layout(placeable.width, placeable.height.coerceAtMost(constraints.maxHeight)) {
                    placeable.place(0, 0)
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each group takes 42 + 24 + card height + 24 + 70 + 40 dp of height, so three groups can
        // overflow short screens, which the layout step above allows.
        repeat(3) {
            Box(
                modifier = Modifier
                    .width(appDimens.getDpByValue(329F))
                    .height(appDimens.value42dp)
                    .clip(RoundedCornerShape(appDimens.value12dp))
                    .background(grayFilter)
            )

            Spacer(modifier = Modifier.height(appDimens.value24dp))

            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp), verticalAlignment = Alignment.Top) {
                repeat(5) {
                    Box(
                        modifier = Modifier
                            .width(epCardSize.width)
                            .height(epCardSize.height)
                            .clip(RoundedCornerShape(appDimens.value12dp))
                            .background(grayFilter)
                    )
                }
            }

            Spacer(modifier = Modifier.height(appDimens.value24dp))

            // These strips reuse the card width, so each strip lines up under the card block above
            // it.
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp), verticalAlignment = Alignment.Top) {
                repeat(5) {
                    Box(
                        modifier = Modifier
                            .width(epCardSize.width)
                            .height(appDimens.value70dp)
                            .clip(RoundedCornerShape(appDimens.value12dp))
                            .background(grayFilter)
                    )
                }
            }
            // The larger gap after each group separates it from the next title placeholder.
            Spacer(modifier = Modifier.height(appDimens.value40dp))
        }
    }
}
