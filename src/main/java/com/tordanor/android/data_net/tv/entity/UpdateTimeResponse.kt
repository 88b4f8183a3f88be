/*
 * Pairs a nullable id with a nullable updated string, both defaulting to null.
 */
package com.tordanor.android.data_net.tv.entity

import com.google.gson.annotations.SerializedName

data class UpdateTimeResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("updated") val updated: String? = null
)
