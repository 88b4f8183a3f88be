/*
 * Renders a video-on-demand poster card for a movie, TV show or episode. MobileVodVerticalCard
 * reads the poster URL, purchase info, free flag, blocking, lock and age-rating values from
 * whichever of the three types the item is. It then either shows a locked card or passes those
 * values to MobileVodVerticalCardContent. The content layer stacks a sized poster image, a payment
 * badge, an optional shorts label and a geo-block overlay in one Box, in that drawing order.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.common.helpers.GlideHelper

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.mobile.components.MobileGeoBlockComponent
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.MobileShortsLabel
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * Orientation picks the image: Horizontal uses the background image, any other value uses the
 * portrait image (img for movies).
 */
@Composable
fun MobileVodVerticalCard(
    item: BaseNameEntity,
    size: DpSize,
    orientation: PosterOrientation = PosterOrientation.Vertical
) {
    // These vals have no initializer, so every branch below must assign each of them; a new field
    // left unset in any of the four branches won't compile.
    val imageUrl: String?
    val info: PurchaseInfo?
    val free: Boolean
    val isBlocked: Boolean
    val isLocked: Boolean
    val ageRating: String?
    var isShorts = false
    if (item is Movie) {
        val movie = item
        imageUrl =
            if (orientation == PosterOrientation.Horizontal) movie.imageBackgroundUrl else movie.img
        ageRating = movie.ageRating
        info = movie.purchaseInfo
        free = movie.free
        isBlocked = movie.isBlockedByAcl
        isLocked = movie.isLocked
    } else if (item is TvShow) {
        val tvShow = item
        imageUrl =
            if (orientation == PosterOrientation.Horizontal) tvShow.backgroundImageUrl else tvShow.portraitImageUrl
        ageRating = tvShow.ageRatings
        info = tvShow.purchaseInfo
        free = tvShow.free
        isBlocked = tvShow.isBlockedByAcl
        isLocked = tvShow.isLocked
        isShorts = tvShow.isVertical
    } else if (item is TvShowEpisode) {
        imageUrl =
            if (orientation == PosterOrientation.Horizontal) item.backgroundImageUrl else item.portraitImageUrl
        ageRating = null
        info = item.purchaseInfo
        free = item.free
        isBlocked = false
        isLocked = false
    } else {
        imageUrl = ""
        info = null
        free = true
        isBlocked = false
        ageRating = null
        isLocked = false
    }
    // A locked item shows only its name (an empty string when null) and its age rating; the poster
    // and purchase info are not used.
    if (isLocked) {
        MobileLockedVodCard(item.name ?: "", ageRating)
    } else {
        MobileVodVerticalCardContent(imageUrl, info, free, isBlocked, size, isShorts = isShorts)
    }
}

@Composable
fun MobileVodVerticalCardContent(
    posterUrl: String?,
    info: PurchaseInfo?,
    free: Boolean,
    isBlocked: Boolean,
    size: DpSize,
    isShorts: Boolean
) {
    // Remembering the empty lambda keeps the same placeholder instance across recompositions, so
    // the image component receives an unchanged parameter.
    val placeholderImpl = remember<@Composable () -> Unit> { {} }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Pixel sizes let GlideHelper build a URL for the card's drawn size; the toInt calls below
        // truncate any fractional pixels.
        val height = appDimens.getPxByDpDensity(size.height)
        val width = appDimens.getPxByDpDensity(size.width)
        // The sized poster URL is recomputed only when the poster URL or size changes
        val forPainter = remember(height, width, posterUrl) {
            // A null poster URL is passed on as an empty string.
            GlideHelper.formUrlByViewSize(height.toInt(), width.toInt(), posterUrl ?: "")
        }

        // FillBounds stretches the poster to the Box bounds without keeping its aspect ratio.
        ImageCoilComponentNoOptimizingNew(
            modifier = Modifier,
            logoUrlDto = LogoUrlDto(forPainter),
            contentScale = ContentScale.FillBounds,
            placeholder = placeholderImpl
        )

        // Box children draw in declaration order, so the badge, the label and the overlay all
        // paint over the poster.
        MobilePaymentState(
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .padding(top = appDimens.value8dp),
            info = info,
            forceState = free
        )

        if (isShorts) {
            MobileShortsLabel(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(appDimens.value8dp)
            )
        }

        if (isBlocked) {
            // Declared last, so it is drawn above every other layer when the item is blocked.
            MobileGeoBlockComponent()
        }
    }
}
