/*
 * Holds one TV show season decoded from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. The class is typed as a MediaEntityResponse, so it can travel with
 * other media entities.
 */
package com.tordanor.android.data_net.tv_shows.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Only name and id are declared non-null, so callers must handle every other field being absent.
 * Pricing arrives as two separate lists, one at show level and one at season level, next to an
 * optional free flag and purchaseInfo.
 */
data class TvShowSeasonResponse(
        @SerializedName("displayNumber") val displayNumber: String? = null,
        @SerializedName("year") val year: Int? = null,
        @SerializedName("directors") val directors: String? = null,
        @SerializedName("sortOrder") val sortOrder: Int? = null,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String? = null,
        @SerializedName("id") val id: Int,
        @SerializedName("stars") val stars: String? = null,
        @SerializedName("episodeCount") val episodeCount: Int? = null,
        @SerializedName("free") val free: Boolean?,
        @SerializedName("tvShowPriceSettings") val tvShowPriceSettings: List<PriceSettingsResponse>?,
        @SerializedName("seasonPriceSettings") val seasonPriceSettings: List<PriceSettingsResponse>?,
        @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
        @SerializedName("externalId") val externalId: String?
) : MediaEntityResponse
