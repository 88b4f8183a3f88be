/*
 * Gson fills the JSON keys "color" and "percentage"; either may be null.
 */
package com.tordanor.android.data_net.appearance

import com.google.gson.annotations.SerializedName

data class PropertyResponse(
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("percentage")
    val percentage: Int? = null,
)
