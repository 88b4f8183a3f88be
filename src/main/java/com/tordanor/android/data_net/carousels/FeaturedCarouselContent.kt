/*
 * Describes one item of a featured carousel as parsed by Gson. The mapper reads just one of the
 * three optional payloads, picked by the parent carousel's type rather than by contentType.
 */
package com.tordanor.android.data_net.carousels

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse

/**
 * The JSON key "vod" fills the movie property, and order is passed through unchanged without any
 * sorting.
 */
data class FeaturedCarouselContent(
    @SerializedName("contentItemId") val contentItemId: Int,
    @SerializedName("order") val order: Int,
    @SerializedName("contentType") val contentType: String,
    @SerializedName("vod") val movie: MovieContentItemResponse? = null,
    @SerializedName("tvShow") val tvShow: TvShowItemResponse? = null,
    @SerializedName("channel") val channel: TvChannelsResponse? = null
)
