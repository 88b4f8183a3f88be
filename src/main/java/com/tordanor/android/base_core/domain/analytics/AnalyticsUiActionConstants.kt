/*
 * Holds public string values for UI-action analytics fields, grouped by prefix into content types,
 * element names, element types, a feature identifier and the action name.
 */
package com.tordanor.android.base_core.domain.analytics

const val uiActionContentTypeTv = "tv"
const val uiActionContentTypeVod = "vod"
const val uiActionElementNameMovieNightPoster = "movie_of_the_night_poster"
const val uiActionElementNameProviderButton = "provider_button"
const val uiActionElementNameStreamingOptions = "streaming_options"
const val uiActionElementTypeButton = "button"
const val uiActionElementTypePoster = "poster"
const val uiActionFeatureIdentifierMovieNight = "movie_of_the_night"
const val uiActionNameTap = "tap"
