/*
 * Queues loads of every streaming service's light and dark theme images on a Coil loader, so
 * fetching starts before they are shown; nothing waits for the loads to finish.
 */
package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import android.content.Context

import coil3.ImageLoader
import coil3.request.ImageRequest

import com.tordanor.android.base_core.domain.movie_night.MovieNightItem

internal fun enqueueServiceImages(
    movieNightItem: MovieNightItem,
    loader: ImageLoader,
    context: Context
) {
    // A null options list queues nothing, and options that share a service queue its images again.
    movieNightItem.streamingOptions?.forEach {
        it.service.imageSet?.lightThemeImage?.let { lightImage ->
            val request = ImageRequest.Builder(context)
                .data(lightImage)
                .build()
            loader.enqueue(request)
        }
        it.service.imageSet?.darkThemeImage?.let { darkImage ->
            val request = ImageRequest.Builder(context)
                .data(darkImage)
                .build()
            loader.enqueue(request)
        }
    }
}
