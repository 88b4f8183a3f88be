/*
 * Gson model of a channel summary: its identity, name and logo, access flags, pricing and purchase
 * details, favourite flag and channel number.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Five fields have no default (id, locked, free, priceSettings and purchaseInfo), so Kotlin
 * generates no no-arg constructor. The false and 0 defaults equal the JVM zero values, so an
 * absent key reads the same either way.
 */
data class SimpleChannelResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("locked") val locked: Boolean,
    @SerializedName("blockedByAcl") val isBlockedByAcl: Boolean = false,
    @SerializedName("free") val free: Boolean?,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>?,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
    @SerializedName("favorite") val isFavorite: Boolean = false,
    @SerializedName("channelNumber") val channelNumber: Int = 0,
)
