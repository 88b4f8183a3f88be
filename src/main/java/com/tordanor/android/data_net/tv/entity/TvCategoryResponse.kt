package com.tordanor.android.data_net.tv.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a TV category, where id is required and sortOrder and name may be missing.
 */
data class TvCategoryResponse(
    @SerializedName("sortOrder")
    val sortOrder: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("id")
    val id: Int
)
