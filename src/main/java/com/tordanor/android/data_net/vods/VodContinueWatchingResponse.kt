/*
 * Holds one entry of a playback list as Gson parses it from JSON. Gson matches JSON keys to the
 * @SerializedName names, not to the Kotlin property names. Each entry records where playback
 * stopped, the content, season and show identifiers, image URLs and access flags. Price settings
 * are kept at four levels: the entry itself, its TV show, its season and its episode. It
 * implements MediaEntityResponse, so it can be passed wherever that type is expected.
 */
package com.tordanor.android.data_net.vods

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.base.entity.PartnerAppResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * The JSON keys are fixed by the annotations, so a property can be renamed without changing
 * parsing, as with favorite mapped to isFavorite. Gson fills fields by reflection and does not
 * check Kotlin nullability, so a missing contentType, length or contentName key can still leave
 * that field null. The season, show and pricing fields are declared nullable and may be absent.
 */
data class VodContinueWatchingResponse(
        @SerializedName("contentType")
        val contentType: String,
        @SerializedName("stoppedTime")
        val stoppedTime: Int,
        @SerializedName("contentId")
        val contentId: Int,
        @SerializedName("seasonId")
        val seasonId: Int?,
        @SerializedName("tvShowId")
        val tvShowId: Int?,
        @SerializedName("length")
        val length: String,
        @SerializedName("seasonName")
        val seasonName: String?,
        @SerializedName("tvShowName")
        val tvShowName: String?,
        @SerializedName("backgroundImageUrl")
        val backgroundImageUrl: String?,
        @SerializedName("landscapeImageUrl")
        val landscapeImageUrl: String?,
        @SerializedName("portraitImageUrl")
        val portraitImageUrl: String?,
        @SerializedName("contentName")
        val contentName: String,
        @SerializedName("seasonNumber")
        val seasonNumber: String?,
        @SerializedName("episodeNumber")
        val episodeNumber: String?,
        @SerializedName("isWithSeason")
        val isWithSeason: Boolean?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("favorite")
        val isFavorite: Boolean?,
        @SerializedName("seasonCount")
        val seasonCount: Int?,
        @SerializedName("year")
        val year: String?,
        @SerializedName("blockedByAcl")
        val isBlockedByAcl: Boolean?,
        @SerializedName("free")
        val free: Boolean?,
        @SerializedName("priceSettings")
        val priceSettings: List<PriceSettingsResponse>?,
        @SerializedName("tvShowPriceSettings")
        val tvShowPriceSettings: List<PriceSettingsResponse>?,
        @SerializedName("seasonPriceSettings")
        val seasonPriceSettings: List<PriceSettingsResponse>?,
        @SerializedName("episodePriceSettings")
        val episodePriceSettings: List<PriceSettingsResponse>?,
        @SerializedName("purchaseInfo")
        val purchaseInfo: PurchaseInfoResponse?,
        @SerializedName("locked")
        val isLocked: Boolean?,
        @SerializedName("ageRatings")
        val ageRatings: String?,
        @SerializedName("vertical")
        val isVertical: Boolean = false,
        @SerializedName("partnerApp")
        val partnerApp: PartnerAppResponse?,
        @SerializedName("dolbyAtmosAvailable")
        val dolbyAtmosAvailable: Boolean?,
) : MediaEntityResponse
