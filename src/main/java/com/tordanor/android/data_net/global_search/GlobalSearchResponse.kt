/*
 * Describes the global search reply read by Gson, each property bound to the JSON key in its
 * annotation. Live events, TV shows and VODs share the ContentResponse wrapper with their own item
 * types, while TV channels map straight to the domain GlobalContent type.
 */
package com.tordanor.android.data_net.global_search

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.global_search.GlobalContent
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.base.entity.ContentResponse
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse

/**
 * Only live events and TV channels are declared nullable.
 */
data class GlobalSearchResponse(
    @SerializedName("liveEvents")
    val liveEvents: ContentResponse<LiveEventResponse>?,
    @SerializedName("tvChannels")
    val tvChannels: GlobalContent<BaseChannel>?,
    @SerializedName("tvShows")
    val tvShows: ContentResponse<TvShowItemResponse>,
    @SerializedName("vods")
    val vods: ContentResponse<MovieContentItemResponse>,
)
