/*
 * Room row for one season in vod_season_table, keyed by id and linked to its show only through the
 * plain integer parent_show_id.
 */
package com.tordanor.android.data_db.db.vod.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vod_season_table")
data class TvShowSeasonDb(
    @ColumnInfo("display_number") val seasonDisplayNumber: String? = null,
    val seasonYear: Int? = null,
    val seasonDirectors: String? = null,
    @ColumnInfo("order") val seasonSortOrder: Int? = null,
    @ColumnInfo(name = "name") val seasonName: String,
    val seasonDescription: String? = null,
    @PrimaryKey val id: Int,
    val seasonStars: String? = null,
    @ColumnInfo("parent_show_id") val seasonParentShowId: Int
)
