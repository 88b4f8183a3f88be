/*
 * Gson-mapped background description with a type, a color, an image URL and a nested
 * configuration, every field nullable and defaulting to null.
 */
package com.tordanor.android.data_net.rows

import com.google.gson.annotations.SerializedName

data class BackgroundResponse(
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("imageUrl")
        val imageUrl: String? = null,
        @SerializedName("configuration")
        val configuration: ConfigurationResponse? = null
)
