/*
 * Composable that turns a movie or a TV show dashboard episode into the fields of a
 * continue-watching card and renders StbVodHorizontalContinueCard with them. It starts from
 * defaults, fills them in one type-specific branch, then passes the same set to the card. Any
 * other BaseNameEntity subtype therefore renders with empty text, zero progress, no purchase info,
 * and a free, unlocked state. Poster orientation selects both the landscape or portrait image URL
 * and the locked placeholder image.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.cards

import androidx.compose.runtime.Composable
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.compose.common.getLockedVodVerticalCard
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodHorizontalContinueCard

@Composable
fun StbMainScreenVodVerticalContinueCard(vod: BaseNameEntity, focused: () -> Unit, posterOrientation: PosterOrientation) {

    // These defaults are what an unmatched vod type renders with, and null fields below collapse
    // to the same empty strings.
    var imageURL = ""
    var ageRating = ""
    var length = ""
    var name = ""
    var latestPosition = 0L
    var purchaseInfo: PurchaseInfo? = null
    var free = true
    var isLocked = false
    var lockedImage: Int? = null
    var isTvShowEpisodeVertical = false
    var underheaderText = ""

    if (vod is Movie) {
        imageURL = if (posterOrientation == PosterOrientation.Horizontal) vod.imageBackgroundUrl else vod.img
        ageRating = vod.ageRating ?: ""
        length = vod.length ?: ""
        name = vod.name
        // A null saved position leaves the progress bar at 0.
        vod.latestPosition?.let {
            latestPosition = it
        }
        purchaseInfo = vod.purchaseInfo
        free = vod.free
        vod.priceSettings
        isLocked = vod.isLocked
        isTvShowEpisodeVertical = false
        underheaderText = ""
        // A placeholder image is set only for locked movies: horizontal posters get a random big
        // background, vertical ones get the locked vertical card.
        lockedImage = if (!isLocked) null else {
            if (posterOrientation == PosterOrientation.Horizontal) getRandomLockedBigBg() else getLockedVodVerticalCard()
        }
    } else if (vod is TvShowDashboardEpisode) {
        imageURL = if (posterOrientation == PosterOrientation.Horizontal) {
            vod.episode.backgroundImageUrl
        } else {
            vod.episode.portraitImageUrl
        }
        // The age rating and the lock state come from the parent show rather than the episode, so
        // a missing show gives an empty rating.
        ageRating = vod.tvShow?.ageRatings ?: ""
        length = vod.episode.length ?: ""
        name = vod.name
        vod.episode.latestPosition?.let {
            latestPosition = it
        }
        purchaseInfo = vod.episode.purchaseInfo
        free = vod.episode.free
        vod.episode.episodePriceSettings
        // With no parent show, the episode counts as unlocked.
        isLocked = vod.tvShow?.isLocked ?: false
        // When a season exists, the subtitle uses the season-and-episode template with both
        // display numbers; otherwise it shows only the episode number.
        underheaderText = when {
            vod.season != null -> {
                I18nEngineProvider.i18nEngine.translateById(
                    id = R.string.season_episode_shortened,
                    args = arrayOf(vod.season?.displayNumber, vod.episode.displayNumber)
                )
            }
            else -> {
                I18nEngineProvider.i18nEngine.translateById(
                    id = R.string.episode_shortened,
                    args = arrayOf(vod.episode.displayNumber)
                )
            }
        }
        // A missing show means the episode is not treated as vertical.
        isTvShowEpisodeVertical = vod.tvShow?.isVertical ?: false

        lockedImage = if (!isLocked) null else {
            if (posterOrientation == PosterOrientation.Horizontal) getRandomLockedBigBg() else getLockedVodVerticalCard()
        }
    }

    // Both branches and the defaults feed this single call, so every card gets the same parameter
    // set.
    StbVodHorizontalContinueCard(
        imageURL = imageURL,
        lengthTimeText = length,
        name = name,
        bottomProgress = latestPosition,
        purchaseInfo = purchaseInfo,
        free = free,
        underheaderText = underheaderText,
        isLocked = isLocked,
        ageRating = ageRating,
        lockedImage = lockedImage,
        isTvShowEpisodeVertical = isTvShowEpisodeVertical,
    )
}
