/*
 * Room row for one title in vod_table, keyed by id, holding catalogue details alongside viewing
 * state such as watched, latestPosition, isFavorite and their timestamps.
 */
package com.tordanor.android.data_db.db.vod.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column takes its Kotlin property name, so renaming a property changes the schema;
 * changeFavoriteStateDate defaults to 0L, not null.
 */
@Entity(tableName = "vod_table")
data class VodDb(
    @PrimaryKey val id: Int,
    val name: String,
    val orderType: String? = null,
    val year: Int? = null,
    val directors: String? = null,
    val length: String? = null,
    val description: String? = null,
    val stars: String? = null,
    val resolution: String? = null,
    val watched: Boolean = false,
    val price: Double? = null,
    val imageUrl: String? = null,
    val ageRatings: String? = null,
    val trailerPresent: Boolean = false,
    val latestPosition: Long? = null,
    val videoDuration: Long? = null,
    val update: Long? = null,
    val watched_date: Long? = null,
    val isFavorite: Boolean = false,
    val imageBackgroundUrl: String? = null,
    val imageHorisontalUrl: String? = null,
    val changeFavoriteStateDate: Long = 0L
)
