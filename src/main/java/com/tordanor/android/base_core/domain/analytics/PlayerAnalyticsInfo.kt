/*
 * An immutable holder for one played item's details: every field is required and non-null except
 * contentUrl, and the season, episode and both timestamps are plain strings.
 */
package com.tordanor.android.base_core.domain.analytics

data class PlayerAnalyticsInfo(
    val contentOpenFrom: String,
    val isTrailer: Boolean,
    val contentProgram: String,
    val isRewind: Boolean,
    val itemId: String,
    val itemName: String,
    val contentUrl: String?,
    val contentType: AnalyticsContentType,
    val season: String,
    val episode: String,
    val star: String,
    val director: String,
    val startTimestamp: String,
    val endTimestamp: String,
)
