/*
 * Room row for one TV show episode, keyed by episodeId and tied to its show by
 * episodeParentTvShowId, with season, display, image and watch-progress fields.
 */
package com.tordanor.android.data_db.db.vod.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only episodeId and episodeParentTvShowId are non-null; every other column may be null.
 */
@Entity(tableName = "tv_shows_episodes")
data class TvShowEpisodeDb(
    val episodeDisplayNumber: String?,
    val episodeWatched: Boolean?,
    val episodeReleaseTime: Int?,
    val episodeDirectors: String?,
    val episodeSortOrder: Int?,
    val episodeLength: String?,
    val episodeName: String?,
    val episodeDescription: String?,
    @PrimaryKey val episodeId: Int,
    val episodeStars: String?,
    val episodeResolution: String?,
    val episodeLandscapeImageUrl: String?,
    val episodePortraitImageUrl: String?,
    val episodeBackgroundImageUrl: String?,
    val episodeParentTvShowId: Int,
    val episodeParentSeasonId: Int?,
    val episodeWatchedTime: Long?,
    val episodeVideoDuration: Long?,
    val episodeLatestPosition: Long?,
    val episodeExternalId: String?,
)
