/*
 * Gson model of a stream's live rewind capabilities. UrlResponse holds it as an optional field.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any key missing from the JSON keeps false or null.
 */
data class LiveRewindOptionsResponse(
    @SerializedName("dvr") var dvr: Boolean = false,
    @SerializedName("rewind") var rewind: Boolean = false,
    @SerializedName("timeshift") var timeshift: Boolean = false,
    @SerializedName("rewindLengthSec") var rewindLengthSec: Int? = null,
    @SerializedName("storageDurationSec") var storageDurationSec: Int? = null,
)
