package com.tordanor.android.vod_ui.presentation.stb.common.category_content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
    if (item is VodSeeAllItem) {
        StbSeeAllCardVertical(paddingArg = null, contentId = color)
    } else {
        // param.contentItem must be a RowWrapper, otherwise the cast throws ClassCastException.
        StbVodVerticalSimpleCard(
            item = item,
            modifier = Modifier,
            contentId = color,
            orientation = (param.contentItem as RowWrapper).posterOrientation,
        )
    }
}
