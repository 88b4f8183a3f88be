package com.tordanor.android.base_core.domain.movie_night

/**
 * A genre of a movie-night search result.
 */
data class Genre(val name: String)
