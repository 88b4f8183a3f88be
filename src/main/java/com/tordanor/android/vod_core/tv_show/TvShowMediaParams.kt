package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams

/** The episode's (or, for a trailer, the show's) stream request. */
class TvShowRequestUrlParams(id: Int, val showId: Int, val seasonId: Int?, isTrailer: Boolean) : RequestUrlParams(id, isTrailer)

/** The playing position of an episode of a show and season. */
class TvShowPlayingDataParams(
    val showId: Int, val seasonId: Int?, id: Int, position: Long, duration: Long, isEnded: Boolean, isTrailer: Boolean,
) : PlayingDataParams(id, position, duration, false, false, position, isTrailer, isEnded)
