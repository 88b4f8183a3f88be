/*
 * Holds one episode's display metadata, image URLs, playback progress and pricing. It is tied to
 * its show by the required showId and to a season by the nullable seasonId.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * This is a plain class, so equality is by reference. Watch progress, the watched and free flags,
 * the show, season and episode price settings, purchase info and externalId are vars, so they can
 * change after construction. free defaults to true and dolbyAtmosAvailable to false.
 */
class TvShowEpisode(
    val displayNumber: String? = null,
    var watched: Boolean? = null,
    val releaseTime: Int? = null,
    val directors: String? = null,
    val sortOrder: Int? = null,
    val length: String? = null,
    override val name: String? = null,
    val description: String? = null,
    override val id: Int,
    val stars: String? = null,
    val resolution: String? = null,
    val landscapeImageUrl: String? = null,
    val portraitImageUrl: String? = null,
    val backgroundImageUrl: String? = null,
    var watchedTime: Long? = null,
    var videoDuration: Long? = null,
    var latestPosition: Long? = null,
    var free: Boolean = true,
    var tvShowPriceSettings: List<PriceSettings>? = null,
    var seasonPriceSettings: List<PriceSettings>? = null,
    var episodePriceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    var externalId: String? = null,
    val showId: Int,
    val seasonId: Int?,
    val dolbyAtmosAvailable: Boolean = false,
) : BaseNameEntity
