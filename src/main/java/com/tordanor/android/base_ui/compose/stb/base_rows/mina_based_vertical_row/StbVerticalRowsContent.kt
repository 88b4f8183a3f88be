/*
 * Adapts one entry of the vertical rows screen to the shared mina row. The row's type supplies the
 * card height, the header text, the description and the style. The params supply the mina state,
 * link state, selection callback, width, dimensions and vertical index, so every row of one screen
 * works on the same shared state.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRow

/**
 * One row of the vertical rows: the row's items in a mina row under the row's header, each drawn
 * by itemContent; a click hands the item with its row's type to onItemClick.
 */
@Composable
fun StbVerticalRowsContent(
    params: StbVerticalRowsContentItemParams,
    onItemClick: (BaseRowItem<*>) -> Unit,
    itemContent: @Composable (BaseNameEntity, State<Boolean>, Int, State<Boolean>, State<Boolean>, MutableInteractionSource) -> Unit,
) {
    // contentItem must be a RowWrapper; any other value throws ClassCastException here.
    val row = params.contentItem as RowWrapper
    // The card size depends on the poster orientation and size, the content type and the screen
    // height in dp, and only its height is passed on.
    val cardSize = getStbCardSizeByOrientationAndSize(
        row.type.style.posterOrientation,
        row.type.style.posterSize,
        row.type.contentType,
        LocalConfiguration.current.screenHeightDp,
    )
    // The lambda is rebuilt only when row changes, so a click always carries the current row's
    // type; the item's index is dropped.
    val click: (BaseNameEntity, Int) -> Unit = remember(row) { { item, _ -> onItemClick(BaseRowItem(item, row.type)) } }
    // These rows show no preview of the selected item.
    val previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit = remember { { _, _, _, _ -> } }
    // The arguments are positional, so the four booleans and 0.dp must keep the callee's parameter
    // order.
    StbBaseMinaListFakeFocusableRow(
        ListDto(row.items),
        itemContent,
        params.minaState,
        cardSize.height,
        row.type.getTypeHeader(LocalContext.current, false),
        params.linkInternalState,
        params.updateSelectedRowValues,
        previewContent,
        click,
        false,
        true,
        true,
        false,
        params.width,
        0.dp,
        params.dimensions,
        row.type.description,
        row.type.style,
        params.verticalIndex,
    )
}
