/*
 * Models an on-demand category decoded from JSON, which can nest child categories of the same type
 * to form a tree.
 */
package com.tordanor.android.data_net.vods

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse

/**
 * The JSON key subCategories maps to subOnDemandCategories, and parentCategory is typed Any, so
 * its shape stays undetermined.
 */
data class OnDemandCategoryResponse(
    @SerializedName("sortOrder") val sortOrder: Int? = null,
    @SerializedName("name") val name: String,
    @SerializedName("parentCategory") val parentCategory: Any? = null,
    @SerializedName("id") val id: Int,
    @SerializedName("views") val views: Int? = null,
    @SerializedName("subCategories") val subOnDemandCategories: List<OnDemandCategoryResponse>? = null
) : MediaEntityResponse
