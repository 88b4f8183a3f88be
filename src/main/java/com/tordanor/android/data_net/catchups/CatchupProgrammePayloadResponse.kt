/*
 * Gson-mapped catch-up programme whose start and end are given in seconds.
 */
package com.tordanor.android.data_net.catchups

import com.google.gson.annotations.SerializedName

/**
 * transformToProgrammeMap throws if startSec or endSec is null.
 */
data class CatchupProgrammePayloadResponse(
    @SerializedName("endSec")
    val endSec: Int? = null,
    @SerializedName("startSec")
    val startSec: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("id")
    val id: Int
)
