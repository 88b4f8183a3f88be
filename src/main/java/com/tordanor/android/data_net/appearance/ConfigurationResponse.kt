/*
 * Gson model for gradient settings; the property list is read from the JSON key "list", not
 * "properties".
 */
package com.tordanor.android.data_net.appearance

import com.google.gson.annotations.SerializedName

data class ConfigurationResponse(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("angle")
    val angle: Int? = null,
    @SerializedName("list")
    val properties: List<PropertyResponse>? = null
)
