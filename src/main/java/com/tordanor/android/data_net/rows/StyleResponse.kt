/*
 * Poster style of a row, parsed by Gson under the JSON keys shown. Every field may be absent, and
 * topContent has a declared default of false.
 */
package com.tordanor.android.data_net.rows

import com.google.gson.annotations.SerializedName

data class StyleResponse(
    @SerializedName("posterSize") val posterSize: String? = null,
    @SerializedName("posterOrientation") val posterOrientation: String? = null,
    @SerializedName("background") val backgroundResponse: BackgroundResponse? = null,
    @SerializedName("topContent") val topContent: Boolean = false,
)
