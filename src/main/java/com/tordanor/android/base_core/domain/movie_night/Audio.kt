/*
 * Describes an audio track by required language and optional region.
 */
package com.tordanor.android.base_core.domain.movie_night

data class Audio(
    val language: String,
    val region: String?,
)
