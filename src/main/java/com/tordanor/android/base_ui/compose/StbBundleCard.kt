/*
 * Draws a TV bundle card as a fixed-size box with layers stacked inside it. StbBundleCard picks a
 * background resource from the card index and builds a cover-image URL sized to the card's pixel
 * dimensions. It also localizes the item count, then hands these values to StbBundleCardContentNew
 * inside its Box. That function stacks the cover image (with the background as placeholder), a
 * bottom-start text column and a top-start payment state. Children of a Box draw in call order, so
 * each later layer sits above the earlier ones.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getBundleBgId
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlay
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.tordanor.media_ui.cast.StbTextTitle2Bold

/**
 * Fixes the card to the given DpSize, so the content's fillMaxSize children and aligned elements
 * are laid out within exactly that area.
 */
@Composable
fun StbBundleCard(modifier: Modifier = Modifier, item: BundleItem, index: Int, size: DpSize) {
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.TopStart
    ) {
        // Remembered with the index as key, so the background follows the current index.
        val bgResId = remember(index) {
            getBundleBgId(index)
        }
        // Converts the dp size to pixels so the requested image matches the rendered card, for
        // example a 200dp height at density 2 becomes 400 pixels.
        val hPix = appDimens.getPxByDpDensity(size.height)
        val wPix = appDimens.getPxByDpDensity(size.width)
        // Remembered with the cover URL and pixel size as keys, so the URL is rebuilt when they
        // change. Height is passed before width. A null cover URL yields a
        // LogoUrlDto holding null.
        val urlDto = remember(item.coverImageUrl, hPix, wPix) {
            // The sizing call runs only when coverImageUrl is non-null, so the empty-string
            // fallback inside it is never reached from this path.
            LogoUrlDto(
                item.coverImageUrl?.takeIf { true }?.let { imageUrl ->
                    GlideHelper.formUrlByViewSize(hPix.toInt(), wPix.toInt(), item.coverImageUrl ?: "")
                }
            )
        }
        val appLocalizator = LocalAppLocalizator.current
        // The quantity is turned into a string and passed as the argument of the item_other
        // resource.
        val items = appLocalizator.translateStringRes(R.string.item_other, item.contentQuantity.toString())
        // Called inside the Box lambda, which provides the BoxScope receiver the content function
        // needs for its align modifiers.
        StbBundleCardContentNew(
            name = item.name,
            itemsCountTxt = items,
            paymentInfo = item.purchaseInfo,
            bgResId = bgResId,
            urlDto = urlDto
        )
    }
}

/**
 * The BoxScope receiver means this can only be called inside a Box, whose children it aligns to
 * bottom-start and top-start.
 */
@Composable
fun BoxScope.StbBundleCardContentNew(
    name: String?,
    itemsCountTxt: String,
    paymentInfo: PurchaseInfo?,
    bgResId: Int,
    urlDto: LogoUrlDto
) {

    // Placeholder built from the bundle background resource
    val externalPlaceHolder: @Composable () -> Unit = remember(bgResId) {
        // The lambda captures bgResId; a different bgResId on recomposition builds a new lambda.
        @Composable { ImageCoilComponent(Modifier.fillMaxSize(), LogoUrlDto(bgResId), ContentScale.Crop) }
    }

    // Emitted first, so it is the bottom layer and the text and payment state draw over it.
    ImageCoilComponentNoOptimizing(
        modifier = Modifier.fillMaxSize(),
        logoUrlDto = urlDto,
        contentScale = ContentScale.Crop,
        placeholder = externalPlaceHolder,
        overlayModifier = Modifier
            .bottomCardOverlay(
                color = appColors.surface.dark,
                alpha = 0f
            ),
    )

    // The larger start and bottom padding keeps the text clear of the card's lower-left edge.
    Column(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(
                start = appDimens.value32dp,
                end = appDimens.value12dp,
                bottom = appDimens.value32dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null bundle name renders as empty text rather than failing.
        StbTextTitle2Bold(
            modifier = Modifier.padding(top = appDimens.value4dp),
            color = appColors.textAndIcons.primary,
            text = name ?: ""
        )

        StbTextBody1Bold(
            modifier = Modifier.padding(
                top = appDimens.value4dp,
            ),
            color = appColors.textAndIcons.primary,
            text = itemsCountTxt
        )
    }

    // Drawn last, so it appears above the image at the top-start corner; isFree is always passed
    // as false here.
    StbPaymentState(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = appDimens.value12dp),
        purchaseInfo = paymentInfo,
        isFree = false
    )

}
