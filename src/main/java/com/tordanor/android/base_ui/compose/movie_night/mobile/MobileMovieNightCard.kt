/*
 * Draws one movie-night poster card: the poster url is picked for the current screen width, the
 * image is clipped to 8dp rounded corners and gets the item's title as its trailing content, and
 * an accent badge with a tinted label icon sits at the top-end corner. Both layers are laid out
 * inside an outer box of the given size, and the badge, placed second, draws over the poster.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_ui.compose.movie_night.rememberMovieNightPosterUrlForScreen
import com.tordanor.android.base_ui.compose.movie_night.stb.MovieNightCardTitle
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Poster card of a fixed size with corners rounded to 8dp, and a movie-night label pinned to the
 * top-end corner.
 */
@Composable
fun MobileMovieNightCard(
    modifier: Modifier,
    item: MovieNightItem,
    size: DpSize,
    orientation: PosterOrientation,
) {
    // Remembered on the item, orientation and screen width, so recomposition reuses the url until
    // one of them changes.
    val imageUrl: String =
        rememberMovieNightPosterUrlForScreen(
            movieNightItem = item,
            targetOrientation = orientation,
        )
    // The caller's modifier is applied before the fixed size, so any padding it adds comes out of
    // the given size.
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.TopStart,
    ) {
        // Used both for the poster's corner radius and for the badge's inset from the top and end
        // edges.
        val size8dp = getAppDimens().value8dp
        // The title composable is passed as the image component's trailing content.
        ImageGlideComponentNoOptimizing(
            Modifier.clip(RoundedCornerShape(size8dp)),
            LogoUrlDto(imageUrl),
            ContentScale.Crop,
        ) {
            MovieNightCardTitle(item)
        }

        // A 16dp icon centred in this 20dp badge leaves 2dp of badge colour on each side.
        val size20dp = getAppDimens().value20dp
        // Padding comes before background, so the coloured 20dp square sits 8dp in from the top
        // and end edges, not flush with them.
        Box(
            modifier = Modifier
                .padding(top = size8dp, end = size8dp)
                .align(Alignment.TopEnd)
                .size(size20dp)
                .background(
                    brush = getAppColors().accent.secondary.defaultValue,
                    shape = RoundedCornerShape(getAppDimens().value4dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The tint recolours the drawable with the primary text and icon colour, whatever
            // colours the drawable itself has.
            Image(
                painter = painterResource(id = R.drawable.ic_movie_night_label),
                contentDescription = "",
                modifier = Modifier
                    .size(getAppDimens().value16dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(getAppColors().textAndIcons.primary),
            )
        }
    }
}
