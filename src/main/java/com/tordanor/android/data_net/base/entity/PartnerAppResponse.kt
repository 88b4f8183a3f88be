/*
 * Gson model pairing a provider type with a redirect URL, either of which may be absent.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

data class PartnerAppResponse(
    @SerializedName("providerType") val providerType: String?,
    @SerializedName("redirectUrl") val redirectUrl: String?,
)
