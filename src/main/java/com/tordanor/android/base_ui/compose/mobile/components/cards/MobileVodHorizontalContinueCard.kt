/*
 * Renders a continue-watching card for a video-on-demand item. MobileVodContinueWatchingCard reads
 * the image, title, length, resume position, purchase data, lock state and age rating from either
 * a Movie or a TvShowDashboardEpisode. It passes these as flat values to
 * MobileVodContinueWatchingCardContent. That composable measures its own bounds so it can request
 * an image sized in pixels. It then draws either generic locked artwork with a lock icon and an
 * optional age badge, or the real artwork with a payment badge, and puts a shared title and
 * progress column at the bottom.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import com.tordanor.android.base_ui.common.helpers.GlideHelper

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.compose.common.getLockedVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Bold
import com.tordanor.android.base_ui.compose.mobile.components.MobileCardProgressIndicator
import com.tordanor.android.base_ui.compose.mobile.components.MobilePaymentState
import com.tordanor.android.base_ui.compose.mobile.components.bottomCardOverlay
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew

/**
 * Picks card values by the runtime type of vod. Any other BaseNameEntity subtype keeps the
 * defaults declared below: no title text, zero progress, free, unlocked, no age rating and no
 * subtitle.
 */
@Composable
fun MobileVodContinueWatchingCard(
    vod: BaseNameEntity,
    isScrolling: () -> Boolean,
    orientation: PosterOrientation?
) {
    // A null orientation counts as not horizontal, so the vertical artwork and the two-line title
    // are used.
    val isHorizontal = orientation == PosterOrientation.Horizontal
    // These defaults stay in effect for any entity that matches neither branch below.
    var image: String? = ""
    var lengthText = ""
    var title: String? = ""
    var progress: Long = 0
    var purchaseInfo: PurchaseInfo? = null
    var free = true
    var subTitle = ""
    var locked = false
    var ageRatings: String? = null

    if (vod is Movie) {
        // Horizontal cards take the wide background image and vertical cards take the poster
        // image.
        image = if (isHorizontal) vod.imageBackgroundUrl else vod.img
        lengthText = vod.length ?: ""
        title = vod.name
        progress = vod.latestPosition ?: 0
        purchaseInfo = vod.purchaseInfo
        free = vod.free
        locked = vod.isLocked
        ageRatings = vod.ageRating
        // Movies get no season or episode label under the title.
        subTitle = ""
    } else if (vod is TvShowDashboardEpisode) {
        image = if (isHorizontal) vod.episode.backgroundImageUrl else vod.episode.portraitImageUrl
        // A null episode length or position leaves the default above in place instead of
        // overwriting it.
        vod.episode.length?.let { lengthText = it }
        title = vod.name
        vod.episode.latestPosition?.let { progress = it }
        purchaseInfo = vod.episode.purchaseInfo
        free = vod.episode.free

        // When a season is attached, the label includes both the season and episode numbers;
        // otherwise only the episode number is shown. Missing display numbers are passed to the
        // translation as empty strings.
        subTitle = if (vod.season != null) {
            I18nEngineProvider.i18nEngine.translateById(R.string.season_episode_shortened, vod.season?.displayNumber.orEmpty(), vod.episode.displayNumber.orEmpty())
        } else {
            I18nEngineProvider.i18nEngine.translateById(R.string.episode_shortened, vod.episode.displayNumber.orEmpty())
        }

        // The lock state and age rating come from the parent show, not the episode. If there is no
        // show, the card is unlocked and has no age badge.
        locked = vod.tvShow?.isLocked ?: false
        ageRatings = vod.tvShow?.ageRatings
    }

    MobileVodContinueWatchingCardContent(
        image = image,
        lengthText = lengthText,
        title = title,
        progress = progress,
        purchaseInfo = purchaseInfo,
        free = free,
        subTitle = subTitle,
        isScrolling = isScrolling,
        locked = locked,
        ageRatings = ageRatings,
        isHorizontal = isHorizontal,
    )
}

/**
 * Draws the card from plain values and fills all the space its parent gives it. The locked flag
 * decides which of two layer sets is drawn under the shared bottom column.
 */
