/*
 * Holds one movie's catalogue details together with per-viewer state that can change after
 * creation: playback position and duration, watched flag and date, favorite flag, free status,
 * price settings and purchase info. It plugs into the shared media types as video on demand, with
 * both media type and statistics type defaulting to the VOD values.
 */
package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.entity.PartnerAppData
import com.tordanor.android.base_core.domain.media.MediaEntity
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.MediaType

/**
 * Only id and name must be supplied, and every other field falls back to a default. Note that img
 * defaults to an empty string while most other optional fields default to null, and free defaults
 * to true. Because this is a data class, equals and hashCode include the var fields, so changing
 * latestPosition or isFavorite on an instance already stored in a hash-based set or map changes
 * its hash.
 */
data class Movie(
    override val id: Int,
    override val name: String,
    val img: String? = "",
    val description: String? = null,
    val length: String? = null,
    val ageRating: String? = null,
    val orderType: String? = null,
    val year: Int? = null,
    val directors: String? = null,
    val stars: String? = null,
    val resolution: String? = null,
    var watched: Boolean = false,
    val price: Double? = null,
    val trailerPresent: Boolean = false,
    var latestPosition: Long? = null,
    var videoDuration: Long? = null,
    var update: Long? = null,
    var imageBackgroundUrl: String? = null,
    var imageHorizontalUrl: String? = null,
    var watched_date: Long? = null,
    var isFavorite: Boolean = false,
    override val mediaType: MediaType = MediaType.Vod,
    override val mediaStatisticsType: MediaStatisticsType = MediaStatisticsType.VOD,
    val isBlockedByAcl: Boolean = false,
    val isLocked: Boolean = false,
    var free: Boolean = true,
    var priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    var externalId: String? = null,
    val partnerAppData: PartnerAppData? = null,
    val dolbyAtmosAvailable: Boolean = false
) : MediaEntity, Vod, BaseIdEntity
