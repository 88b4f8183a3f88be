/*
 * Gson model of one price setting with every field nullable. The JSON key "bundle" is read into
 * contentSet. The mapper turns null id and period length into 0 and null price and currency into
 * empty strings.
 */
package com.tordanor.android.data_net.content_sets

import com.google.gson.annotations.SerializedName

data class PriceSettingsResponse(
    @SerializedName("priceSettingsId") val priceSettingsId: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("contentItemExternalId") val contentItemExternalId: String?,
    @SerializedName("paymentMethod") val paymentMethod: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("availabilityPeriodLength") val availabilityPeriodLength: Int?,
    @SerializedName("availabilityPeriodTimeUnit") val availabilityPeriodTimeUnit: String?,
    @SerializedName("bundle") val contentSet: ContentSetResponse?
)
