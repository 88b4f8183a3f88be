/*
 * Chooses image URLs for movie-night items based on the pixel width a view needs. Each public
 * picker reads the item's optional imageSet and asks a poster or backdrop for a width-matched URL.
 * When that yields nothing, it falls back to the image's best value and then to other image kinds.
 * All extensions share pickUrlForMinWidthPx and differ only in their rungs: 240–720 for vertical
 * art and 360–1440 for horizontal art.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.PosterOrientation

/**
 * Picks a poster URL for the tile: Horizontal prefers **horizontal** art;
 * other orientations prefer vertical sources with horizontal fallback.
 */
fun posterUrlForDisplayWidthPx(item: MovieNightItem, orientation: PosterOrientation, minRequiredWidthPx: Int): String {
    val vert = item.imageSet?.verticalPoster
    val horizontal = item.imageSet?.horizontalPoster
    // The best values are reached only when neither poster has a non-blank rung; "" means no
    // usable image at all.
    return if (orientation == PosterOrientation.Horizontal) {
        val fromHorizontal = horizontal?.urlForMinWidthPx(minRequiredWidthPx)
        fromHorizontal ?: vert?.urlForMinWidthPx(minRequiredWidthPx)
        ?: horizontal?.best
        ?: vert?.best
        ?: ""
    } else {
        // Every non-Horizontal orientation uses the mirrored order, with vertical art first.
        val fromVertical = vert?.urlForMinWidthPx(minRequiredWidthPx)
        fromVertical ?: horizontal?.urlForMinWidthPx(minRequiredWidthPx)
        ?: vert?.best
        ?: horizontal?.best
        ?: ""
    }
}

/**
 * Yields null, not "", when no backdrop value exists.
 */
fun horizontalBackdropUrlForDisplayWidthPx(item: MovieNightItem, minRequiredWidthPx: Int): String? =
    item.imageSet?.horizontalBackdrop?.urlForMinWidthPx(minRequiredWidthPx)
        ?: item.imageSet?.horizontalBackdrop?.best

/** Prefers the horizontal backdrop, then the horizontal poster, then the vertical poster. */
fun previewBackgroundUrlForDisplayWidthPx(item: MovieNightItem, minRequiredWidthPx: Int): String {
    val hb = item.imageSet?.horizontalBackdrop?.urlForMinWidthPx(minRequiredWidthPx)
        ?: item.imageSet?.horizontalBackdrop?.best
    val hp = item.imageSet?.horizontalPoster?.urlForMinWidthPx(minRequiredWidthPx)
        ?: item.imageSet?.horizontalPoster?.best
    val vp = item.imageSet?.verticalPoster?.urlForMinWidthPx(minRequiredWidthPx)
        ?: item.imageSet?.verticalPoster?.best
    // Blank backdrop or horizontal-poster values are skipped, but the vertical value is taken as
    // it is; the result is "" only when all three are null.
    return hb?.takeIf(String::isNotBlank) ?: hp?.takeIf(String::isNotBlank) ?: vp ?: ""
}

private fun pickUrlForMinWidthPx(minRequiredWidthPx: Int, vararg options: Pair<Int, String?>): String? {
    // Drops null or blank URLs and sorts by width, so the order of the vararg arguments is
    // irrelevant.
    val valid = options
        .mapNotNull { (w, url) -> url?.takeIf { it.isNotBlank() }?.let { w to it } }
        .sortedBy { it.first }
    if (valid.isEmpty()) return null
    // Example: rungs 240 and 480 with 360 null; a minimum of 300 gives 480, and 800 fits nothing,
    // so the widest rung (480) is used.
    return valid.firstOrNull { it.first >= minRequiredWidthPx }?.second ?: valid.last().second
}

/**
 * Smallest available width (px) ≥ [minRequiredWidthPx], else widest variant in the set.
 */
fun VerticalPoster.urlForMinWidthPx(minRequiredWidthPx: Int): String? =
    pickUrlForMinWidthPx(
        minRequiredWidthPx,
        240 to w240,
        360 to w360,
        480 to w480,
        600 to w600,
        720 to w720,
    )

/** Same selection as [VerticalPoster.urlForMinWidthPx] but for horizontal source rungs (e.g. 1440 present). */
fun HorizontalPoster.urlForMinWidthPx(minRequiredWidthPx: Int): String? =
    pickUrlForMinWidthPx(
        minRequiredWidthPx,
        360 to w360,
        480 to w480,
        720 to w720,
        1080 to w1080,
        1440 to w1440,
    )

/** Same ladder as [VerticalPoster.urlForMinWidthPx]. */
fun VerticalBackdrop.urlForMinWidthPx(minRequiredWidthPx: Int): String? =
    pickUrlForMinWidthPx(
        minRequiredWidthPx,
        240 to w240,
        360 to w360,
        480 to w480,
        600 to w600,
        720 to w720,
    )

/** Same ladder as [HorizontalPoster.urlForMinWidthPx]. */
fun HorizontalBackdrop.urlForMinWidthPx(minRequiredWidthPx: Int): String? =
    pickUrlForMinWidthPx(
        minRequiredWidthPx,
        360 to w360,
        480 to w480,
        720 to w720,
        1080 to w1080,
        1440 to w1440,
    )
