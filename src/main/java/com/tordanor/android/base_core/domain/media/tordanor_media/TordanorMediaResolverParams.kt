/*
 * Bundles the inputs needed to resolve one playable item into a sealed set of cases, one per
 * content kind. Every case carries the item, an autoplay flag, a trailer flag and a source data
 * type, and hands the same values to the base constructor. Code receiving the base type can branch
 * exhaustively over the cases.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

/**
 * The item is nullable here only so that the TV show case can omit an episode.
 */
sealed class TordanorMediaResolverParams(
    open val item: BaseNameEntity?,
    open val defaultPlayWhenReady: Boolean,
    open val isTrailer: Boolean,
    open val type: SourceDataType
) {

    /**
     * Only the show is required; the episode and season may be null, and the trailer flag is taken
     * from the caller.
     */
    data class TvShowResolverParams(
        override val item: TvShowEpisode?,
        val show: TvShow,
        val season: TvShowSeason?,
        override val type: SourceDataType,
        override val isTrailer: Boolean,
        override val defaultPlayWhenReady: Boolean
    ) : TordanorMediaResolverParams(item,defaultPlayWhenReady,isTrailer,type)

    data class MovieResolverParams(
        override val item: Movie,
        override val isTrailer: Boolean,
        override val type: SourceDataType,
        override val defaultPlayWhenReady: Boolean
    ) : TordanorMediaResolverParams(item,defaultPlayWhenReady,isTrailer,type)

    /**
     * This case has no trailer flag of its own, so isTrailer always reads false; the catchup is
     * kept alongside its programme.
     */
    data class CatchupResolverParams(
        override val item: CatchupProgramme,
        override val type: SourceDataType,
        override val defaultPlayWhenReady: Boolean,
        val catchup: Catchup
    ) : TordanorMediaResolverParams(item,defaultPlayWhenReady,false,type)

    /**
     * isTrailer is fixed to false here and in the live event case.
     */
    data class ChannelResolverParams(
        override val item: ChannelItem,
        override val type: SourceDataType,
        override val defaultPlayWhenReady: Boolean
    ) : TordanorMediaResolverParams(item,defaultPlayWhenReady,false,type)

    data class LiveEventResolverParams(
        override val item: LiveEvent,
        override val type: SourceDataType,
        override val defaultPlayWhenReady: Boolean
    ) : TordanorMediaResolverParams(item,defaultPlayWhenReady,false,type)
}
