/*
 * Describes what the TV show player is given to play.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue

/**
 * Player input: the selected season, show and episode (each may be null), the source type and the
 * show's environment state. Equality compares all five fields.
 */
data class TvShowPlayerParams(
    val season: TvShowSeason?,
    val show: TvShow?,
    val episode: TvShowEpisode?,
    val type: SourceDataType,
    val selectedShowEnvironment: TvShowEnvironmentStateValue?,
) : InternalFeatureParams
