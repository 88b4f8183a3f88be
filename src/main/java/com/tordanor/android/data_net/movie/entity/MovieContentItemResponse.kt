/*
 * Describes one movie item as received in JSON and read by Gson, whose SerializedName keys tie
 * each property to a JSON field. It implements MediaEntityResponse, so it can be passed wherever
 * that type is expected. Only name and id are declared non-null; every other property may be null
 * or carries a default value.
 */
package com.tordanor.android.data_net.movie.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.base.entity.PartnerAppResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Not every parameter has a default, so Kotlin generates no no-argument constructor. Gson then
 * creates the object without calling the constructor, so defaults such as favorite = false or the
 * true ACL flags are not applied when a key is absent from the JSON. For the same reason, name or
 * id may still end up null at runtime.
 */
data class MovieContentItemResponse(
    @SerializedName("orderType") val orderType: String? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("directors") val directors: String? = null,
    @SerializedName("length") val length: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("stars") val stars: String? = null,
    @SerializedName("resolution") val resolution: String? = null,
    @SerializedName("resolution2") val resolution2: String? = null,
    @SerializedName("watched") val watched: Boolean? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: Int,
    @SerializedName("ageRatings") val ageRatings: String? = null,
    @SerializedName("updated") val updated: String? = null,
    @SerializedName("trailerPresent") val trailerPresent: Boolean? = null,
    @SerializedName("imageBackgroundUrl") var imageBackgroundUrl: String? = null,
    @SerializedName("imageHorizontalUrl") var imageHorizontalUrl: String? = null,
    @SerializedName("favorite") var favorite: Boolean = false,
    // JSON "blockedByAcl" lands here; isBlockedByAcl below is not mapped to JSON
    @SerializedName("blockedByAcl") val crutchForAclVariable: Boolean = true,
    val isBlockedByAcl: Boolean = true,
    @SerializedName("stoppedTime") val stoppedTime: Long? = null,
    @SerializedName("free") val free: Boolean?,
    @SerializedName("locked") val isLocked: Boolean? = null,
    @SerializedName("priceSettings") val priceSettings: List<PriceSettingsResponse>?,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("partnerApp") val partnerApp: PartnerAppResponse?,
    @SerializedName("dolbyAtmosAvailable") val dolbyAtmosAvailable: Boolean?
) : MediaEntityResponse
