/*
 * Holds one featured carousel as parsed by Gson: its id, type string and content items.
 */
package com.tordanor.android.data_net.carousels

import com.google.gson.annotations.SerializedName

/**
 * The mapper treats a null flag as enabled, which matches the true default.
 */
data class FeaturedCarouselsResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String,
    @SerializedName("content") val content: List<FeaturedCarouselContent>,
    @SerializedName("enabledOnModulePage") val isEnabledOnModulePage: Boolean? = true
)
