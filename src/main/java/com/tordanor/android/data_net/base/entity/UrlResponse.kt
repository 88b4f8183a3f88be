/*
 * Gson model of a playback address with an optional DRM list and live rewind options.
 */
package com.tordanor.android.data_net.base.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.DrmList

/**
 * Every field defaults to null, so any key missing from the JSON stays null.
 */
data class UrlResponse(
    @SerializedName("playbackUrl") val playbackUrl: String? = null,
    @SerializedName("drm") val drm: DrmList? = null,
    @SerializedName("liveRewindOptions") val liveRewindOptions: LiveRewindOptionsResponse? = null,
)
