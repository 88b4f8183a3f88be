/*
 * Gson-mapped background configuration with a type, an integer angle, and a properties list read
 * from the JSON key "list".
 */
package com.tordanor.android.data_net.rows

import com.google.gson.annotations.SerializedName

data class ConfigurationResponse(
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("angle")
        val angle: Int? = null,
        @SerializedName("list")
        val properties: List<PropertyResponse>? = null
)
