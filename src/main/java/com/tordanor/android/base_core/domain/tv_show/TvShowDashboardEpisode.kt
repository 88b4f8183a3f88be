/*
 * Pairs a required episode with an optional season and show, plus its own id and name, as a Vod
 * item.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.movie.Vod

data class TvShowDashboardEpisode(
    val season: TvShowSeason?,
    val tvShow: TvShow?,
    val episode: TvShowEpisode,
    override val id: Int,
    override val name: String
) : Vod, BaseNameEntity
