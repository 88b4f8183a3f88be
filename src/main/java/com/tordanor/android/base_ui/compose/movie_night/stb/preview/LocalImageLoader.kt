package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import androidx.compose.runtime.compositionLocalOf
import coil3.ImageLoader

/** The image loader (with the SVG decoder for service logos) that the streaming options dialog hands down. */
val LocalImageLoader = compositionLocalOf<ImageLoader?> { null }
