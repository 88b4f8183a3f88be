/*
 * Draws a movie-night card as a box of the given size holding one remote poster image. The card's
 * width is turned into whole pixels, and that width, the item and the orientation pick the poster
 * URL. The URL is then passed to the image loader.
 */
package com.tordanor.android.base_ui.compose.stb.movie_night

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.posterUrlForDisplayWidthPx
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * Card of a movie-night title: its poster in the row's orientation, the smallest one at least as
 * wide as the card.
 */
@Composable
fun StbMovieNightCard(item: MovieNightItem, size: DpSize, posterOrientation: PosterOrientation) {
    // roundToPx rounds to the nearest whole pixel, so a 160dp card at density 2.0 gives 320.
    val widthPx = with(LocalDensity.current) { size.width.roundToPx() }
    // Remembered on all three inputs, so the URL is looked up again only when the item, the
    // orientation or the pixel width changes.
    val url = remember(item, posterOrientation, widthPx) { posterUrlForDisplayWidthPx(item, posterOrientation, widthPx) }
    Box(modifier = Modifier.size(size)) {
        ImageCoilComponent(modifier = Modifier.size(size), link = LogoUrlDto(url))
    }
}
