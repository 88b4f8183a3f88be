/*
 * Describes a banner carousel: its banner bundles, plus an auto-scroll flag and an auto-scroll
 * interval value.
 */
package com.tordanor.android.data_net.banners

data class Banners(
    val bannerCarouselId: Int,
    val type: String,
    val bannerBundles: List<BannersContent>,
    val autoScrollEnabled: Boolean,
    val autoScrollIn: Int
)
