/*
 * Draws one partner product as a rounded image tile of the given size, with an optional bold title
 * below it. A paid-product label is overlaid when the item needs one. The cover URL is built for
 * the tile's pixel size and cached per cover and size. The image block is keyed on the item name
 * and a shared key state, so it is rebuilt when either changes. The title's text style depends on
 * whether the device is a tablet.
 */
package com.tordanor.android.base_ui.partners.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize

import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.isNeedProductLabel
import com.tordanor.android.base_ui.compose.LocalInternalKeyStateProvider
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppDimens

@Composable
fun MobilePartnersCard(
    item: PartnerProductItem,
    size: DpSize,
    showTitle: Boolean = true,
) {
    // The Column fills its parent, while the tile itself is fixed to the size argument.
    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .size(size)
                .clip(RoundedCornerShape(getAppDimens().value8dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The key concatenates the item name with the provider's current int, and a null name
            // or null provider turns into the text "null". Any change to the key discards the
            // state remembered inside, including the image URL.
            key(item.name + LocalInternalKeyStateProvider.current?.intValue) {
                // The dp values are converted to pixels and truncated by toInt, so 150.75 px
                // becomes 150.
                val height = getAppDimens().getPxByDpDensity(size.height).toInt()
                val width = getAppDimens().getPxByDpDensity(size.width).toInt()
                // Remembered by cover URL and pixel size, so the URL is rebuilt when the item's
                // cover or the size changes; a missing cover passes an empty string.
                val img = remember(item.coverImageUrl, height, width) { LogoUrlDto(GlideHelper.formUrlByViewSize(height, width, item.coverImageUrl ?: "")) }
                // matchParentSize makes the image take the Box's measured size, and Crop scales it
                // to cover the whole tile. Any overflow is cut off by the rounded clip.
                ImageCoilComponentNoOptimizing(
                    logoUrlDto = img,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.Crop,
                )

                // The label is declared after the image, so it draws on top, pinned to the
                // top-start corner below a 12dp top padding.
                if (isNeedProductLabel(item)) {
                    MobilePartnerProductPayed(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(top = getAppDimens().value12dp),
                        item
                    )
                }
            }
        }
        // Both branches use the same padding and show an empty string when the name is null; only
        // the text style differs.
        if (showTitle) {
            if (isTablet()) {
                TextTitle1B16Bold(
                    text = item.name ?: "",
                    modifier = Modifier
                        .padding(
                            start = getAppDimens().value4dp,
                            end = getAppDimens().value4dp,
                            top = getAppDimens().value8dp,
                        )
                )
            } else {
                TextTitle1B14Bold(
                    text = item.name ?: "",
                    modifier = Modifier
                        .padding(
                            start = getAppDimens().value4dp,
                            end = getAppDimens().value4dp,
                            top = getAppDimens().value8dp,
                        )
                )
            }
        }
    }
}
