/*
 * Maps domain entities to resolver parameters for the media engine. formMediaObject builds a
 * playable object, always with the trailer flag set, but only for a show or movie whose trailer
 * flag is exactly true, or for any channel. Every other input, including null and live events,
 * returns null. generateResolverObject only builds the parameters, also accepts LiveEvent, and
 * lets the caller choose the trailer flag.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams.ChannelResolverParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams.LiveEventResolverParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams.MovieResolverParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams.TvShowResolverParams
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.media_ui.players.MediaEngine

fun formMediaObject(item: BaseIdEntity?, sourceDataType: SourceDataType, mediaEngine: MediaEngine): TordanorMediaObject? {
    return when {
        // Because of == true, a null isTrailerExists counts as false and the item falls through to
        // null. The show path uses the MediaEngineImpl overload, so any other engine type throws
        // ClassCastException.
        item is TvShow && item.isTrailerExists == true -> (mediaEngine as MediaEngineImpl).generateTordanorMediaObject(
                TvShowResolverParams(null, item, null, sourceDataType, true, true), false
        )

        item is Movie && item.trailerPresent == true -> mediaEngine.generateTordanorMediaObject(
            MovieResolverParams(item, true, sourceDataType, true)
        )

        item is ChannelItem -> mediaEngine.generateTordanorMediaObject(
            ChannelResolverParams(
                item, sourceDataType, true
            )
        )

        else -> null
    }
}

/**
 * Example: a Movie with trailer false gives MovieResolverParams(item, false, sourceDataType,
 * true); null or an unknown type gives null.
 */
fun generateResolverObject(item: BaseIdEntity?, sourceDataType: SourceDataType, trailer: Boolean): TordanorMediaResolverParams? {
    return when (item) {
        is TvShow -> TvShowResolverParams(null, item, null, sourceDataType, trailer, true)
        is Movie -> MovieResolverParams(item, trailer, sourceDataType, true)
        is ChannelItem -> ChannelResolverParams(item, sourceDataType, true)
        is LiveEvent -> LiveEventResolverParams(item, sourceDataType, true)
        else -> null
    }
}
