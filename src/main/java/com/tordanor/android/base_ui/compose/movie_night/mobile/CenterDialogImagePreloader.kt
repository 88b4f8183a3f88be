/*
 * Queues background loads through the given Coil ImageLoader for the light and dark theme images
 * of every streaming option of one show. Later loads of the same URLs can then come from the
 * loader's cache.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import coil3.ImageLoader

import com.tordanor.android.base_core.domain.movie_night.MovieNightItem

internal class CenterDialogImagePreloader(private val show: MovieNightItem, private val imageLoader: ImageLoader, private val context: android.content.Context) {
    operator fun invoke() {
        // A null streamingOptions list queues nothing, and options whose service has no imageSet
        // are skipped.
        show.streamingOptions?.forEach { option ->
            option.service.imageSet?.lightThemeImage?.let { url ->
                val request = coil3.request.ImageRequest.Builder(context)
                    .data(url)
                    .build()
                imageLoader.enqueue(request)
            }

            // Queued separately from the light image, so each option adds zero, one or two
            // requests.
            option.service.imageSet?.darkThemeImage?.let { url ->
                val request = coil3.request.ImageRequest.Builder(context)
                    .data(url)
                    .build()
                imageLoader.enqueue(request)
            }
        }
    }
}
