/*
 * Nullable image strings for light-theme, dark-theme and white variants.
 */
package com.tordanor.android.base_core.domain.movie_night

data class ServiceImageSet(
    val lightThemeImage: String?,
    val darkThemeImage: String?,
    val whiteImage: String?,
)
