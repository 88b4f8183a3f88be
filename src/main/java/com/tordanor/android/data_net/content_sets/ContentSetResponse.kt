/*
 * Gson model of a content set, which price settings also carry nested under "bundle".
 */
package com.tordanor.android.data_net.content_sets

import com.google.gson.annotations.SerializedName

data class ContentSetResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("externalId") var externalId: String? = null,
    @SerializedName("name") val name: String?
)
