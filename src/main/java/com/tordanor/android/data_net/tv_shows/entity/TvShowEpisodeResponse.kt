/*
 * Holds one TV show episode as received from the network, with Gson mapping each property to the
 * JSON key named in its SerializedName annotation. The class implements MediaEntityResponse, so an
 * episode can be passed wherever that interface is expected.
 */
package com.tordanor.android.data_net.tv_shows.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Only id and stoppedTime are non-null, and stoppedTime defaults to 0. Neither id nor the last
 * seven parameters have defaults, so Kotlin code that builds an instance must pass them all.
 * Prices stay in three separate lists, one each for show, season and episode.
 */
data class TvShowEpisodeResponse(
    @SerializedName("displayNumber") val displayNumber: String? = null,
    @SerializedName("watched") val watched: Boolean? = null,
    @SerializedName("releaseTime") val releaseTime: Int? = null,
    @SerializedName("directors") val directors: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int? = null,
    @SerializedName("length") val length: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("id") val id: Int,
    @SerializedName("stars") val stars: String? = null,
    @SerializedName("resolution") val resolution: String? = null,
    @SerializedName("landscapeImageUrl") val landscapeImageUrl: String? = null,
    @SerializedName("portraitImageUrl") val portraitImageUrl: String? = null,
    @SerializedName("backgroundImageUrl") val backgroundImageUrl: String? = null,

    @SerializedName("stoppedTime") val stoppedTime: Int = 0,
    @SerializedName("free") val free: Boolean?,
    @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse?,
    @SerializedName("tvShowPriceSettings") val tvShowPriceSettings: List<PriceSettingsResponse>?,
    @SerializedName("seasonPriceSettings") val seasonPriceSettings: List<PriceSettingsResponse>?,
    @SerializedName("episodePriceSettings") val episodePriceSettings: List<PriceSettingsResponse>?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("dolbyAtmosAvailable") val dolbyAtmosAvailable: Boolean?,
) : MediaEntityResponse
