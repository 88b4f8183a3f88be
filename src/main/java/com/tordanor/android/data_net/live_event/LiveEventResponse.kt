/*
 * Holds a live event that Gson reads from JSON, and implements MediaEntityResponse so it can go
 * where that type is expected. Price settings and purchase info are nested response objects.
 * Start, end and record-availability times stay as raw strings, and nothing here parses them.
 */
package com.tordanor.android.data_net.live_event

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PriceSettingsResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

/**
 * Kotlin callers must pass id, externalId and resolution because they have no defaults, though
 * externalId and resolution may be null. The other fields default to null. The class has no
 * no-argument constructor, so Gson builds it without running these defaults. A missing "id" key
 * then leaves id at 0, and a missing string stays null.
 */
data class LiveEventResponse(
        @SerializedName("ageRatings")
        val ageRatings: String? = null,
        @SerializedName("endTime")
        val endTime: String? = null,
        @SerializedName("free")
        val free: Boolean? = null,
        @SerializedName("id")
        val id: Int,
        @SerializedName("locked")
        val locked: Boolean? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("priceSettings")
        val priceSettings: List<PriceSettingsResponse>? = null,
        @SerializedName("purchaseInfo")
        val purchaseInfo: PurchaseInfoResponse? = null,
        @SerializedName("startTime")
        val startTime: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("verticalPosterUrl")
        val verticalPosterUrl: String? = null,
        @SerializedName("videoPosterUrl")
        val videoPosterUrl: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("liveRewind")
        val liveRewind: Boolean? = null,
        @SerializedName("recorded")
        val recorded: Boolean? = null,
        @SerializedName("recordAvailableToTime")
        val recordAvailableToTime: String? = null,
        @SerializedName("externalId")
        val externalId: String?,
        @SerializedName("dolbyAtmosAvailable")
        val dolbyAtmosAvailable: Boolean? = null,
        @SerializedName("resolution")
        val resolution: String?
        ) : MediaEntityResponse
