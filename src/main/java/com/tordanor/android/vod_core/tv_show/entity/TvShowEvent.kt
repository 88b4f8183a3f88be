package com.tordanor.android.vod_core.tv_show.entity

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

/**
 * The TV show use case's events to its view models.
 */
sealed class TvShowEvent : BaseEvent() {
    override val navItem: NavigationItems?
        get() = null

    /** The screen starts; pagingExpectedKeys holds the paging keys of its rows ("2") and shows ("1"). */
    data class StartEvent(val pagingExpectedKeys: Map<String, String?>) : TvShowEvent()

    data class RefreshSelectedTvShowEvent(val tvShow: TvShow?) : TvShowEvent()

    data class RefreshSelectedSeasonEvent(val season: TvShowSeason?) : TvShowEvent()

    data class RefreshSelectedEpisodeEvent(
        val episode: TvShowEpisode?,
        val oldEpisode: TvShowEpisode?,
        val mediaObject: TordanorMediaObject?,
    ) : TvShowEvent()
}
