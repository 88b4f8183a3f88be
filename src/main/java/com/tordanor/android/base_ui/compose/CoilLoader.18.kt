/*
 * Stacks a localized title over a tinted drawable inside a fixed-size Box, and the title is drawn
 * last so it sits on top of the image.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors

// "See all" card: a background image tinted with the accent color and a centered title.
@Composable
fun StbSeeAllCardVertical(
    modifier: Modifier = Modifier,
    itemDpSize: DpSize,
) {
    // The caller's modifier comes before size, so the card is always exactly itemDpSize; TopStart
    // places any child that sets no alignment of its own.
    Box(
        modifier = modifier
            .size(itemDpSize),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only the drawable resource id is set, and because nothing remembers it, a new LogoUrlDto
        // is built on every recomposition.
        val logoUrlDto =
            LogoUrlDto(
                drawableResourceId = R.drawable.stb_see_all_bg_9,
            )
        // Overlay blends the accent start color into the image instead of painting it flat, and
        // Crop fills the card's bounds.
        ImageGlideComponentNoOptimizing(
            modifier = Modifier,
            colorFilter = ColorFilter.tint(getAppColors().accent.primary.startColor, blendMode = BlendMode.Overlay),
            contentScale = ContentScale.Crop,
            model = logoUrlDto,
        )

        // align(Center) overrides the Box's TopStart for this child only.
        com.tordanor.media_ui.cast.StbTextTitle2Bold(
            LocalAppLocalizator.current.translateStringRes(R.string.see_all),
            Modifier
                .align(Alignment.Center),
            color = getAppColors().textAndIcons.primary,
            textAlign = TextAlign.Center,
        )
    }
}
