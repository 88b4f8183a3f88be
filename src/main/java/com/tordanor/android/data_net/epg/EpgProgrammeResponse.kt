package com.tordanor.android.data_net.epg

import com.google.gson.annotations.SerializedName

/**
 * One programme of a channel's EPG; start and stop are the server's time strings.
 */
data class EpgProgrammeResponse(
    @SerializedName("start") val start: String? = null,
    @SerializedName("stop") val stop: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("episode") val episode: String? = null,
    @SerializedName("categories") val categories: List<String>? = null
)
