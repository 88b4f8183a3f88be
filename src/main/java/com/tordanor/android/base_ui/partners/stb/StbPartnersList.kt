/*
 * Shows partner products of one source type as a four-column vertical grid on a set-top-box
 * screen. The composable reads the paging source's list once, picks a starting item from a given
 * id or the first item, turns that into a grid index, and opens the grid scrolled to that index.
 * Card sizes come from the screen height. Both clicking a card and its own action send the same
 * preview-state action through onActionFunc.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseVerticalGridNoCard

import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.utils.getAppDimens

import kotlin.reflect.KFunction1

@Composable
fun StbPartnersVerticalGrid(
    currentType: SourceDataType,
    sourceData: PagingSource<PartnerProductItem>,
    itemIdForSelectionOrPosition: Int?,
    onActionFunc: KFunction1<Action, Unit>,
    headerName: String,
    onExternalKeyEvents: (keyEvent: KeyEvent) -> Boolean,
) {
    // remember has no keys, so the list is read once for this composition and later changes to
    // sourceData are not picked up here.
    val list = remember { sourceData.getDataList() }
    val idForSelection = remember {
        // A null argument falls back to the first item's id, then to 0 when the list is null or
        // empty; for example, null with first id 7 gives 7.
        itemIdForSelectionOrPosition ?: list?.firstOrNull()?.id ?: 0
    }
    // Falls back to the first position when the selected id is not in the list
    val position = remember {
        // An id of -1 or a null list gives 0; for example, ids [3, 5, 9] with id 5 give index 1,
        // and id 4 gives 0.
        if (idForSelection != -1 && list != null) {
            list.indexOfFirst { it?.id == idForSelection }.let { if (it == -1) 0 else it }
        } else {
            0
        }
    }
    val listState = rememberedListScreenState(position)
    // A placeholder with id -1, passed to the grid as its stub.
    val headerItem = remember {
        PartnerProductItem(-1, "")
    }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // The computed index is the grid's first visible item only on first composition, since the
    // state is remembered.
    val state = rememberLazyGridState(position)
    val maxCardSize = getStbCardSizeByOrientationAndSize(
        PosterOrientation.Horizontal,
        PosterSize.S,
        currentType.contentType,
        screenHeightDp,
        false
    )
    // This call differs from the max size call only in its last flag; its height sets both the
    // item and header heights.
    val minCardSize = getStbCardSizeByOrientationAndSize(
        PosterOrientation.Horizontal,
        PosterSize.S,
        currentType.contentType,
        screenHeightDp,
        true
    )
    // The grid gets two state objects: the lazy grid state for scrolling and listState as the
    // screen state listener.
    StbBaseVerticalGridNoCard(
        source = sourceData,
        gridColumnCount = idForSelection,
        headerName = headerName,
        stub = headerItem,
        listState = state,
        contentCard = { item, modifier, source, _, specialProvider, _ ->
            val itemAction = remember {
                {
                    // A card opens the product's details (the preview state) of this type.
                    onActionFunc(PartnerProductAction.UpdateModel(PartnersProductState.Preview(currentType), item as PartnerProductItem))
                }
            }
            StbPartnersExtendedCard(
                modifier,
                item as PartnerProductItem,
                minCardSize,
                maxCardSize,
                source,
                itemAction,
                specialProvider
            )
        },
        itemClick = { onActionFunc(PartnerProductAction.UpdateModel(PartnersProductState.Preview(currentType), it as PartnerProductItem)) },
        itemHeight = minCardSize.height,
        headerDefaultHeight = minCardSize.height,
        additionalHeaderContent = { _, _ -> },
        screenStateListener = listState,
        modifier = Modifier,
        onExternalKeyEvents = onExternalKeyEvents,
        columnCount = 4,
        isWide = false,
        isSearchScreen = false,
        startPadding = getAppDimens().value16dp,
    )
}
