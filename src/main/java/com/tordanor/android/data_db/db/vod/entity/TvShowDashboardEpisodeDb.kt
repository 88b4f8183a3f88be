/*
 * Pairs an episode with its show and season, either of which may be null.
 */
package com.tordanor.android.data_db.db.vod.entity

data class TvShowDashboardEpisodeDb constructor(var episode: TvShowEpisodeDb, var tvShow: TvShowDb? = null, var season: TvShowSeasonDb? = null)
