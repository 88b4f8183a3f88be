/*
 * Describes one banner content item as the server returns it: a flat record whose properties Gson
 * fills from the JSON keys named in each @SerializedName. It holds fields for several kinds of
 * media in one shape, such as seasons and episodes, channel number and EPG id, and subcategories.
 * Most fields are nullable, and a key missing from an item leaves its field null. The class
 * implements MediaEntityResponse, so it can be passed wherever that type is expected.
 */
package com.tordanor.android.data_net.banners.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.base.entity.PartnerAppResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse
import com.tordanor.android.data_net.vods.OnDemandCategoryResponse

/**
 * Some Kotlin names differ from their JSON keys: "blockedByAcl" fills isBlockedByAcl and
 * "vertical" fills isShorts. Keys that look alike are separate and are read independently, with
 * nothing merging them; examples are withSeason and isWithSeason, or trailerExists,
 * isTrailerExists and trailerPresent. The non-null Boolean properties isBlockedByAcl, isShorts and
 * favorite read as false when their key is missing. Only imageBackgroundUrl, imageHorizontalUrl
 * and favorite are var, so only those three can change after parsing, for example to mark an item
 * as a favorite without building a new object.
 */
data class BannerContentItemResponse(

    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("directors") val directors: String? = null,
    @SerializedName("stars") val stars: String? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("ageRatings") val ageRatings: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("landscapeImageUrl") val landscapeImageUrl: String? = null,
    @SerializedName("portraitImageUrl") val portraitImageUrl: String? = null,
    @SerializedName("backgroundImageUrl") val backgroundImageUrl: String? = null,

    @SerializedName("imageBackgroundUrl") var imageBackgroundUrl: String? = null,
    @SerializedName("imageHorizontalUrl") var imageHorizontalUrl: String? = null,
    @SerializedName("length") val length: String? = null,
    @SerializedName("resolution") val resolution: String? = null,
    @SerializedName("orderType") val orderType: String? = null,
    @SerializedName("trailerPresent") val trailerPresent: Boolean? = null,
    @SerializedName("isWithSeason") val isWithSeason: Boolean? = null,
    @SerializedName("isTrailerExists") val isTrailerExists: Boolean? = null,
    @SerializedName("available") val available: Boolean? = null,
    @SerializedName("watched") val watched: Boolean? = null,
    @SerializedName("purchased") val purchased: Boolean? = null,
    @SerializedName("downloadable") val downloadable: Boolean? = null,

    @SerializedName("updated") val updated: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("seasonCount") val seasonCount: Int? = null,
    @SerializedName("episodeCount") val episodeCount: Int? = null,
    @SerializedName("withSeason") val withSeason: Boolean? = null,
    @SerializedName("trailerExists") val trailerExists: Boolean? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("epgId") val epgId: String? = null,
    @SerializedName("channelNumber") val channelNumber: Int? = null,
    @SerializedName("locked") val locked: Boolean? = null,
    @SerializedName("liveRewind") val liveRewind: Boolean? = null,
    @SerializedName("categoryIds") val categoryIds: List<Int>? = null,
    @SerializedName("sortOrder") val sortOrder: Int? = null,
    @SerializedName("subCategories") val subCategories: List<OnDemandCategoryResponse>? = null,

    @SerializedName("tvShowQuantity") val tvShowQuantity: Int? = null,
    @SerializedName("blockedByAcl") val isBlockedByAcl: Boolean = false,

    @SerializedName("stoppedTime") val stoppedTime: Long? = null,
    @SerializedName("favorite") var favorite: Boolean = false,

    @SerializedName("free") val free: Boolean?,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>?,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("vertical") val isShorts: Boolean = false,
    @SerializedName("partnerApp") val partnerApp: PartnerAppResponse?,
    @SerializedName("dolbyAtmosAvailable") val dolbyAtmosAvailable: Boolean?,

    ) : MediaEntityResponse
