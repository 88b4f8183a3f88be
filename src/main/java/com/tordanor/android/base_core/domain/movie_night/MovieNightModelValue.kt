/*
 * Pairs a movie-night model snapshot with the Event that accompanies it.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.Event

data class MovieNightModelValue(
    val model: MovieNightModel,
    val event: Event,
)
