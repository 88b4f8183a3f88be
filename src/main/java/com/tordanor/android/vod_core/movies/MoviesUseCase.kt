package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl

internal suspend fun MoviesUseCase.updateLatestPositionData(trailer: Boolean, currentPlaybackPosition: Long, duration: Long, doAfter: (suspend () -> Unit)?, movieId: Int, isEnded: Boolean) {
    when (trailer) {
        true -> model.setTrailerPosirion(currentPlaybackPosition)
        else -> {
            // With zero duration there is no length to compare progress against, so nothing is
            // saved.
            if (!AppConfigProvider.config.isGuestMode && duration != 0L) {
                val selectedMovie = run overridesearch@{
                    var movie = model.selectedMovie
                    if (movie != null && movie.id == movieId) {
                        return@overridesearch movie
                    }
                    movie = null
                    // The loop does not break, so if several paging lists hold the movie, the
                    // match from the last entry iterated is used.
                    for (entry in pagingEngine.pagingObjectsStorage.entries) {
                        val result = entry.value.dataList.firstOrNull { it is Movie && it.id == movieId }
                        if (result is Movie) {
                            movie = result
                        }
                    }
                    movie
                }
                val progress = selectedMovie?.latestPosition ?: 0L
                val isProgressNew = progress < duration
                selectedMovie?.let {
                    when (isEnded) {
                        true -> {
                            if (isProgressNew) {
                                // An ended movie is saved at position 0, so the next playback
                                // starts from the beginning.
                                doSaveMoviePlayingPosition(0, duration, it)
                                it.isWatched = true
                                // Mark the movie as watched in every cached content list, then on the server
                                val id = it.id
                                val repositoryImpl = repository as VodRepositoryImpl
                                for (categoryCache in repositoryImpl.movieCache.values) {
                                    for (content in categoryCache.values) {
                                        content.content?.firstOrNull { movie -> movie.id == id }?.isWatched = true
                                    }
                                }
                                repositoryImpl.netDataSource.api.markMovieAsWatched(id)
                            }
                        }
                        else -> {
                            // Saves only after the first minute (60000 ms) or when the user has
                            // rewound before the stored progress, so a brief start does not
                            // overwrite earlier progress.
                            if (currentPlaybackPosition > 60000 || currentPlaybackPosition < progress) {
                                doSaveMoviePlayingPosition(currentPlaybackPosition, duration, it)
                            }
                        }
                    }
                }

            }
        }
    }
    // doAfter runs on every path, including trailers, guest mode and zero duration.
    if (doAfter != null) {
        doAfter()
    }
}
