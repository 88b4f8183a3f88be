/*
 * Gson request body asking for EPG data between start and stop for the listed channels.
 */
package com.tordanor.android.data_net.epg

import com.google.gson.annotations.SerializedName

data class EpgRequest(
    @SerializedName("start") val start: String,
    @SerializedName("stop") val stop: String,
    @SerializedName("channels") val channels: List<String>
)