@Composable
fun MobileVodContinueWatchingCardContent(
    image: String?,
    lengthText: String,
    title: String?,
    progress: Long,
    purchaseInfo: PurchaseInfo?,
    free: Boolean,
    subTitle: String,
    isScrolling: () -> Boolean,
    locked: Boolean,
    ageRatings: String?,
    isHorizontal: Boolean,
) {
    // A remembered empty lambda keeps the same placeholder instance across recompositions, and
    // nothing is drawn while the image loads.
    val placeholder = remember<@Composable () -> Unit> {
        {}
    }

    // BoxWithConstraints exposes maxWidth and maxHeight, so the image request can match the card's
    // real size.
    BoxWithConstraints(modifier = Modifier.fillMaxSize(1f)) {
        val pxHeight = getAppDimens().getPxByDpDensity(maxHeight)

        val pxWidth = getAppDimens().getPxByDpDensity(maxWidth)

        // The sized URL is rebuilt only when the image or the measured size changes. Pixel sizes
        // are truncated by toInt, and a null image is replaced before the URL is formed.
        val url = remember(image, pxHeight, pxWidth) {
            GlideHelper.formUrlByViewSize(pxHeight.toInt(), pxWidth.toInt(), image ?: "")
        }

        val isTablet = isTablet()

        // Locked content never shows its own artwork or a payment badge. Instead, generic locked
        // artwork is stretched with FillBounds to cover the card.
        if (locked) {
            val lockSize = if (isTablet) getAppDimens().value56dp else getAppDimens().value56dp

            ImageCoilComponentNoOptimizing(
                modifier = Modifier.fillMaxSize(1f),
                logoUrlDto = LogoUrlDto(getLockedVodVerticalCard()),
                contentScale = ContentScale.FillBounds,
            )

            // The lock icon is centered in a fixed-size box and scaled with Fit, so its aspect
            // ratio is kept.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(lockSize),
                contentAlignment = Alignment.TopStart
            ) {
                ImageCoilComponentNoOptimizing(
                    modifier = Modifier.fillMaxSize(1f),
                    logoUrlDto = LogoUrlDto(R.drawable.ic_redesign_lock_new),
                    contentScale = ContentScale.Fit,
                )
            }

            // The age badge appears only on locked cards that have a rating. It sits top-left with
            // an 8dp inset and a minimum height of 20dp, and its width follows the text.
            if (ageRatings != null) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = getAppDimens().value8dp, vertical = getAppDimens().value8dp)
                        .wrapContentWidth()
                        .heightIn(min = getAppDimens().value20dp)
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(getAppDimens().value4dp))
                        .background(color = getAppColors().additional.red3, shape = RectangleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    TextReserveR1B12Bold(
                        modifier = Modifier
                            .padding(horizontal = getAppDimens().value6dp, vertical  = getAppDimens().value2dp),
                        text = ageRatings,
                        color = getAppColors().textAndIcons.primary,
                    )
                }
            }
        } else {
            // Unlocked cards show the sized artwork, cropped to fill the card, with
            // bottomCardOverlay applied in the dark surface color.
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier
                    .fillMaxSize(1f)
                    .bottomCardOverlay(
                        color = getAppColors().surface.dark,
                        alpha = getAppDimens().value8dp.value,
                    ),
                logoUrlDto = LogoUrlDto(url),
                contentScale = ContentScale.Crop,
                placeholder = placeholder,
            )

            // The payment badge sits at the top-left, and the free flag is passed as forceState.
            MobilePaymentState(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = getAppDimens().value8dp),
                info = purchaseInfo,
                forceState = free,
            )
        }

        // This column is declared after the image layers, so it draws on top of them inside the
        // Box. It is pinned to the bottom with 8dp insets on the start, end and bottom.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    start = getAppDimens().value8dp,
                    end = getAppDimens().value8dp,
                    bottom = getAppDimens().value8dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Horizontal cards allow one title line and vertical cards allow two; a null title is
            // shown as empty text.
            TextTitle1B14Bold(
                maxLines = if (isHorizontal) 1 else 2,
                text = title ?: "",
            )

            Spacer(modifier = Modifier.height(getAppDimens().value2dp))

            // Shows the subtitle (the season and episode label for episodes) together with the
            // length text and the resume position.
            MobileCardProgressIndicator(
                length = lengthText,
                continueWatchingProgress = progress,
                modifier = Modifier,
                title = subTitle,
            )
        }
    }
}
