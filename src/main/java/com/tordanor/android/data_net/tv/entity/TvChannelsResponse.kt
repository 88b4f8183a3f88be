/*
 * Describes one TV channel as read from JSON, with Gson mapping each key to a property through
 * @SerializedName. It carries listing data, access flags, pricing and purchase details, and
 * implements MediaEntityResponse so code written for that type can also handle channels.
 */
package com.tordanor.android.data_net.tv.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * A Kotlin caller must pass id, free, priceSettings, purchaseInfo and externalId, because only
 * these have no default; id is the only non-nullable Int. The JSON keys chatAllowed, blockedByAcl
 * and favorite fill isChatAllowed, isBlockedByAcl and isFavorite, and the last two are non-null
 * Booleans that default to false.
 */
data class TvChannelsResponse(
    @SerializedName("orderType") val orderType: String? = null,
    @SerializedName("categoryIds") val categoryIds: List<Int>? = null,
    @SerializedName("epgId") val epgId: String? = null,
    @SerializedName("channelNumber") val channelNumber: Int? = null,
    @SerializedName("liveRewind") val liveRewind: Boolean? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int,
    @SerializedName("locked") val locked: Boolean? = null,
    @SerializedName("resolution") val resolution: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("chatAllowed") val isChatAllowed: Boolean? = false,
    @SerializedName("updated") val updated: String? = null,
    @SerializedName("blockedByAcl") val isBlockedByAcl: Boolean = false,
    @SerializedName("free") val free: Boolean?,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>?,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
    @SerializedName("favorite") val isFavorite: Boolean = false,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("dolbyAtmosAvailable") val dolbyAtmosAvailable: Boolean? = null
) : MediaEntityResponse
