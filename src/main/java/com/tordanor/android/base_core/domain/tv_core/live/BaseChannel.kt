/*
 * Holds the data for one live TV channel as a MediaEntity: identity, guide id and number, logo and
 * resolution, access flags, and pricing with purchase state.
 */
package com.tordanor.android.base_core.domain.tv_core.live

import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media.MediaEntity
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.MediaType

/**
 * Only id and locked must be given, and mediaType defaults to Chanel. The var fields can change
 * later, and a data class builds equals and hashCode from them, so changing one alters its hash
 * while it is stored.
 */
data class BaseChannel(
    val orderType: String? = null,
    val epgId: String? = null,
    val channelNumber: Int? = null,
    var liveRewind: Boolean? = null,
    override val name: String? = null,
    override val id: Int,
    val locked: Boolean,
    val resolution: String? = null,
    val logoUrl: String? = null,
    val isChatAllowed: Boolean = false,
    var lastUpdatedTime: String = "",
    override val mediaType: MediaType = MediaType.Chanel,
    override val mediaStatisticsType: MediaStatisticsType = MediaStatisticsType.TV,
    val isBlockedByAcl: Boolean = false,
    val free: Boolean = true,
    val priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    var isFavorite: Boolean = true,
    var externalId: String? = null,
    val dolbyAtmosAvailable: Boolean = false,
) : MediaEntity
