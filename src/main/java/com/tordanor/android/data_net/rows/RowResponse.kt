/*
 * Gson-mapped row description exposed through MediaEntityResponse, with display texts, a resource
 * string, a content type and a nested style.
 */
package com.tordanor.android.data_net.rows

import com.google.gson.annotations.SerializedName
import com.tordanor.android.data_net.base.entity.MediaEntityResponse

/**
 * Only id is non-nullable; every other field defaults to null when absent, so paged and
 * refreshable are null rather than false.
 */
data class RowResponse(
        @SerializedName("id")
        val id: String,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("contentType")
        val contentType: String? = null,
        @SerializedName("resource")
        val resource: String? = null,
        @SerializedName("paged")
        val paged: Boolean? = null,
        @SerializedName("style")
        val style: StyleResponse? = null,
        @SerializedName("refreshable")
        val refreshable: Boolean? = null,
        @SerializedName("localizedTitleKey")
        val localizedTitleKey: String? = null,
        @SerializedName("identifier")
        val identifier: String? = null
): MediaEntityResponse
