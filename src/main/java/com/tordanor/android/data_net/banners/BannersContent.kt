/*
 * Models one banner bundle in a carousel. It holds a sort order, separate banner image URLs for
 * mobile, tablet and TV, an optional link and a locked flag.
 */
package com.tordanor.android.data_net.banners

import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.data_net.banners.entity.BannerContentItemResponse
import com.tordanor.android.data_net.movie.entity.MovieContentItemResponse
import com.tordanor.android.data_net.tv.entity.TvChannelsResponse
import com.tordanor.android.data_net.tv_shows.entity.TvShowItemResponse

/**
 * Only the id, sortOrder and locked fields are non-null. The content, movie, tvShow, channel and
 * priceSettings fields default to null, so callers must null-check whichever payload they read.
 */
data class BannersContent(
    val bannerBundleId: Int,
    val sortOrder: Int,
    val contentType: String?,
    val resourceType: String?,
    val mobileBannerUrl: String?,
    val tabletBannerUrl: String?,
    val tvBannerUrl: String?,
    val content: BannerContentItemResponse? = null,
    val link: String?,
    val locked: Boolean,
    val movie: MovieContentItemResponse? = null,
    val tvShow: TvShowItemResponse? = null,
    val channel: TvChannelsResponse? = null,
    val priceSettings: List<PriceSettings>? = null,
)
