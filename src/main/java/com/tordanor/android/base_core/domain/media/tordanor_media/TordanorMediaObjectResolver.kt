package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

/**
 * Sealed, so an exhaustive when must handle each of the five media kinds; each case wraps what its
 * use case registers: a builder for channels and catchups, the live-event lookup and builder, a movie's builder
 * with its resume position and an episode's builder with the tv-show episode check.
 */
sealed class TordanorMediaObjectResolver {
    /**
     * Data class equality compares the wrapped function, which for lambdas is by reference.
     */
    data class ChannelMediaObjectResolver(val action: (ChannelItem) -> TordanorMediaObject) : TordanorMediaObjectResolver()
    data class LiveEventMediaObjectResolver(val getLiveEventById: suspend (Int) -> LiveEvent?, val action: (LiveEvent, SourceDataType) -> TordanorMediaObject) : TordanorMediaObjectResolver()
    data class CatchupMediaObjectResolver(val action: (CatchupProgramme, Catchup) -> TordanorMediaObject) : TordanorMediaObjectResolver()
    data class MovieMediaObjectResolver(val build: (Movie, Boolean) -> TordanorMediaObject?, val action: () -> Long) : TordanorMediaObjectResolver()
    data class TvShowMediaObjectResolver(
        val build: (TordanorMediaResolverParams.TvShowResolverParams) -> TordanorMediaObject?,
        val action: (Int) -> Boolean,
    ) : TordanorMediaObjectResolver()
}
