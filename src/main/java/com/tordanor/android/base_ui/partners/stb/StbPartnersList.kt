package com.tordanor.android.base_ui.partners.stb

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseVerticalGridNoCard

import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.getAppDimens

import kotlin.reflect.KFunction

@Composable
fun StbPartnersVerticalGrid(
    currentType: SourceDataType,
    sourceData: PagingSource,
    itemIdForSelectionOrPosition: Int?,
    onActionFunc: KFunction<*>,
    headerName: String,
    onExternalKeyEvents: (keyEvent: KeyEvent) -> Unit,
) {
    // remember has no keys, so the list and the values derived from it are read only once; a new
    // sourceData passed on recomposition is not picked up.
    val list = remember { sourceData.dataList }
    val idForSelection = remember {
        // Preference order is the given id or position, then the first item's id, then 0.
        itemIdForSelectionOrPosition ?: list?.firstOrNull()?.id ?: 0
    }
    // Falls back to the first position when the selected id is not in the list
    val position = remember {
        // -1 is the header item's id, so it maps straight to position 0 instead of being searched
        // for.
        if (idForSelection != -1 && list != null) {
            list.indexOfFirst { it?.id == idForSelection }.let { if (it == -1) 0 else it }
        } else {
            0
        }
    }
    val listState = rememberedListScreenState(position)
    val headerItem = remember {
        PartnerProductItem(-1, "")
    }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // Sets only the initial scroll index, so later changes to position do not move the grid.
    val state = rememberLazyGridState(position)
    val maxCardSize = getStbCardSizeByOrientationAndSize(
        PosterOrientation.Horizontal,
        PosterSize.S,
        currentType.contentType,
        screenHeightDp,
        false
    )
    val minCardSize = getStbCardSizeByOrientationAndSize(
        PosterOrientation.Horizontal,
        PosterSize.S,
        currentType.contentType,
        screenHeightDp,
        true
    )
    // Grid cells take their width from maxCardSize but their height from minCardSize.
    StbBaseVerticalGridNoCard(
        sourceDataList = sourceData,
        lastFocusedItemId = idForSelection,
        header = headerName,
        headerItem = headerItem,
        state = state,
        cardContent = { item, modifier, source, _, specialProvider, _ ->
            val itemAction = remember {
                {
                    // onActionFunc must accept (SourceDataType, PartnerProductItem), or the cast
                    // fails with ClassCastException when the action runs.
                    @Suppress("UNCHECKED_CAST")
                    (onActionFunc as (SourceDataType, PartnerProductItem) -> Unit)(currentType, item)
                }
            }
            StbPartnersExtendedCard(
                modifier,
                item,
                minCardSize,
                maxCardSize,
                source,
                itemAction,
                specialProvider
            )
        },
        cardWidth = maxCardSize.width,
        cardHeight = minCardSize.height,
        noneVerticalCard = { _, _ -> StbPartnersShimmerCard() },
        listScreenStateListener = listState,
        onExternalKeyEvents = onExternalKeyEvents,
        listStartPadding = getAppDimens().value16dp,
    )
}
