/*
 * Holds one TV show as it arrives in a JSON response. Each property is bound to its JSON key
 * through Gson's SerializedName, so renaming a Kotlin property does not change the keys that are
 * read. Only name, id and dolbyAtmosAvailable are non-null and have no default. All other
 * properties are nullable or have a default. Price settings and purchase info are nested response
 * types, and the class also implements MediaEntityResponse.
 */
package com.tordanor.android.data_net.tv_shows.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Four boolean keys get an is prefix on the Kotlin side: favorite, blockedByAcl, locked and
 * vertical become isFavorite, isBlockedByAcl, isLocked and isVertical. Code must use the prefixed
 * names, while the JSON keys stay unprefixed. isTrailerExists and isWithSeason keep their JSON
 * names. When built from Kotlin, seasonCount and episodeCount default to 0, and the favorite,
 * blocked and vertical flags default to false. Directors and stars are single strings, not lists.
 */
data class TvShowItemResponse(@SerializedName("landscapeImageUrl") val landscapeImageUrl: String? = null,
                              @SerializedName("isTrailerExists") val isTrailerExists: Boolean? = null,
                              @SerializedName("year") val year: Int? = null,
                              @SerializedName("portraitImageUrl") val portraitImageUrl: String? = null,
                              @SerializedName("directors") val directors: String? = null,
                              @SerializedName("name") val name: String,
                              @SerializedName("description") val description: String? = null,
                              @SerializedName("ageRatings") val ageRatings: String? = null,
                              @SerializedName("id") val id: Int,
                              @SerializedName("stars") val stars: String? = null,
                              @SerializedName("isWithSeason") val isWithSeason: Boolean? = null,
                              @SerializedName("backgroundImageUrl") val backgroundImageUrl: String? = null,
                              @SerializedName("seasonCount") val seasonCount: Int = 0,
                              @SerializedName("episodeCount") val episodeCount: Int = 0,
                              @SerializedName("updated") val updated: String? = null,
                              @SerializedName("favorite") val isFavorite: Boolean = false,
                              @SerializedName("blockedByAcl") val isBlockedByAcl: Boolean = false,
                              @SerializedName("free") val free: Boolean?,
                              @SerializedName("locked") val isLocked: Boolean? = null,
                              @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>?,
                              @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
                              @SerializedName("externalId") val externalId: String?,
                              @SerializedName("vertical") val isVertical: Boolean = false,
                              @SerializedName("dolbyAtmosAvailable") val dolbyAtmosAvailable: Boolean,
                              @SerializedName("resolution") val resolution: String?)
    : MediaEntityResponse
