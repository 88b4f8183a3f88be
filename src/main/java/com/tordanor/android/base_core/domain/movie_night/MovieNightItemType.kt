/*
 * Classifies movie night items; the placeholder item uses UNKNOWN.
 */
package com.tordanor.android.base_core.domain.movie_night

enum class MovieNightItemType {
    MOVIE,
    SERIES,
    UNKNOWN;
}
