package com.tordanor.android.base_core.domain.movie_night

/**
 * A genre of a movie night item.
 */
data class Genre(
    val id: String,
    val name: String,
)
