/*
 * Maps a JSON reply holding nullable playUrl, continueUrl and fromSec values plus a DrmList, the
 * only field typed as non-null.
 */
package com.tordanor.android.data_net.tv.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.DrmList

data class TvRewindResponse(@SerializedName("playUrl") val playUrl: String?,
                            @SerializedName("continueUrl") val continueUrl: String?,
                            @SerializedName("fromSec") val fromSec: Long?,
                            @SerializedName("drm") val drm: DrmList)
