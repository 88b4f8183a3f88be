/*
 * Holds a TV show's details; only name, id, seasonCount and episodeCount must be given, and every
 * other field has a default.
 */
package com.tordanor.android.data_db.db.vod.entity

data class TvShowDb constructor(
    val landscapeImageUrl: String? = null,
    val isTrailerExists: Boolean? = null,
    val year: Int? = null,
    val portraitImageUrl: String? = null,
    val directors: String? = null,
    val name: String,
    val description: String? = null,
    val ageRatings: String? = null,
    val id: Int,
    val stars: String? = null,
    val isWithSeason: Boolean? = null,
    val backgroundImageUrl: String? = null,
    var isFavorite: Boolean = false,
    val changeFavoriteStateDate: Long = 0L,
    val seasonCount: Int,
    val episodeCount: Int,
)
