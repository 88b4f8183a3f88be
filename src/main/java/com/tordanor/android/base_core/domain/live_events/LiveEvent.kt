/*
 * Holds one live event: start and end times as strings, pricing and purchase data, poster URLs and
 * playback flags, with id and name supplied for BaseNameEntity.
 */
package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

/**
 * Only latestPosition, purchaseInfo and externalId are var, so they alone can change after
 * construction, and that also changes equals and hashCode.
 */
data class LiveEvent(
    val ageRatings: String? = null,
    val endTime: String? = null,
    val free: Boolean,
    override val id: Int,
    val locked: Boolean,
    override val name: String? = null,
    var latestPosition: Long? = null,
    val priceSettings: List<PriceSettings>? = null,
    var purchaseInfo: PurchaseInfo? = null,
    val startTime: String? = null,
    val status: LiveEventStatus? = null,
    val verticalPosterUrl: String? = null,
    val videoPosterUrl: String? = null,
    val description: String? = null,
    val liveRewind: Boolean = false,
    val recorded: Boolean = false,
    val recordAvailableToTime: String = "",
    var externalId: String? = null,
    val resolution: String? = null,
    val dolbyAtmosAvailable: Boolean? = false
) : BaseNameEntity
