/*
 * Gson model for a single style background; every field is nullable, and transform turns a missing
 * type into Unset.
 */
package com.tordanor.android.data_net.appearance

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
