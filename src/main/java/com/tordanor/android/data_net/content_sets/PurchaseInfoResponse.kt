/*
 * Gson model of purchase state for content. contentPurchaseType is the only field declared
 * non-null, and the mapper uses it to choose between BOUGHT and RENTED.
 */
package com.tordanor.android.data_net.content_sets

import com.google.gson.annotations.SerializedName

data class PurchaseInfoResponse(
    @SerializedName("contentPurchaseType") val contentPurchaseType: String,
    @SerializedName("rentedUntil") val rentedUntil: String?,
    @SerializedName("purchasedSeasonsCount") val purchasedSeasonsCount: Int?,
    @SerializedName("purchasedEpisodesCount") val purchasedEpisodesCount: Int?,
    @SerializedName("partnerProductLink") val partnerProductLink: String?
)
