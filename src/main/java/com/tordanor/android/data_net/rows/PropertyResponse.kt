/*
 * Gson-mapped entry pairing an optional color string with an optional integer percentage.
 */
package com.tordanor.android.data_net.rows

import com.google.gson.annotations.SerializedName

data class PropertyResponse(
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("percentage")
        val percentage: Int? = null
)
