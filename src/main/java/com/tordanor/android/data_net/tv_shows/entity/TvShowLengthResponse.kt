/*
 * Holds a duration read from JSON as separate hour, minute, second and nano parts, each nullable,
 * so any part may be absent.
 */
package com.tordanor.android.data_net.tv_shows.entity

import com.google.gson.annotations.SerializedName

data class TvShowLengthResponse(@SerializedName("hour") val hour: Int? = null,
                                @SerializedName("nano") val nano: Int? = null,
                                @SerializedName("minute") val minute: Int? = null,
                                @SerializedName("second") val second: Int? = null)
