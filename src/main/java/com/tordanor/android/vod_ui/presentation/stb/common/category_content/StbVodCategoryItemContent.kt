/*
 * Draws one tile of a category row. The card size comes from the row style's poster orientation
 * and size, the Vod content type and the current screen height in dp. A see-all item then gets a
 * see-all card of that size and any other item a simple poster card.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.category_content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodVerticalSimpleCard

@Composable
fun StbVodCategoryItemContent(
    color: Color,
    param: StbVerticalRowsContentItemParams,
    item: BaseNameEntity,
) {
    // See-all tiles get the dedicated card. Every other item gets a simple poster card.
    // param.contentItem must be a RowWrapper, otherwise the cast throws ClassCastException.
    val style = (param.contentItem as RowWrapper).type.style
    // Reading LocalConfiguration during composition makes the size recompute when the screen
    // height in dp changes.
    val size = getStbCardSizeByOrientationAndSize(
        style.posterOrientation, style.posterSize, CustomContentType.Vod, LocalConfiguration.current.screenHeightDp,
    )
    if (item is VodSeeAllItem) {
        StbSeeAllCardVertical(modifier = Modifier, size = size)
    } else {
        // The orientation is passed as well, so the card's layout matches the orientation the size
        // was computed for.
        StbVodVerticalSimpleCard(
            item = item,
            modifier = Modifier,
            size = size,
            orientation = style.posterOrientation,
        )
    }
}
