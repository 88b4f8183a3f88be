/*
 * Computes pixel dimensions for a row's horizontal list from its wrapper. Banners get a square box
 * of imageRatio dp per side. Other rows get a card size looked up from their poster orientation,
 * poster size, content type and top-content flag. The resulting width and height go into
 * MinaListDimensions together with spaceH and a fixed 8, and roundToPx converts that result with
 * the given density.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import android.content.Context
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.roundToPx

class MinaListDimensionsMapper(
    val imageRatio: Float,
    val minBoxContentType: Int,
    val context: Context,
    val spaceH: Float,
    val localDensity: Density
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {

        val rowWrapper = p1 as RowWrapper?
        val contentType = rowWrapper?.type?.contentType

        // Banners are square, other rows take the card size of their style
        val size: DpSize = if (contentType is CustomContentType.Banner) {
            // imageRatio is used directly as a dp length, so 120f gives a 120 x 120 dp box.
            DpSize(imageRatio.dp, imageRatio.dp)
        } else {
            // Missing style fields fall back to Horizontal, M, Unconfined and false, so even a
            // null row gets a card size.
            val posterOrientation =
                rowWrapper?.type?.style?.posterOrientation ?: PosterOrientation.Horizontal
            val posterSize = rowWrapper?.type?.style?.posterSize ?: PosterSize.M
            val customContentType = rowWrapper?.type?.contentType ?: CustomContentType.Unconfined
            val topContent = rowWrapper?.type?.style?.topContent ?: false

            getStbCardSizeByOrientationAndSize(
                posterOrientation,
                posterSize,
                customContentType,
                minBoxContentType,
                isPainfull = topContent,
                context = context,
            )
        }

        // Width and height are taken as plain dp floats, and only roundToPx turns them into
        // pixels.
        val height = size.height.value
        val width = size.width.value
        return roundToPx(MinaListDimensions(width, height, spaceH, 8), localDensity)
    }
}
