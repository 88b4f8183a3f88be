/*
 * Describes the JSON shape of one partner product, parsed by Gson and turned into a
 * PartnerProductItem by the mapper's transform. Every field but id defaults to null. Price
 * settings are already domain types. Purchase info is left in response form for the mapper to
 * convert.
 */
package com.tordanor.android.data_net.partners_content

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.data_net.base.entity.MediaEntityResponse
import com.tordanor.android.data_net.content_sets.PurchaseInfoResponse

data class PartnersProductResponse(
        @SerializedName("id") val id: Int,
        @SerializedName("externalId") val externalId: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("externalProductId") val externalProductId: String? = null,
        @SerializedName("verticalImageUrl") val verticalImageUrl: String? = null,
        @SerializedName("coverImageUrl") val coverImageUrl: String? = null,
        @SerializedName("partnerProvider") val partnerProvider: String? = null,
        @SerializedName("partnersProgramType") val partnersProgramType: String? = null,
        @SerializedName("free") val isFree: Boolean? = null,
        @SerializedName("isActive") val isActive: Boolean? = null,
        @SerializedName("priceSettings") val priceSettings: List<PriceSettings>? = null,
        @SerializedName("purchaseInfo") val purchaseInfo: PurchaseInfoResponse? = null,
) : MediaEntityResponse
