/*
 * Pairs a subtitle track's locale with whether it is closed captions.
 */
package com.tordanor.android.base_core.domain.movie_night

data class Subtitle(
        val closedCaptions: Boolean,
        val movieNightLocale: MovieNightLocale
)
