/*
 * Shows a horizontal, paged row of cards from a PagingSource over a gradient, opening scrolled to
 * the item that is currently playing. The card size comes from the class of the source's items,
 * and one card renderer picks a card by item type. The current item's index and a pixel offset set
 * the starting scroll position. Everything is passed to StbBaseTvLazyRowPaging, and clicks go back
 * through onClick.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseTvLazyRowPaging
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard

@Composable
fun StbOnDemandPlayerPlaylistContent(source: PagingSource, currItem: BaseIdEntity?, onClick: (BaseIdEntity) -> Unit) {
    val dark1 = getAppColors().surface.dark1
    // Transparent at the top, dark1 from 30% of the height down, so the upper part of the screen
    // stays visible above the row.
    val gradient = remember {
        Brush.verticalGradient(
            0.0f to Color.Transparent,
            0.3f to dark1,
            1f to dark1,
        )
    }

    // A snapshot taken once and used only to find the current item's index; itemProvider reads the
    // live list instead.
    val list = remember { source.getDataList() }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val cardSize = remember {
        // Movie and TvShow sources use the MoviesLastAddedType size, and every other class uses
        // TvBaseCategoryType. The size is computed only once, from the screen height at first
        // composition.
        when (source.retrieveClass()) {
            Movie::class.java, TvShow::class.java -> getStbCardSizeByType(screenHeightDp, SourceDataType.MoviesLastAddedType)
            else -> getStbCardSizeByType(screenHeightDp, SourceDataType.TvBaseCategoryType)
        }
    }

    val cardContent = remember {
        // The four parameters are an interaction source, a click callback, the item and its index;
        // only the item is used, and other item types draw nothing.
        @Composable { _: MutableInteractionSource, _: () -> Unit, item: BaseIdEntity?, _: Int ->
            when (item) {
                is Movie -> {
                    StbVodVerticalSimpleCard(item = item, modifier = Modifier, cardSize = cardSize)
                }
                is TvShow -> {
                    StbVodVerticalSimpleCard(item = item, modifier = Modifier, cardSize = cardSize)
                }
                is LiveEvent -> {
                    StbLiveEventCard(item, cardSize)
                }
                else -> {}
            }
        }
    }

    // Matches by id; if no item matches, -1 becomes 0 so the row starts at its first item. For
    // example, ids [5, 7, 9] with current id 9 give 2.
    val localCurrent = list.indexOfFirst { it?.getId() == currItem?.getId() }.let { if (it == -1) 0 else it }

    val value16dp = getAppDimens().value16dp
    // Initial scroll offset that places the current item at 30% of the row width
    val startOffset = with(LocalDensity.current) {
        // For example, a 1920px screen with 320px of total padding and 64px for two value16dp gaps
        // gives (1920 - 320) * 0.3 - 64 = 416px.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp.toPx()
        val rowPadding = (getAppDimens().value80dp * 2).toPx()
        ((screenWidth - rowPadding) * 0.3f - value16dp.toPx() * 2).toInt()
    }

    val paddingValues = PaddingValues(
        start = getAppDimens().value80dp,
        top = getAppDimens().value40dp,
        end = getAppDimens().value80dp,
        bottom = getAppDimens().value40dp,
    )
    // The index and offset only apply on first composition; later changes to currItem do not
    // rescroll the row.
    val lazyListState = rememberLazyListState(localCurrent, -startOffset)

    // Keyed on onClick, so a new callback replaces the wrapper.
    val onItemClick: (BaseIdEntity) -> Unit = remember(onClick) { { item -> onClick(item) } }
    // Reads the list at call time, so items from later pages are reachable; an index out of range
    // gives null.
    val itemProvider: (Int) -> BaseIdEntity? = remember(source) { { index -> source.getDataList().getOrNull(index) } }

    Surface(modifier = Modifier, colors = SurfaceDefaults.colors(containerColor = Color.Transparent)) {
        // matchParentSize sizes the gradient to the row, so the gradient never makes the Surface
        // larger.
        Box(
            Modifier
                .background(gradient)
                .matchParentSize()
        )
        StbBaseTvLazyRowPaging(
            null,
            source,
            cardContent,
            onItemClick,
            lazyListState,
            paddingValues,
            cardSize.height,
            cardSize.width,
            itemProvider,
            localCurrent,
            value16dp,
        )
    }
}
