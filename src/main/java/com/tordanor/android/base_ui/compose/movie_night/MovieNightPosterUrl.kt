package com.tordanor.android.base_ui.compose.movie_night

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.posterUrlForDisplayWidthPx

/**
 * The item's poster url for the orientation, in the smallest width that still covers the screen
 * width in pixels.
 */
@Composable
fun rememberMovieNightPosterUrlForScreen(movieNightItem: MovieNightItem, targetOrientation: PosterOrientation): String {
    val screenWidthPx = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    return remember(movieNightItem, targetOrientation, screenWidthPx) {
        posterUrlForDisplayWidthPx(movieNightItem, targetOrientation, screenWidthPx)
    }
}
