/*
 * Renders a partner product as a focusable grid card: a cover image cropped to the card, darkened
 * toward the bottom, with an optional payment-state label in the top-start corner. StbPartnersCard
 * converts the Dp size to pixels, builds a remembered image URL from the item's cover, and passes
 * the content and click handler to StbDefaultGridCard along with the caller's interaction source.
 * StbPartnersExtendedCard wraps that card in an outer box of its own size, adds the item's name as
 * a one-line title at the bottom start, and reads focus from the same source to lift the whole box
 * above its siblings while focused.
 */
package com.tordanor.android.base_ui.partners.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.isNeedProductLabel
import com.tordanor.android.base_ui.compose.LocalInternalKeyStateProvider
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlayNode
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard

/**
 * The caller's specialProvider is composed inside the card content before the image box, so
 * anything it draws sits beneath the image and label.
 */
@Composable
fun StbPartnersCard(
    item: PartnerProductItem,
    size: DpSize,
    source: MutableInteractionSource,
    modifier: Modifier,
    click: () -> Unit,
    specialProvider: @Composable () -> Unit,
) {
    // These pixel sizes act both as remember keys and as the URL's view size, where toInt
    // truncates them, e.g. 213.6px becomes 213.
    val pxWidth = appDimens.getPxByDpDensity(size.width)
    val pxHeight = appDimens.getPxByDpDensity(size.height)
    StbDefaultGridCard(
        modifier = modifier,
        source = source,
        content = {
            specialProvider()
            val contentSpecialProvider = remember(item.coverImageUrl, pxWidth, pxHeight) {
                // Remembered by cover URL and pixel size, so the URL is rebuilt when the item or
                // size changes. A null cover
                // gives a null URL instead of a formed one.
                LogoUrlDto(
                    if (item.coverImageUrl != null) GlideHelper.formUrlByViewSize(
                        pxHeight.toInt(),
                        pxWidth.toInt(),
                        item.coverImageUrl ?: "",
                    ) else null,
                )
            }

            Box(
                modifier = Modifier.size(size),
                content = {
                    // The image is recreated when the item or the internal key state changes.
                    key("$item${LocalInternalKeyStateProvider.current?.intValue}") {
                        // The image fills the fixed-size Box through matchParentSize, is cropped
                        // to cover it, and gets a bottom overlay in the constant dark background
                        // colour.
                        ImageGlideComponentNoOptimizing(
                            modifier = Modifier
                                .matchParentSize()
                                .bottomCardOverlayNode(appColors.background.constantDark),
                            link = contentSpecialProvider,
                            contentScale = ContentScale.Crop,
                        )

                        // The label is composed after the image so it draws on top of it, and
                        // appears only when isNeedProductLabel accepts the item.
                        if (isNeedProductLabel(item)) {
                            StbPartnersProductPaymentState(
                                modifier = Modifier.align(Alignment.TopStart).padding(start = appDimens.value5dp, top = appDimens.value12dp),
                                item = item,
                            )
                        }
                    }
                },
            )
        },
        click = click,
    )
}

@Composable
fun StbPartnersExtendedCard(
    modifier: Modifier,
    item: PartnerProductItem,
    size: DpSize,
    cardSize: DpSize,
    source: MutableInteractionSource,
    click: () -> Unit,
    specialProvider: @Composable () -> Unit = {},
) {
    // collectIsFocusedAsState recomposes this function on every focus change, so the zIndex
    // switches between 10 when focused and 0 otherwise, drawing the focused box over siblings in
    // the same parent.
    val isFocused = source.collectIsFocusedAsState().value
    val elevatedModifier = Modifier
        .size(size)
        .zIndex(
            if (isFocused) 10f else 0f,
        )

    // The outer box takes size, while the card keeps cardSize at the Box's default top-start
    // position with the caller's modifier applied after the size; the title aligns to the box's
    // bottom start, so it sits below the card only when size is taller than cardSize, and a null
    // name shows an empty string.
    Box(
        modifier = elevatedModifier,
        content = {
            StbPartnersCard(
                item = item,
                size = cardSize,
                source = source,
                click = click,
                modifier = Modifier.size(cardSize).then(modifier),
                specialProvider = specialProvider,
            )

            StbTextTitle2Bold(
                text = item.name ?: "",
                modifier = Modifier.align(Alignment.BottomStart),
                color = appColors.textAndIcons.primary,
                maxLines = 1,
            )

        },
    )
}
