/*
 * Pairs a required language with a region that may be null.
 */
package com.tordanor.android.base_core.domain.movie_night

data class MovieNightLocale(
    val language: String,
    val region: String?,
)
